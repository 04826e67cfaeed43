/*
 * Carries a registration result: the user id, token and RongCloud token, kept in private fields
 * with plain accessors and null until set.
 */
package com.lorvizo.tongxiao.entity;

public class RegisterEntity extends BaseEntity {
	
	private String id;
	private String token;
	private String ry_token;
	
	public String getId() {
		return id;
	}

	public String getRy_token() {
		return ry_token;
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

	public void setToken(String token) {
		this.token = token;
	}

}
