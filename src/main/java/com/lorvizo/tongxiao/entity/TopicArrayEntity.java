/*
 * Wraps a list of Topic entries in data, read and replaced through getList and setList.
 */
package com.lorvizo.tongxiao.entity;

import java.util.List;

/**
 * 广场、话题列表（话题和话题分类是一样的，都叫做话题）
 */
public class TopicArrayEntity extends BaseEntity {

	private List<Topic> data;

	public List<Topic> getList() {
		return data;
	}

	public void setList(List<Topic> data) {
		this.data = data;
	}

}
