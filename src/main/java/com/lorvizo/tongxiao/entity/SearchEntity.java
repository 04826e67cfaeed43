/*
 * Groups the results of one search: users, activities and posts, each as a paged list.
 */
package com.lorvizo.tongxiao.entity;

/**
 * 搜索综合返回结果
 */
public class SearchEntity extends BaseEntity {
    public FriendListEntity users;
    public ActListEntity activity_infos;
    public CircleListEntity posts;
}
