/*
 * Both methods return the list passed in, as the same reference and unchanged, and hand back null
 * when given null; they keep no state.
 */
package com.obveria.housealliance.utils;

import com.obveria.housealliance.entity.ShopAreaEntity;
import com.obveria.housealliance.entity.ShopCateEntity;

import java.util.List;

public class TabMenuUtil {
	/**
	 * 获得楼盘分类的菜单集合
	 */
	public static List<ShopCateEntity> getCateList(List<ShopCateEntity> cateList) {
		if (cateList != null) {
			new ShopCateEntity();
		}

		return cateList;
	}

	/**
	 * 获得楼盘地区的菜单集合
	 */
	public static List<ShopAreaEntity> getAreaList(List<ShopAreaEntity> areaList) {
		if (areaList != null) {
			new ShopAreaEntity();
		}
		return areaList;
	}

}
