/*
 * Collects form fields in insertion order, each value stored already Base64-encoded without line
 * breaks, and turns them into a URL-encoded body through toForm. Putting a key again replaces its
 * value but keeps its first position, as LinkedHashMap does.
 */
package com.obveria.network.action;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求的表单：每个值都用 Base64 编码（文字按 UTF-8，流和文件按它们的字节），名字不变。
 */
public class Base64Prarams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		try {
			// UTF-8 is always supported by the platform, so this exception is only rethrown
			// unchecked.
			params.put(key, encode(value.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 读完流并关闭它 */
	public void put(String key, InputStream value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			// Reads in 8 KB blocks until the end of the stream; a read failure is rethrown
			// unchecked with the key in its message, and no value is stored.
			for (int n; (n = value.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			value.close();
		} catch (IOException e) {
			throw new IllegalStateException("读取 " + key + " 失败", e);
		}
		params.put(key, encode(out.toByteArray()));
	}

	public void put(String key, File file) throws FileNotFoundException {
		// The stream opened here is closed by put(String, InputStream) once it has been read.
		put(key, new FileInputStream(file));
	}

	/** application/x-www-form-urlencoded 格式的请求体 */
	public String toForm() {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return form.toString();
	}

	private static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
