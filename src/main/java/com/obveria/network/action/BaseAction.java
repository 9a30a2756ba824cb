/*
 * Resolves an API key to its URL through a cached key-to-URL table fetched from the base URL.
 * getRequestUrl answers from the table while it is younger than the application's cache time.
 * Otherwise it posts an empty form, stores the reply's obj as the new table along with the time,
 * and then answers. Every path ends in exactly one onSuccess or onFail on lis.
 */
package com.obveria.network.action;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;

/**
 * 把接口的 key 换成地址：向 BaseApplication 的 getBaseUrl() 发一个空表单，应答的 obj 是
 * key 到地址的对照表，保存 getCacheTime() 毫秒。
 */
public class BaseAction {
	private static volatile BaseAction INSTANCE = null;

	/** key 到地址的对照表，在主线程里读写 */
	private JSONObject urls;
	private long urlsTime;

	public static BaseAction getInstance() {
		if (INSTANCE == null) {
			synchronized (BaseAction.class) {
				if (INSTANCE == null) {
					INSTANCE = new BaseAction();
				}
			}
		}
		return INSTANCE;
	}

	public void getRequestUrl(Context context, final String key, final OnGetRequestUrl lis) {
		// elapsedRealtime keeps counting through sleep and ignores wall-clock changes. With a
		// cache time of 60000, a table fetched 59 s ago is reused and one fetched 61 s ago is
		// fetched again.
		if (urls != null && SystemClock.elapsedRealtime() - urlsTime < BaseApplication.INSTANCE.getCacheTime()) {
			answer(key, lis);
			return;
		}
		// Several misses at once each send their own request, and the last reply to arrive
		// replaces the table.
		BaseHttpUtil.post(BaseApplication.INSTANCE.getBaseUrl(), new Base64Prarams(), new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity baseJson) {
				JSONObject list;
				try {
					// An obj that does not parse as a JSON object leaves the old table and its
					// time unchanged and reports a failure.
					list = JSON.parseObject(baseJson.getObj());
				} catch (RuntimeException e) {
					list = null;
				}
				if (list == null) {
					lis.onFail(null, "接口列表错误");
					return;
				}
				urls = list;
				urlsTime = SystemClock.elapsedRealtime();
				answer(key, lis);
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				lis.onFail(reason, e);
			}
		});
	}

	private void answer(String key, OnGetRequestUrl lis) {
		String url = urls.getString(key);
		// A key missing from the table, or mapped to an empty string, is reported as a failure
		// carrying an IllegalArgumentException.
		if (url == null || url.length() == 0) {
			lis.onFail(new IllegalArgumentException("接口列表里没有 " + key), "接口不存在：" + key);
		} else {
			lis.onSuccess(url);
		}
	}
}
