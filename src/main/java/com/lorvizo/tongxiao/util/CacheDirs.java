/*
 * Path and bitmap helpers for the images folder in the app's cache directory. decodeBitmap reads a
 * downscaled copy of an image, and saveBitmap writes a bitmap out as JPEG at quality 80.
 */
package com.lorvizo.tongxiao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvizo.tongxiao.JuShouApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存目录：选择或拍摄的照片压缩后存在这里再上传。目录由 AppInitializer 在启动时建好。
 */
public class CacheDirs {

    static final String DIR = "images";

    /**
     * 缓存目录的路径。
     */
    public static String getCachePath() {
        // This only builds the path; nothing here creates the folder.
        return new File(JuShouApp.getInstance().getCacheDir(), DIR).getAbsolutePath();
    }

    /**
     * 缓存目录里名为 name 的文件的路径。
     */
    public static String getCachePath(String name) {
        return new File(getCachePath(), name).getAbsolutePath();
    }

    /**
     * 读入图片，按 2 的倍数缩小到不超过 maxWidth x maxHeight。
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000x3000 image with limits 1024x1024 tries 1, 2, then 4 and stops at 4,
        // giving about 1000x750. If the size cannot be read, the loop ends at 1.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以 JPEG 存到 path，成功返回 true。
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // compress returns false when the bitmap cannot be written, and that result is
            // returned unchanged.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // out is null when the file could not be opened, so close is skipped.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
