/*
 * Carries one row as five strings, each with a getter and setter that store and return the value
 * unchanged, so nulls and empty strings pass through.
 */
package com.obveria.housealliance.entity;

/**
 * <p/>
 * Description: 中介通讯录
 */
public class IntermediaryBookEntity {
    /**
     * id is a String, so ids compare as text: "10" sorts before "9".
     */
    private String id;
    private String yz_name;
    private String yz_tel;
    private String yz_pname;
    private String user_pic;

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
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
}
