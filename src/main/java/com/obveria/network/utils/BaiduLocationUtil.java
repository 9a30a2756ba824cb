/*
 * Gets the device position from the Baidu location SDK and reports it through the callback
 * interface. getPosition either answers at once with zero coordinates, when the application has
 * Baidu location turned off, or hands off to getLocation. getLocation builds a high-accuracy
 * client and registers a listener. The listener saves the city and coordinates to the
 * application's preferences, calls back, then stops the client.
 */
package com.obveria.network.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

public class BaiduLocationUtil {

	private static final int UPDATE_TIME = 900;
	/**
	 * Sentinel compared with each returned coordinate; if either one matches, the fail callback
	 * fires instead of success.
	 */
	private static final double ERR = Double.MIN_VALUE;
	private static final double DEFAULT_NUM = 0;

	public interface OnGetBaiDuPositon {
		void onGetPositoinSuccess(double lon, double lat);

		void onGetPositoinFail(BDLocation bdLocation);
	}

	/**
	 * 得到百度位置
	 * 
	 * @param listener
	 *            位置回调
	 */
	public static void getPosition(OnGetBaiDuPositon listener) {
		if (!BaseApplication.INSTANCE.openBaiduLocation()) {
			// With location turned off, callers still get the success callback, with coordinates
			// (0, 0).
			listener.onGetPositoinSuccess(DEFAULT_NUM, DEFAULT_NUM);
		} else {
			getLocation(listener);
		}
	}

	/**
	 * 启动百度定位，并把城市和经纬度保存到偏好设置
	 */
	public static void getLocation(final OnGetBaiDuPositon listener) {

		// Each call has its own client, which its listener stops.
		final LocationClient locationClient = new LocationClient(BaseApplication.INSTANCE); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 定位模式：高精度模式
		option.setScanSpan(UPDATE_TIME);// 刷新间隔
		locationClient.setLocOption(option);
		// 注册监听函数
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(final BDLocation location) {
				// A null result reports failure with a null argument and stops the client before
				// returning.
				if (location == null) {
					if (null != listener) {
						listener.onGetPositoinFail(location);
					}
					locationClient.stop();
					return;
				}
				double lon = location.getLongitude();
				double lat = location.getLatitude();

				// A null city fails the second test, so nothing is saved. A non-empty name has
				// length at least 1, so the substring only drops the last character: a
				// five-character name saves its first four.
				if (!"".equals(location.getCity()) && location.getCity() != null) {
					BaseApplication.BASE_SHAREPREFERENCE.saveCity(location.getCity().substring(0,
							location.getCity().length() - 1));
					BaseApplication.BASE_SHAREPREFERENCE.saveChooseCity(location.getCity().substring(0,
							location.getCity().length() - 1));
					BaseApplication.BASE_SHAREPREFERENCE.saveLat(lat + "");
					BaseApplication.BASE_SHAREPREFERENCE.saveLon(lon + "");
				}

				// 回调：定位失败时只回调失败
				if (lon == ERR || lat == ERR) {
					if (null != listener) {
						listener.onGetPositoinFail(location);
					}
				} else {
					listener.onGetPositoinSuccess(lon, lat);
				}
				// Stopping here ends this call's client after its first delivered result.
				if (locationClient != null && locationClient.isStarted()) {
					locationClient.stop();
				}
			}
		});

		// Results arrive asynchronously in the listener registered above.
		locationClient.start();
		locationClient.requestLocation();
	}
}
