/*
 * Holds one house listing as plain string fields with getters and setters, plus a list of son
 * objects for related entries. HouseDB copies id and every cat_ field except cat_class to and from
 * its table. cat_class, new_url, news_url and son are not stored there, so entities loaded by
 * HouseDB.queryAll leave them null. No setter checks or converts its value.
 */
package com.obveria.housealliance.entity;

import java.util.List;

public class ShopItemEntity {


	/**
	 * new_url and news_url are separate fields with separate accessors, so setting one leaves the
	 * other untouched.
	 */
	private String new_url;



	public String getCat_class() {
		return cat_class;
	}

	public void setCat_class(String cat_class) {
		this.cat_class = cat_class;
	}

	private String cat_class;
	private String news_url;
	/**
	 * Null until setSon runs; getSon returns the stored list itself, so changes a caller makes to
	 * it show through this entity.
	 */
	private List<son> son;
	public List<son> getSon() {
		return son;
	}

	public void setSon(List<son> son) {
		this.son = son;
	}

	public String getNew_url() {
		return new_url;
	}

	public void setNew_url(String new_url) {
		this.new_url = new_url;
	}

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
	}

	/**
	 * Kept as a string here although HouseDB stores it in an integer primary key column; read back
	 * through Cursor.getString, row 7 comes out as "7".
	 */
	private String id;// 信息id
	private String cat_address;// string 小区名称
	private String cat_tel;// string 联系电话
	private String cat_zid;// string 经纪人ID

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCat_address() {
		return cat_address;
	}

	public void setCat_address(String cat_address) {
		this.cat_address = cat_address;
	}

	public String getCat_tel() {
		return cat_tel;
	}

	public void setCat_tel(String cat_tel) {
		this.cat_tel = cat_tel;
	}

	public String getCat_zid() {
		return cat_zid;
	}

	public void setCat_zid(String cat_zid) {
		this.cat_zid = cat_zid;
	}

	private String cat_img;
	/**
	 * Price and size are kept as text, so no number format is enforced; callers must parse them
	 * before any arithmetic or ordering by value.
	 */
	private String cat_money;// string 价位
	private String cat_size;// string 平米
	private String cat_house;// string 需要什么样的房子
	private String cat_title;// string 标题
	private String cat_desc;// string 描述
	private String cat_home;
	/**
	 * Plain text as well, with no date format enforced by this class.
	 */
	private String cat_time;
	private String cat_city;
	private String cat_floor;
	private String cat_storey;
	private String cat_finish;
	private String cat_aspect;

	public String getCat_city() {
		return cat_city;
	}

	public void setCat_city(String cat_city) {
		this.cat_city = cat_city;
	}

	public String getCat_home() {
		return cat_home;
	}

	public void setCat_home(String cat_home) {
		this.cat_home = cat_home;
	}

	public String getCat_money() {
		return cat_money;
	}

	public void setCat_money(String cat_money) {
		this.cat_money = cat_money;
	}

	public String getCat_size() {
		return cat_size;
	}

	public void setCat_size(String cat_size) {
		this.cat_size = cat_size;
	}

	public String getCat_house() {
		return cat_house;
	}

	public void setCat_house(String cat_house) {
		this.cat_house = cat_house;
	}

	public String getCat_floor() {
		return cat_floor;
	}

	public void setCat_floor(String cat_floor) {
		this.cat_floor = cat_floor;
	}

	public String getCat_storey() {
		return cat_storey;
	}

	public void setCat_storey(String cat_storey) {
		this.cat_storey = cat_storey;
	}

	public String getCat_finish() {
		return cat_finish;
	}

	public void setCat_finish(String cat_finish) {
		this.cat_finish = cat_finish;
	}

	public String getCat_aspect() {
		return cat_aspect;
	}

	public void setCat_aspect(String cat_aspect) {
		this.cat_aspect = cat_aspect;
	}

	public String getCat_time() {
		return cat_time;
	}



	public void setCat_time(String cat_time) {
		this.cat_time = cat_time;
	}

	public String getCat_title() {
		return cat_title;
	}

	public void setCat_title(String cat_title) {
		this.cat_title = cat_title;
	}

	public String getCat_desc() {
		return cat_desc;
	}

	public void setCat_desc(String cat_desc) {
		this.cat_desc = cat_desc;
	}

	/**
	 * son is an inner, non-static class, so each instance needs an enclosing ShopItemEntity and is
	 * created as outer.new son(); it holds four string fields with their accessors.
	 */
	public class son{
		
		
		/**
		 * yz_tel_two and yz_tel are two separate fields; neither is filled from the other.
		 */
		private String yz_tel_two;
		private String yz_name;
		private String yz_tel;
		private String user_pic;
		
		public String getYz_tel_two() {
			return yz_tel_two;
		}

		public void setYz_tel_two(String yz_tel_two) {
			this.yz_tel_two = yz_tel_two;
		}

		public String getYz_name() {
			return yz_name;
		}

		public void setYz_name(String yz_name) {
			this.yz_name = yz_name;
		}

		public String getYz_tel() {
			return yz_tel;
		}

		public void setYz_tel(String yz_tel) {
			this.yz_tel = yz_tel;
		}

		public String getUser_pic() {
			return user_pic;
		}


		public void setUser_pic(String user_pic) {
			this.user_pic = user_pic;
		}

		
	}
	public String getCat_img() {
		return cat_img;
	}

	public void setCat_img(String cat_img) {
		this.cat_img = cat_img;
	}

}
