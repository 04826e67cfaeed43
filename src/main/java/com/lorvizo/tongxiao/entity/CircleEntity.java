/*
 * Holds one square post: its topic, author, like and comment counts as strings, time, content, and
 * images in normal and large lists. Flags show whether the current user liked the post and whether
 * they may delete it.
 */
package com.lorvizo.tongxiao.entity;

import java.util.ArrayList;

/**
 * 帖子
 */
public class CircleEntity extends BaseEntity {
    public String id = "";// 帖子id
    public Topic tag;// 所属话题
    public UserEntity creater;// 用户信息
    public String like_count = "";
    public String comment_count = "";
    public String created_at = "";
    public String content = "";// 帖子的内容
    public ArrayList<String> images;// 帖子图片
    public boolean is_liked;// 我是否点赞了
    public boolean can_delete;// 是否可以删除这个帖子(自己才可以)
    public ArrayList<String> images_l;// 大图
}
