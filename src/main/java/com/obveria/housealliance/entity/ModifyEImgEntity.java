package com.obveria.housealliance.entity;

/**
 * <p/>
 * Description:中介头像修改的回调
 */
public class ModifyEImgEntity {
}
