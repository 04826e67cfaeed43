/*
 * Holds one picture folder for the folder list: its path, a cover image path, its image count, and
 * a display name derived from the path.
 */
package com.lorvizo.tongxiao.selectpicture.bean;

/**
 * 图片文件夹实体对象，用于ListView显示的
 */
public class ImageFolder {
    /**
     * 文件夹路径
     */
    private String path;
    /**
     * 第一张图片的路径（若文件夹里面有图片，显示文件夹的封面）
     */
    private String firstImagePath;
    /**
     * 文件夹名称
     */
    private String name;
    private int count;

    public String getPath() {
        return path;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPath(String path) {
        this.path = path;
        // The name keeps the leading slash. For example, "/sdcard/DCIM" becomes "/DCIM", and
        // ListPicAdapter strips the slash when showing it. The path must be non-null.
        int index = this.path.lastIndexOf("/");
        this.name = this.path.substring(index);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
