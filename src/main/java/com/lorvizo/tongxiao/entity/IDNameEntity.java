/*
 * A plain id and name pair, both starting as empty strings.
 */
package com.lorvizo.tongxiao.entity;

public class IDNameEntity {
	public String id = "";
	public String name = "";
}
