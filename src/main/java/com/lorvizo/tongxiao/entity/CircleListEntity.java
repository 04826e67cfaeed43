/*
 * One page of square posts for a topic, with a cursor, a more flag and banners.
 */
package com.lorvizo.tongxiao.entity;

import java.util.ArrayList;

/**
 * 广场帖子列表
 */
public class CircleListEntity extends BaseEntity {
    public String begin_id;
    public boolean has_more;
    public Topic tag;// 帖子分类
    public ArrayList<CircleEntity> objs;
    public ArrayList<Banner> banners;// banner列表
}
