/*
 * Holds one record as thirty-one string fields plus a list of son entries, each reached through a
 * getter and setter that store the value as given. No field is parsed, checked or derived from
 * another, so amounts, sizes and times stay text, and every field reads null until it is set. The
 * nested son class is an inner, non-static class, so each son instance is tied to an enclosing
 * MyCollectionEntity and is created through one, as in entity.new son().
 */
package com.obveria.housealliance.entity;

import java.util.List;

/**
 * 我的收藏信息
 */
public class MyCollectionEntity {
    /**
     * id sits beside cid, uid and sid, and all four are independent strings; keeping them
     * consistent is up to whatever code fills the object.
     */
    private String id;
    private String cat_city;
    private String cat_home;
    /**
     * Money and size are text, so sorting by them compares characters and "100" comes before "99";
     * parse them first to get numeric order.
     */
    private String cat_money;
    private String cat_type;
    private String cat_size;
    private String cat_house;
    /**
     * cat_floor and cat_storey are separate strings; neither is computed from the other.
     */
    private String cat_floor;
    private String cat_storey;
    private String cat_finish;
    private String cat_aspect;
    private String cat_title;
    private String cat_desc;
    private String cat_address;
    private String cat_tel;
    private String cat_zid;
    private String cat_img;
    /**
     * cat_sid and sid are distinct fields with similar names; setCat_sid does not touch sid.
     */
    private String cat_sid;
    private String cat_jid;
    private String cat_class;
    /**
     * cat_time and time are also separate, so a record can carry both, one or neither.
     */
    private String cat_time;
    private String cat_did;
    private String cat_cottage;
    private String cat_mid;
    private String cid;
    private String uid;
    private String sid;
    private String time;
    /**
     * judge has the same name as the only field of CollectionEntity, but the two classes share no
     * code, so values move between them only by copying.
     */
    private String judge;
    private String praise;
    private String new_url;
    /**
     * The only non-string field; it is null until setSon runs, so test for null before iterating.
     */
    private List<son> son;

    public List<son> getSon() {
        // Returns the stored list itself, not a copy, so adding or removing items through it
        // changes this entity.
        return son;
    }

    public void setSon(List<son> son) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up here.
        this.son = son;
    }

    public String getNew_url() {
        return new_url;
    }

    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCat_type() {
        return cat_type;
    }

    public void setCat_type(String cat_type) {
        this.cat_type = cat_type;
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

    public String getCat_img() {
        return cat_img;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }

    public String getCat_sid() {
        return cat_sid;
    }

    public void setCat_sid(String cat_sid) {
        this.cat_sid = cat_sid;
    }

    public String getCat_jid() {
        return cat_jid;
    }

    public void setCat_jid(String cat_jid) {
        this.cat_jid = cat_jid;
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

    public String getCat_did() {
        return cat_did;
    }

    public void setCat_did(String cat_did) {
        this.cat_did = cat_did;
    }

    public String getCat_cottage() {
        return cat_cottage;
    }

    public void setCat_cottage(String cat_cottage) {
        this.cat_cottage = cat_cottage;
    }

    public String getCat_mid() {
        return cat_mid;
    }

    public void setCat_mid(String cat_mid) {
        this.cat_mid = cat_mid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    /**
     * Because this is an inner class rather than a static one, its constructor takes the enclosing
     * instance as a hidden parameter, so code that builds objects through a no-argument
     * constructor cannot create it directly.
     */
    public class son {
        private String yz_name;
        private String yz_tel;
        /**
         * yz_tel_two is independent of yz_tel; setting one leaves the other unchanged.
         */
        private String yz_tel_two;
        /**
         * user_pic is a plain string like the others; nothing here loads it or checks it.
         */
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

}
