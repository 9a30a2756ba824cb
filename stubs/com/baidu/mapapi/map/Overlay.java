// Stand-in for the Baidu map SDK's Overlay: something the map holds above its tiles, with the caller's extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	private Bundle extraInfo;

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
