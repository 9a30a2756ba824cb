/*
 * Describes one map entry with seven strings and two float coordinates; because it is
 * Serializable, a whole instance can be passed as an Intent extra or in a Bundle.
 */
package com.obveria.housealliance.entity;

import java.io.Serializable;

public class MapDataEntity implements Serializable{
    private String id;
    private String yz_address;
    private String yz_name;
    private String yz_tel;
    private String yz_pname;
    /**
     * lat and lng default to 0.0f, so an entry whose coordinates were never set cannot be told
     * apart from one at 0,0; a float keeps roughly seven significant digits, so a value such as
     * 113.324521 is stored only to within about 0.000004.
     */
    private float lat;
    private float lng;
    private String user_pic;
    /**
     * num holds text, so Integer.parseInt on it throws if the text is empty or not a number.
     */
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYz_address() {
        return yz_address;
    }

    public void setYz_address(String yz_address) {
        this.yz_address = yz_address;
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

    public String getYz_pname() {
        return yz_pname;
    }

    public void setYz_pname(String yz_pname) {
        this.yz_pname = yz_pname;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
