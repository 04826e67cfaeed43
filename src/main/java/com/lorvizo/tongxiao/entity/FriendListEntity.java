/*
 * One page of users, with a cursor, new-friend info and invite share data. The list itself lives
 * in the private objs field and is reached through getList and setList.
 */
package com.lorvizo.tongxiao.entity;

import java.util.List;

/**
 * 好友列表、赞这个帖子的人列表、查找人的列表
 */
public class FriendListEntity extends BaseEntity {
    /**
     * Stays 30 until something overwrites it.
     */
    public int max_score = 30;// 当前最大积分，用于进度条显示

    public String begin_id;// 翻页
    public boolean has_more;// 是否有更多

    public int new_friend_count;// 新的朋友数量
    public String has_new;// 是否最新朋友更新（新申请、新通过）

    public ShareInfo share_info;// 分享信息（邀请同学）

    private List<UserEntity> objs;// 好友列表

    public List<UserEntity> getList() {
        return objs;
    }

    public void setList(List<UserEntity> userList) {
        this.objs = userList;
    }
}
