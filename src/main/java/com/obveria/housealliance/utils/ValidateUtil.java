/*
 * Validates text fields after trimming surrounding spaces. inNotNull and verify show a toast
 * naming the field and return false on failure. isTel only returns whether the text is a mobile or
 * landline number.
 */
package com.obveria.housealliance.utils;

import android.widget.EditText;

import cn.zcx.android.widget.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * <p/>
 * Description:输入框校验；inNotNull、verify 未通过时自己弹出提示，isTel 只返回结果
 */
public class ValidateUtil {
	/** 固定电话：可带区号（0开头3-4位，可用-隔开），号码7-8位 */
	private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

	/**
	 * 输入框不为空（去掉首尾空格后）
	 *
	 * @param editText 输入框
	 * @param name     提示里的名称，例如“手机号”
	 */
	public static boolean inNotNull(EditText editText, String name) {
		if (editText.getText().toString().trim().length() == 0) {
			ToastUtil.Show(editText.getContext(), "请输入" + name);
			return false;
		}
		return true;
	}

	/**
	 * 输入框内容与期望值一致
	 *
	 * @param editText 输入框
	 * @param expected 期望值，例如服务器下发的验证码
	 * @param name     提示里的名称
	 */
	public static boolean verify(EditText editText, String expected, String name) {
		// The comparison is exact after trimming, so a case difference fails, and a null expected
		// value always fails.
		if (!editText.getText().toString().trim().equals(expected)) {
			ToastUtil.Show(editText.getContext(), name + "不正确");
			return false;
		}
		return true;
	}

	/**
	 * 输入框是电话号码：手机号或固定电话（不弹提示，由调用者提示）
	 */
	public static boolean isTel(EditText editText) {
		String tel = editText.getText().toString().trim();
		// Examples: 010-12345678 and 0101234567 pass as landlines, 12345678 passes without an area
		// code, and 010-123456 fails.
		return IdentityUtil.isMobileNumber(tel) || PHONE.matcher(tel).matches();
	}
}
