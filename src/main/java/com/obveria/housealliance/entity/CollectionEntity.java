/*
 * Wraps a single string, judge, which stays null until set.
 */
package com.obveria.housealliance.entity;

/**
 * 收藏信息实体
 */
public class CollectionEntity {
    private String judge;

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }
}
