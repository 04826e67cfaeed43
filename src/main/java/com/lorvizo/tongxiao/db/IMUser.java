/*
 * Maps a row of the im_user table, read and written through the app's shared DbUtils and keyed by
 * id, with name, icon and a last_time stamp. needUpdateLastTime uses that stamp as a gate: it
 * returns false only when the stored stamp already equals the current StringUtils.formatDate(new
 * Date()) string. Otherwise it writes the current string back and returns true.
 */
package com.lorvizo.tongxiao.db;

import com.lorvizo.tongxiao.JuShouApp;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.Date;

/**
 * 默认存储与APP中
 * 
 */
@Table(name = "im_user")
public class IMUser implements Serializable {
	/**
	 * Primary key; needUpdateLastTime looks the row up by it with findById.
	 */
	@Id
	private String id;
	@Column(column = "name")
	private String name;
	@Column(column = "icon")
	private String icon;
	/**
	 * Holds a string from StringUtils.formatDate and is compared by exact string equality.
	 */
	@Column(column = "last_time")
	private String last_time;

	public IMUser() {
	}

	public IMUser(String id, String name, String icon) {
		this.id = id;
		this.name = name;
		this.icon = icon;
	}

	public IMUser(String id, String name, String icon, String last_time) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.last_time = last_time;
	}

	/**
	 * 是否需要更新
	 */
	public static boolean needUpdateLastTime(String uid) {
		try {
			IMUser user = JuShouApp.getInstance().getDbUtils()
					.findById(IMUser.class, uid);
			Logger.log(user);
			// With no row for uid nothing is saved and the method returns true, so an unknown user
			// always counts as needing an update.
			if (user != null) {
				if (StringUtils.isNotEmpty(user.getLast_time())
						&& StringUtils.formatDate(new Date()).equals(
								user.getLast_time())) {
					return false;
				}
				// Example: the stored stamp differs from the current formatted date, so it is
				// overwritten and saved; a second call while formatDate still gives the same
				// string then returns false.
				user.setLast_time(StringUtils.formatDate(new Date()));
				JuShouApp.getInstance().getDbUtils().saveOrUpdate(user);
			}
		} catch (DbException e) {
			// A database failure is logged and falls through to return true.
			e.printStackTrace();
			Logger.log("DbException" + e);
		}
		return true;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getLast_time() {
		return last_time;
	}

	public String getName() {
		return name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public void setName(String name) {
		this.name = name;
	}
}
