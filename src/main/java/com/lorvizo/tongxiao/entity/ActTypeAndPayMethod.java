/*
 * Shared shape for either an activity type or a payment method entry.
 */
package com.lorvizo.tongxiao.entity;

public class ActTypeAndPayMethod extends BaseEntity {
    public String name = "";
    public String img = "";
    public String id = "";
    public String bg_color = "#";// 背景颜色
}
