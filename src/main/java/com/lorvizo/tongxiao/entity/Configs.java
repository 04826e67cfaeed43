/*
 * Holds the hint text for the avatar and, in AuthPhoto, the hint texts for the three verification
 * photos.
 */
package com.lorvizo.tongxiao.entity;

public class Configs extends BaseEntity {

	public String head_img_note;// 头像注释
	public AuthPhoto auth_photo;// 认证的时候上传照片的注释

	public class AuthPhoto {
		public String photo_card_photo;// 手持个人证件照
		public String photo_card_school;// 手持校园卡照
		public String photo_one_card;// 校园卡照片
	}
}
