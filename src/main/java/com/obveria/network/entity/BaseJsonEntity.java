/*
 * Immutable envelope of one server reply, built by BaseHttpUtil from the parsed JSON; code decides
 * which handler receives it.
 */
package com.obveria.network.entity;

/**
 * 接口返回的数据：{"code": 1|0, "message": "...", "obj": "..."}。
 * obj 是字符串，有对象或列表时是它的 JSON 文本（用 FastJsonUtils 解析）。
 */
public class BaseJsonEntity {
	/** 1 成功，0 失败 */
	private final int code;
	private final String message;
	/**
	 * Null when the reply has no obj field.
	 */
	private final String obj;

	public BaseJsonEntity(int code, String message, String obj) {
		this.code = code;
		this.message = message;
		this.obj = obj;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getObj() {
		return obj;
	}
}
