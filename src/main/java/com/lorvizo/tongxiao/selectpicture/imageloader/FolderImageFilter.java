package com.lorvizo.tongxiao.selectpicture.imageloader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Keeps the picture names of a folder: those ending in .jpg or .png, in any case (the media
 * store's JPEG and PNG images).
 */
class FolderImageFilter implements FilenameFilter {
    final MediaScanRunnable runnable;

    FolderImageFilter(MediaScanRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".png");
    }
}
