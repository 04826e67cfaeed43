package com.lorvizo.tongxiao.entity;

/**
 * 广场帖子评论、回复
 */
public class CircleCommentEntity extends BaseEntity {
    public String id = "";// 评论id
    public String created_at = "";// 评论时间
    public UserEntity creater;// 评论人信息
    public String content = "";// 评论内容

    /**
     * There is no "" default here. Null is what marks a comment on the post itself.
     */
    public UserEntity replay_to;// 谁回复的消息（为空，表示对帖子的评论）
}
