/*
 * FilenameFilter made by MediaScanRunnable. The stored runnable and dir are not read. Matching is
 * case-sensitive: "b.png" passes, but "b.PNG" and "b.jpeg" do not.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Keeps the picture names of a folder: those ending in .jpg or .png, the same test that
 * SelectPictureAct.showImages applies.
 */
class FolderImageFilter implements FilenameFilter {
    final MediaScanRunnable runnable;

    FolderImageFilter(MediaScanRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".jpg") || filename.endsWith(".png");
    }
}
