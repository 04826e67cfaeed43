/*
 * Queries the media store on a worker thread for JPEG and PNG images, ordered by modification
 * date. The parent directory of each newly seen image becomes an ImageFolder in the activity's
 * folder list. Each folder's image count is the number of names FolderImageFilter accepts when
 * listing that directory. The folder with the highest count becomes the activity's current
 * directory. When the scan ends, a message goes to the activity's handler so the UI work runs on
 * the main thread.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lorvizo.tongxiao.selectpicture.bean.ImageFolder;

import java.io.File;

/**
 * 此方法在运行在子线程中 完成图片的扫描，最终获得图片最多的那个文件夹
 */
class MediaScanRunnable implements Runnable{
    final SelectPictureAct activity;

    MediaScanRunnable(SelectPictureAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = activity.getContentResolver();
        // 只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        // Logs how many matching rows the query returned.
        Log.e("TAG", mCursor.getCount() + "");
        String firstImage = null;
        while (mCursor.moveToNext()) {
            // 获取图片的路径
            String path = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            Log.e("TAG", path);
            // 拿到第一张图片的路径
            if (firstImage == null)
                firstImage = path;
            // 获取该图片的父路径名
            File parentFile = new File(path).getParentFile();
            // A path with no parent directory cannot form a folder, so it is skipped.
            if (parentFile == null)
                continue;
            String dirPath = parentFile.getAbsolutePath();
            ImageFolder imageFolder = null;
            // 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
            // 而且，如果一个文件夹中的图片，一次被扫描到了，则不进每次扫描同一个文件中的图片了，提高效率
            if (activity.scannedDirs.contains(dirPath)) {
                // Each directory is counted once from its own file listing, so later images in the
                // same folder add nothing.
                continue;
            } else {
                activity.scannedDirs.add(dirPath);
                // 将该文件夹下的图片信息加入到这里面
                imageFolder = new ImageFolder();
                imageFolder.setPath(dirPath);
                imageFolder.setFirstImagePath(path);
            }
            // 统计该文件夹下的图片数量
            String[] names = parentFile.list(new FolderImageFilter(this));
            // A folder that cannot be listed, such as one removed since the media store saw it, is
            // skipped.
            if (names == null)
                continue;
            // A folder that cannot be listed was skipped just above, so names is non-null here.
            int picSize = names.length;
            imageFolder.setCount(picSize);
            activity.folders.add(imageFolder);
            // Only a strictly greater count wins, so on a tie the earlier folder stays current.
            // Since the maximum starts at 0, a folder with no accepted names never becomes
            // current.
            if (picSize > activity.maxDirImageCount) {
                activity.maxDirImageCount = picSize;
                activity.currentDir = parentFile;
            }
        }
        // The cursor is closed after the loop finishes.
        mCursor.close();
        activity.scannedDirs = null;
        // 通知Handler扫描图片完成
        activity.handler.sendEmptyMessage(0x110);
    }
}
