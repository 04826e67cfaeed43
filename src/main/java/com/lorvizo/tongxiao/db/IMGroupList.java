/*
 * Holds a list of IMGroup records as the data field of a BaseEntity response.
 */
package com.lorvizo.tongxiao.db;

import com.lorvizo.tongxiao.entity.BaseEntity;

import java.util.List;

/**
 * 关注的圈子列表实体类
 */
public class IMGroupList extends BaseEntity {

	public List<IMGroup> data;

}
