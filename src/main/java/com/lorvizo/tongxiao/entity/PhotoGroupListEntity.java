/*
 * Paged photo list reply. Besides BaseEntity's status and msg, it carries titled groups of photos,
 * plus begin_id and has_more for fetching the next page.
 */
package com.lorvizo.tongxiao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 照片列表（现展现形式为：title+照片）
 */
public class PhotoGroupListEntity extends BaseEntity {
    public String begin_id;// 翻页
    public boolean has_more;// 是否有更多
    public List<PhotoGroup> objs;// 照片列表

    /**
     * Each group pairs a title with its PhotoEntityNew images. As an inner class, it holds the
     * enclosing list.
     */
    public class PhotoGroup implements Serializable {
        public String title;// 标题
        public List<PhotoEntityNew> imgs;// 照片列表
    }
}
