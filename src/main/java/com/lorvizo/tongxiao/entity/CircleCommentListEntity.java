/*
 * One page of post comments, with a cursor and a more-available flag.
 */
package com.lorvizo.tongxiao.entity;

import java.util.ArrayList;

public class CircleCommentListEntity extends BaseEntity {
	public String begin_id;
	public boolean has_more;
	public ArrayList<CircleCommentEntity> objs;
}
