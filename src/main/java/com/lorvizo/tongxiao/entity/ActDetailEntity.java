/*
 * Extends an activity with a remark, share data and a paged list of the people who raised a hand
 * for it. Each joiner entry carries its creator, message, time, status and comments, plus a flag
 * for whether it may be commented on.
 */
package com.lorvizo.tongxiao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情
 */
public class ActDetailEntity extends ActEntity {
    public String remark = "";// 活动备注
    public ShareInfo share_info;

    // 活动已经被谁举手支持
    public HandUpers hand_upers;

    /**
     * These inner classes are non-static, so creating one directly needs an enclosing
     * ActDetailEntity instance.
     */
    public class HandUpers extends BaseEntity {
        public String begin_id = "";
        public boolean has_more;
        public List<Obj> objs;
    }

    public class Obj implements Serializable {
        public String join_id = "";
        public UserEntity creater;// 加入的创建者信息
        public List<Comment> comments;// 评论信息

        public String message = "";
        public String created_at = "";
        public String status = "";
        public boolean can_comment = false;// true，可以评论；false,不可以评论
    }

    public class Comment implements Serializable {
        public UserEntity creater;// 给我评论的人
        public String message = "";// 评论内容
    }
}
