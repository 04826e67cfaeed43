/*
 * Holds users carrying only avatar and name in user_infos, reached through getList and setList.
 */
package com.lorvizo.tongxiao.entity;

import java.util.List;

/**
 * 查找、融云用户(显示图标和昵称)列表 只包含头像、姓名信息的用户列表
 */
public class IMUserListEntity extends BaseEntity {

	private List<UserEntity> user_infos;// 用户列表

	public List<UserEntity> getList() {
		return user_infos;
	}

	public void setList(List<UserEntity> userList) {
		this.user_infos = userList;
	}
}
