/*
 * Holds five string fields with plain getters and setters, none of which checks or converts what
 * it stores. yz_tel_two and yz_htel are separate fields, as are yz_name and cat_contacts, so
 * filling one does not fill the other.
 */
package com.obveria.housealliance.entity;

public class UserEntity {
 private String cat_contacts;// string 联系人

 private String yz_tel_two;
 private String yz_name;
 private String yz_htel;

 private String yz_pname;//String 区县
 
 public String getYz_pname() {
	return yz_pname;
}
public void setYz_pname(String yz_pname) {
	this.yz_pname = yz_pname;
}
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
public String getYz_htel() {
	return yz_htel;
}
public void setYz_htel(String yz_htel) {
	this.yz_htel = yz_htel;
}
public String getCat_contacts() {
	return cat_contacts;
}
public void setCat_contacts(String cat_contacts) {
	this.cat_contacts = cat_contacts;
}

 

}
