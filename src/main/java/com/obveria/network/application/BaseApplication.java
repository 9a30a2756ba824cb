/*
 * Application base that publishes itself in INSTANCE and creates the shared location preferences
 * in onCreate. When the subclass enables it, onCreate also starts one location lookup. Subclasses
 * supply the network settings, such as the address of the URL list and the cache time that
 * BaseAction uses.
 */
package com.obveria.network.application;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.obveria.network.utils.BaiduLocationUtil;

/**
 * 应用的基类：保存实例和位置偏好设置，子类给出网络层的设置。
 */
public abstract class BaseApplication extends Application {
	public static BaseApplication INSTANCE;
	/** 城市和经纬度 */
	public static BaseSharePreference BASE_SHAREPREFERENCE;

	@Override
	public void onCreate() {
		super.onCreate();
		// INSTANCE and BASE_SHAREPREFERENCE stay null until this runs, so static users must not
		// read them earlier.
		INSTANCE = this;
		BASE_SHAREPREFERENCE = new BaseSharePreference(this);
		if (openBaiduLocation()) {
			// BaiduLocationUtil stores the city and position itself.
			BaiduLocationUtil.getPosition(new BaiduLocationUtil.OnGetBaiDuPositon() {
				@Override
				public void onGetPositoinSuccess(double lon, double lat) {
				}

				@Override
				public void onGetPositoinFail(BDLocation bdLocation) {
				}
			});
		}
	}

	// ========================= 子类需要重载的接口 =============================//
	/** 取接口地址列表的地址 */
	public abstract String getBaseUrl();

	public abstract boolean getIsDebug();

	public abstract String getUserId_2();

	public abstract boolean openBaiduLocation();

	public abstract boolean openUpdateDialog();

	public abstract boolean openCompelUpdate();

	public abstract boolean openCompelExit();

	public abstract boolean openAutoDownWelocme();

	/** 接口地址列表的缓存时间（毫秒） */
	public abstract long getCacheTime();
}
