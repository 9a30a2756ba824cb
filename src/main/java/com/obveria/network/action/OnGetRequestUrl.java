/*
 * Receives the result of one BaseAction.getRequestUrl call; overriding onFail replaces the default
 * logging.
 */
package com.obveria.network.action;

import android.util.Log;

/**
 * BaseAction.getRequestUrl 的回调：取到接口地址时 onSuccess，取不到时 onFail（默认只记日志）。
 */
public abstract class OnGetRequestUrl {

	public abstract void onSuccess(String urlString);

	public void onFail(Throwable reason, String e) {
		Log.e("OnGetRequestUrl", "取接口地址失败：" + e, reason);
	}
}
