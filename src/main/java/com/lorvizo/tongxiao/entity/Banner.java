/*
 * A banner image and the link it leads to.
 */
package com.lorvizo.tongxiao.entity;

/**
 * banner图和跳转详情
 */
public class Banner extends BaseEntity {
	public String img = "";
	public String link = "";
}
