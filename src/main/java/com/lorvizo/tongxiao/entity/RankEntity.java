package com.lorvizo.tongxiao.entity;

/**
 * 排行榜人员信息
 */
public class RankEntity extends BaseEntity {
    public String id = "";// 用户id
    public String showname = "";// 昵称
    public String head_img = "";// 头像信息
    public String sex = "";// 性别（0-女，1-男）
    /**
     * This is a String, so parse it before ranking or summing.
     */
    public String like_count = "";// 点赞数
}
