/*
 * Carries the user_infos list of UserEntity items inside a BaseEntity response.
 */
package com.lorvizo.tongxiao.db;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.UserEntity;

import java.util.List;

/**
 * 用户列表实体类
 */
public class IMUserList extends BaseEntity {

	public List<UserEntity> user_infos;

}
