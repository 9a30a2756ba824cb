/*
 * Pairs two strings, url and user_rund; each is null until set and returned unchanged, with no
 * checks on either.
 */
package com.obveria.housealliance.entity;

/**
 * 发送服务器数据信息
 */
public class SendWebEntity {
    private String url;
    private String user_rund;

    public String getUser_rund() {
        return user_rund;
    }

    public void setUser_rund(String user_rund) {
        this.user_rund = user_rund;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
