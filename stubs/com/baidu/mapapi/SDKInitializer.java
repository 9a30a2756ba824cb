// Stand-in for the Baidu map SDK's SDKInitializer (a host map renderer): keeps the application context the map classes use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	/**
	 * Only keeps the context; the Baidu SDK also starts its map engine here.
	 */
	public static void initialize(Context applicationContext) {
		context = applicationContext;
	}

	/** The context given to initialize, or null before it. */
	public static Context getContext() {
		return context;
	}
}
