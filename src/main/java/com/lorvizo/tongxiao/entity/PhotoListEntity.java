/*
 * One page of PhotoEntity items, with a begin_id cursor and a has_more flag.
 */
package com.lorvizo.tongxiao.entity;

import java.util.List;

/**
 * 照片列表
 */
public class PhotoListEntity extends BaseEntity {
    public String begin_id;// 翻页
    public boolean has_more;// 是否有更多
    public List<PhotoEntity> objs;// 照片列表
}
