/*
 * Holds a user record of eighteen string fields, each with a getter and setter that store and
 * return the value exactly as given. Nothing validates or converts the values, so coordinates,
 * times and ids stay text, and any field that is never set stays null.
 */
package com.obveria.housealliance.entity;

public class LoginEntity {

    private String id;
    private String yz_name;
    private String yz_tel;
    private String yz_address;
    private String yz_pname;
    private String yz_card;
    private String cat_contacts;
    private String yz_img;
    private String yz_htel;
    private String yz_sid;
    /**
     * lat and lng are strings here, unlike the float fields in MapDataEntity, so they must be
     * parsed first; Float.parseFloat throws NumberFormatException on an empty or malformed value.
     */
    private String lat;
    private String lng;
    /**
     * time and add_time are separate text fields; setting one never changes the other.
     */
    private String time;
    private String add_time;

    /**
     * yz_tel_two is independent of yz_tel; updating one leaves the other as it was.
     */
    private String yz_tel_two;
    private String yz_pass;
    private String user_pic;
    /**
     * getSession_key returns the stored reference, or null before setSession_key has run.
     */
    private String session_key;

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getYz_tel_two() {
        return yz_tel_two;
    }

    public void setYz_tel_two(String yz_tel_two) {
        this.yz_tel_two = yz_tel_two;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYz_name() {
        return yz_name;
    }

    public void setYz_name(String yz_name) {
        this.yz_name = yz_name;
    }

    public String getYz_address() {
        return yz_address;
    }

    public void setYz_address(String yz_address) {
        this.yz_address = yz_address;
    }

    public String getYz_pname() {
        return yz_pname;
    }

    public void setYz_pname(String yz_pname) {
        this.yz_pname = yz_pname;
    }

    public String getYz_card() {
        return yz_card;
    }

    public void setYz_card(String yz_card) {
        this.yz_card = yz_card;
    }

    public String getCat_contacts() {
        return cat_contacts;
    }

    public void setCat_contacts(String cat_contacts) {
        this.cat_contacts = cat_contacts;
    }

    public String getYz_htel() {
        return yz_htel;
    }

    public void setYz_htel(String yz_htel) {
        this.yz_htel = yz_htel;
    }

    public String getYz_img() {
        return yz_img;
    }

    public void setYz_img(String yz_img) {
        this.yz_img = yz_img;
    }

    public String getYz_tel() {
        return yz_tel;
    }

    public void setYz_tel(String yz_tel) {
        this.yz_tel = yz_tel;
    }

    public String getYz_pass() {
        return yz_pass;
    }

    public void setYz_pass(String yz_pass) {
        this.yz_pass = yz_pass;
    }

    public String getYz_sid() {
        return yz_sid;
    }

    public void setYz_sid(String yz_sid) {
        this.yz_sid = yz_sid;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
