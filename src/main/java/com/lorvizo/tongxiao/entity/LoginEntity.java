/*
 * Carries a login result: the user id, user token, RongCloud token and school name, each in a
 * private field with a plain getter and setter.
 */
package com.lorvizo.tongxiao.entity;

public class LoginEntity extends BaseEntity {

	/**
	 * None of these fields has a default, so each getter returns null until it is set.
	 */
	private String id;// 用户id
	private String token;// 用户token
	private String ry_token;// 融云token
	private String school_name;
	
	public String getId() {
		return id;
	}
	public String getRy_token() {
		return ry_token;
	}
	public String getSchool_name() {
		return school_name;
	}
	public String getToken() {
		return token;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRy_token(String ry_token) {
		this.ry_token = ry_token;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public void setToken(String token) {
		this.token = token;
	}

}
