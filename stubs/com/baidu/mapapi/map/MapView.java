// Stand-in for the Baidu map SDK's MapView (a host map renderer): a plain View holding one BaiduMap; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty here; the SDK's MapView resumes its map rendering in this call.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/** The map lets go of its overlays and listeners. */
	public void onDestroy() {
		map.clear();
	}
}
