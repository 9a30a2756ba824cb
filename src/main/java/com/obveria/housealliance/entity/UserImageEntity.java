/*
 * Holds a single string field, user_pic, read and written through one getter and setter.
 */
package com.obveria.housealliance.entity;

public class UserImageEntity {
	private String user_pic;//String 经纪人头像

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	
	
}
