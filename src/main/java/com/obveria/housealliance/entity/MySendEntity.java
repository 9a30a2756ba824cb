/*
 * Holds one record as fourteen string fields, each read and written through a getter and setter
 * that keep the value exactly as given. Its field names match some of MyCollectionEntity's, but
 * the two share no type, so moving data between them means copying field by field.
 */
package com.obveria.housealliance.entity;

/**
 * 我发表的房屋，需求信息
 */
public class MySendEntity {
    /**
     * id is text, so under String.compareTo "10" orders before "9".
     */
    private String id;
    private String cat_title;
    private String cat_class;
    /**
     * cat_time is text as well, so its format is whatever the setter received.
     */
    private String cat_time;
    private String cat_city;
    private String cat_home;
    /**
     * cat_money and cat_size stay strings; an empty string, which Double.parseDouble rejects, is
     * stored without complaint.
     */
    private String cat_money;
    private String cat_size;
    private String cat_finish;
    private String cat_floor;
    private String cat_storey;
    private String cat_house;
    private String cat_img;
    /**
     * new_url is stored as a plain string; nothing here checks that it parses as a URL.
     */
    private String new_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_title() {
        return cat_title;
    }

    public void setCat_title(String cat_title) {
        this.cat_title = cat_title;
    }

    public String getCat_class() {
        return cat_class;
    }

    public void setCat_class(String cat_class) {
        this.cat_class = cat_class;
    }

    public String getCat_time() {
        return cat_time;
    }

    public void setCat_time(String cat_time) {
        this.cat_time = cat_time;
    }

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

    public String getCat_finish() {
        return cat_finish;
    }

    public void setCat_finish(String cat_finish) {
        this.cat_finish = cat_finish;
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

    public String getCat_house() {
        return cat_house;
    }

    public void setCat_house(String cat_house) {
        this.cat_house = cat_house;
    }

    public String getNew_url() {
        return new_url;
    }

    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }

    public String getCat_img() {
        return cat_img;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }
}
