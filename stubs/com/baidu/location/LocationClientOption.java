// Stand-in for the Baidu location SDK's LocationClientOption (a device service): the settings
// LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	boolean needAddress;
	int scanSpan;

	/**
	 * Ignored here; in the Baidu SDK this chooses whether GPS is used.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** Fixes come from Android's LocationManager, in its own coordinates, whatever is asked. */
	public void setCoorType(String coorType) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
