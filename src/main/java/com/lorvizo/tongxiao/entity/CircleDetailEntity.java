/*
 * Adds a post's page of comments and its list of likers to CircleEntity.
 */
package com.lorvizo.tongxiao.entity;

/**
 * 帖子详情
 */
public class CircleDetailEntity extends CircleEntity {
    public CircleCommentListEntity comments;// 回复列表

    public FriendListEntity likes;// 赞这个帖子的人的列表
}
