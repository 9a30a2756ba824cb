/*
 * Callback base for BaseHttpUtil.post, where only onResponeseSucess must be written. The default
 * failure handlers log, and a code-0 reply is passed into the general failure handler, so
 * overriding that one handler covers both kinds of failure.
 */
package com.obveria.network.action;

import android.util.Log;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * 请求结果的回调，都在主线程里执行：code 1 到 onResponeseSucess，code 0 到
 * onResponeseFail(BaseJsonEntity)，没有应答或应答不对到 onResponeseFail(Throwable, String)，
 * 最后都会执行 onResponesefinish。
 */
public abstract class HttpResponseHandler {

	/** code 为 1 的应答；statusCode 是 HTTP 状态码 */
	public abstract void onResponeseSucess(int statusCode, BaseJsonEntity baseJson);

	/** 网络错误、HTTP 状态不是 200 或应答不是约定的 JSON；reason 可能为 null */
	public void onResponeseFail(Throwable reason, String e) {
		Log.e("HttpResponseHandler", "请求失败：" + e, reason);
	}

	/** code 为 0 的应答，默认交给 onResponeseFail(null, message) */
	public void onResponeseFail(BaseJsonEntity baseJson) {
		onResponeseFail(null, baseJson.getMessage());
	}

	/** 每次请求结束后都会执行 */
	public void onResponesefinish() {
	}
}
