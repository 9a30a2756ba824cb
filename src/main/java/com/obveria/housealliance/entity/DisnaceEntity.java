package com.obveria.housealliance.entity;

/**
 * 距离档（ac_yz_disnace）。TakeoutActivity只保存这一列表，不读取其中的字段。
 */
public class DisnaceEntity {
}
