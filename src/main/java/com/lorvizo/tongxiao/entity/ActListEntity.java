/*
 * One page of activities, with a begin_id cursor, a has_more flag and banners.
 */
package com.lorvizo.tongxiao.entity;

import java.util.ArrayList;

public class ActListEntity extends BaseEntity {
	public String begin_id;
	public boolean has_more;
	public ArrayList<ActEntity> objs;
	public ArrayList<Banner> banners;
}
