/*
 * Gets the device position through the Baidu location client and caches the last successful fix in
 * static fields shared by all callers. getLocation answers from that cache unless a refresh is
 * asked for or no fix is held. Otherwise it starts a new client, whose listener stores a good
 * result, reports to the caller's OnGetLocationLis and stops the client.
 */
package com.obveria.housealliance.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

public class LocationUtil {
	/**
	 * Zero marks no fix yet, so a real coordinate of exactly 0 counts as missing and triggers a
	 * new request.
	 */
	public static final double ERR = 0;
	private static double LNG = ERR;
	private static double LAT = ERR;
	private static String ADDRESS = "";

	public interface OnGetLocationLis {
		void OnSuccess(double longitude, double latitude, String address);

		void OnFail();
	}

	/**
	 * 获取定位
	 *
	 * @param lis
	 *            回调
	 * @param isRefresh
	 *            (是否刷新)
	 */
	public static void getLocation(final OnGetLocationLis lis,
			boolean isRefresh) {
		// A cached fix is used only when isRefresh is false and neither coordinate is 0; for
		// example, LNG 116.4 with LAT 0 still starts a lookup.
		if (isRefresh || LNG == ERR || LAT == ERR) {
			final LocationClient locationClient = new LocationClient(
					BaseApplication.INSTANCE);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// bd09ll asks for longitude and latitude in Baidu's own coordinate system, so the
			// cached values are in that system too.
			option.setCoorType("bd09ll");
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setScanSpan(300);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// No result, or the SDK's error marker for coordinates, is a failure and is
					// not cached.
					if (bdLocation == null || bdLocation.getLongitude() == Double.MIN_VALUE
							|| bdLocation.getLatitude() == Double.MIN_VALUE) {
						if (lis != null) {
							lis.OnFail();
						}
					} else {
						double lng = bdLocation.getLongitude();

						double lat = bdLocation.getLatitude();

						// The cache is written before the callback, so a listener that calls
						// getLocation with isRefresh false gets this fix back without a new
						// request.
						LNG = lng;
						LAT = lat;
						ADDRESS = bdLocation.getAddrStr();
						if (lis != null) {
							lis.OnSuccess(lng, lat, ADDRESS);
						}
					}
					// The client is stopped after the first result, a fix or a failure.
					if (locationClient != null && locationClient.isStarted()) {
						locationClient.stop();
					}
				}
			});
			locationClient.start();
			locationClient.requestLocation();
		} else {
			if (lis != null) {
				lis.OnSuccess(LNG, LAT, ADDRESS);
			}
		}
	}
}
