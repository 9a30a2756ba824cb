/*
 * Pairs an image string with a news URL string for one entry; both start null and are stored as
 * given, with no checks.
 */
package com.obveria.housealliance.entity;

/**
 * 广告Bean
 */
public class GetListEntity {

    private String top_pic;
    private String news_url;

    public String getTop_pic() {
        return top_pic;
    }

    public void setTop_pic(String top_pic) {
        this.top_pic = top_pic;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }
}
