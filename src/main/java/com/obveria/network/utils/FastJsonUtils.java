/*
 * Thin generic wrappers that parse a reply's obj text into a list of entities, or into one entity
 * of the given class.
 */
package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 用 fastjson 把接口返回的 obj 文本解析成实体。
 */
public class FastJsonUtils {

	public static <T> List<T> getObjectsList(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}

	public static <T> T parseObject(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}
}
