/*
 * Checks whether a string is an 11-digit mobile number with one precompiled pattern: 13812345678
 * passes, 12812345678 and 1381234567 fail.
 */
package com.obveria.housealliance.utils;

import java.util.regex.Pattern;

/**
 * <p/>
 * Description:身份信息校验
 */
public class IdentityUtil {
	/** 手机号：1开头的11位数字，第二位3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为手机号码，null不是
	 */
	public static boolean isMobileNumber(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
