/*
 * Holds one entry as five strings, lat, lng, yz_name, yz_pname and yz_tel, each with a getter and
 * setter. Implementing Serializable lets instances go through Java serialization, and since every
 * field is a String, all of them are written with it.
 */
package com.obveria.housealliance.entity;

import java.io.Serializable;

public class ShopListEntity implements Serializable{
	/**
	 * Coordinates are stored as text, so callers must parse them, for example with
	 * Double.parseDouble, before using them as numbers.
	 */
	private String lat;// 纬度
	private String lng;// 经度
	
	private String yz_name;// String 名称
	
	
	private String yz_pname;//String 名称
	
	public String getYz_pname() {
		return yz_pname;
	}

	public void setYz_pname(String yz_pname) {
		this.yz_pname = yz_pname;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getYz_name() {
		return yz_name;
	}

	public void setYz_name(String yz_name) {
		this.yz_name = yz_name;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getYz_tel() {
		return yz_tel;
	}

	public void setYz_tel(String yz_tel) {
		this.yz_tel = yz_tel;
	}

	private String yz_tel;//String 电话

}
