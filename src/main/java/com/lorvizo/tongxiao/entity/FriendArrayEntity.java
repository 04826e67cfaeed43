/*
 * Wraps a user list stored in data; getList and setList read and replace that same reference.
 */
package com.lorvizo.tongxiao.entity;

import java.util.List;

public class FriendArrayEntity extends BaseEntity {

	private List<UserEntity> data;// 好友列表

	public List<UserEntity> getList() {
		return data;
	}

	public void setList(List<UserEntity> data) {
		this.data = data;
	}

}
