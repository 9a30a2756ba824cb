/*
 * Wraps one private preferences file with one save method per value, and read methods for latitude
 * and longitude only. Values are strings, and an unset latitude or longitude reads as an empty
 * string.
 */
package com.obveria.network.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 定位得到的城市、选择的城市和经纬度，存在 "BASE" 偏好设置里。
 */
public class BaseSharePreference {
	private static final String DATABASE_NAME = "BASE";
	private static final String CITY = "CITY";
	private static final String CHOOSE_CITY = "CHOOSE_CITY";
	private static final String LAT = "LAT";
	private static final String LON = "LON";

	private final SharedPreferences sharedPreferences;

	public BaseSharePreference(Context context) {
		sharedPreferences = context.getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
	}

	public void saveCity(String value) {
		// commit writes synchronously, so each save costs a disk write on the calling thread.
		sharedPreferences.edit().putString(CITY, value).commit();
	}

	public void saveChooseCity(String value) {
		sharedPreferences.edit().putString(CHOOSE_CITY, value).commit();
	}

	public void saveLat(String value) {
		sharedPreferences.edit().putString(LAT, value).commit();
	}

	public String readLat() {
		return sharedPreferences.getString(LAT, "");
	}

	public void saveLon(String value) {
		sharedPreferences.edit().putString(LON, value).commit();
	}

	public String readLon() {
		return sharedPreferences.getString(LON, "");
	}
}
