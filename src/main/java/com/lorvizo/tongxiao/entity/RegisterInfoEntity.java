package com.lorvizo.tongxiao.entity;

public class RegisterInfoEntity extends BaseEntity {
    public IDNameEntity academy;// 学院
    public IDNameEntity degree_level;// 学历
    public IDNameEntity city;// 生源地市
    public IDNameEntity school;// 学校
    public String head_img;// 头像信息
    public String name;
    public String enrol_time;// 入学年份
    public String birthday;// 出生年月

    public IDNameEntity province;// 省份
    public IDNameEntity district;// 区县
    /**
     * Here sex is an IDNameEntity, unlike the String code in UserEntity and RankEntity.
     */
    public IDNameEntity sex;
}
