/*
 * Holds two lists of ActTypeAndPayMethod entries: the activity types and the payment methods.
 */
package com.lorvizo.tongxiao.entity;

import java.util.List;

/**
 * 活动配置数据：活动类型、支付方式
 */
public class ActConfigEntity extends BaseEntity {
	public List<ActTypeAndPayMethod> activity_types;
	public List<ActTypeAndPayMethod> pay_methods;

}
