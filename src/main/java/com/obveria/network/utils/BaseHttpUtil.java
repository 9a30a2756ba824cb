/*
 * Sends each POST on a shared cached thread pool and hands the outcome to the main thread, so
 * callbacks can touch views. The form is built on the caller's thread before the task starts. The
 * pool thread only does the I/O and captures the status, the body text or the IOException. deliver
 * then picks one failure or success callback, always followed by onResponesefinish.
 */
package com.obveria.network.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发 POST 请求：在后台线程里用 HttpURLConnection 发送表单，结果在主线程里交给 HttpResponseHandler。
 */
public class BaseHttpUtil {
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	/**
	 * Each request takes an idle thread or a new one, with no limit on how many run at once.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void post(final String urlString, final Base64Prarams params, final HttpResponseHandler lis) {
		// Built here, so later puts on params cannot change a request that is already queued.
		final String form = params.toForm();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String text = null;
				Throwable error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
					connection.setConnectTimeout(CONNECT_TIMEOUT);
					connection.setReadTimeout(READ_TIMEOUT);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					status = connection.getResponseCode();
					// A status of 400 and above is read from the error stream, which can be null;
					// an absent body becomes empty text.
					InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
					text = in == null ? "" : read(in);
					connection.disconnect();
				} catch (IOException e) {
					error = e;
				}
				deliver(status, text, error, lis);
			}
		});
	}

	/** 在主线程里按应答调用回调，最后调用 onResponesefinish */
	private static void deliver(final int status, final String text, final Throwable error, final HttpResponseHandler lis) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Checks run in order: transport error first, then any status other than 200 (even
				// 201 or 204), then the body shape; exactly one handler runs before
				// onResponesefinish.
				if (error != null) {
					lis.onResponeseFail(error, "网络连接失败");
				} else if (status != HttpURLConnection.HTTP_OK) {
					lis.onResponeseFail(new IOException("HTTP " + status), "服务器错误：" + status);
				} else {
					JSONObject json;
					try {
						json = JSON.parseObject(text);
					} catch (RuntimeException e) {
						json = null;
					}
					// A body that fails to parse, or lacks code, is a data error; {"message":"x"}
					// is one example.
					if (json == null || !json.containsKey("code")) {
						lis.onResponeseFail(new IOException("不是约定的应答：" + text), "数据错误");
					} else {
						BaseJsonEntity entity = new BaseJsonEntity(json.getIntValue("code"),
								json.getString("message"), json.getString("obj"));
						// Any code other than 1 goes to the failure handler, not only 0: code 2
						// takes onResponeseFail(BaseJsonEntity).
						if (entity.getCode() == 1) {
							lis.onResponeseSucess(status, entity);
						} else {
							lis.onResponeseFail(entity);
						}
					}
				}
				lis.onResponesefinish();
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The whole body is buffered, then decoded as UTF-8 whatever charset the response
		// declares.
		return out.toString("UTF-8");
	}
}
