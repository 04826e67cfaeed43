/*
 * xUtils database entity for the im_group table. It holds a group's id (the primary key), name and
 * icon, which cannot be changed after construction.
 */
package com.lorvizo.tongxiao.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 群组，默认存储与APP中
 */
@Table(name = "im_group")
public class IMGroup implements Serializable {
	@Id
	private String id;
	@Column(column = "name")
	private String name;
	@Column(column = "icon")
	private String icon;

	/**
	 * The no-argument constructor lets the database layer create instances before it fills in the
	 * fields.
	 */
	public IMGroup() {
	}

	public IMGroup(String id, String name, String icon) {
		this.id = id;
		this.name = name;
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
