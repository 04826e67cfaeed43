/*
 * Extends the user record with profile text, activity and post counts, region ids, grade, an album
 * summary and square post photos. The count fields are strings that default to empty, while
 * district_id has no default and starts as null.
 */
package com.lorvizo.tongxiao.entity;

import java.util.List;

/**
 * 用户详细信息
 */
public class UserDetailEntity extends UserEntity {

    public String signature = "";// 签名信息
    public String create_activities = "";// 发起活动个数
    public String post_number = "";// 发的贴子的数量
    public String like_count = "";// 帖子点赞的个数
    public String hometown = "";// 籍贯信息
    public String join_activity_num = "";// 参与活动数量
    public String district_id;// 区县id
    public String province_id = "";// 省份id
    public String city_id = "";// 城市id

    public String grade = "";// 年级

    public Img album_img;
    public List<PhotoEntity> posts;// 广场数据

    public class Img {
        public String count;
        public List<PhotoEntity> img_urls;// 相册图片列表
    }

}
