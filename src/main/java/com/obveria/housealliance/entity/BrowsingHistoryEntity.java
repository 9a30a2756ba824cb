/*
 * Holds four string values for one history record, each behind a plain getter and setter with no
 * checks; every field is null until its setter runs.
 */
package com.obveria.housealliance.entity;

/**
 * 浏览历史记录的信息
 */
public class BrowsingHistoryEntity {
    private String cat_title;
    /**
     * The time is kept as text, so sorting records by it compares characters, not numbers.
     */
    private String cat_time;
    private String cat_class;
    private String new_url;

    public String getCat_title() {
        return cat_title;
    }

    public void setCat_title(String cat_title) {
        this.cat_title = cat_title;
    }


    public String getCat_time() {
        return cat_time;
    }

    public void setCat_time(String cat_time) {
        this.cat_time = cat_time;
    }

    public String getCat_class() {
        return cat_class;
    }

    public void setCat_class(String cat_class) {
        this.cat_class = cat_class;
    }

    public String getNew_url() {
        return new_url;
    }

    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }
}
