package com.lorvizo.tongxiao.entity;

/**
 * 广场帖子话题
 */
public class Topic extends BaseEntity {
    public String id = "";// 话题id
    public String name = "";// 话题名称
    /**
     * This is a String, so parse it before comparing by heat.
     */
    public String hot = "";// 话题热度
}
