/*
 * FilenameFilter used with SelectPictureAct. The stored activity and the folder are not read by
 * the test. Matching is case-sensitive, so "a.JPG" is rejected.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Keeps the picture names of a folder: those ending in .jpg or .png, the same test that
 * SelectPictureAct.showImages applies.
 */
class DirImageFilter implements FilenameFilter {
    final SelectPictureAct activity;

    DirImageFilter(SelectPictureAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".jpg") || filename.endsWith(".png");
    }
}
