/*
 * Carries a single string, yz_img, which is null until set and returned unchanged.
 */
package com.obveria.housealliance.entity;

public class ModifySubImgEntity {
    private String yz_img;

    public String getYz_img() {
        return yz_img;
    }

    public void setYz_img(String yz_img) {
        this.yz_img = yz_img;
    }
}
