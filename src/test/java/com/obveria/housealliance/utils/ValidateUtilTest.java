/*
 * Runs ValidateUtil and IdentityUtil under Robolectric, so a real EditText and toasts work without
 * a device. It checks that inNotNull and verify toast a message built from the field label when
 * they fail, that a failing isTel shows no toast, and that passing checks stay silent. It also
 * checks which strings isMobileNumber accepts.
 */
package com.obveria.housealliance.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {
	/**
	 * JUnit makes a new test instance for each test method, so text set in one test does not carry
	 * into another.
	 */
	private final EditText field = new EditText(RuntimeEnvironment.getApplication());

	@Test
	public void inNotNullAndVerifyToastTheirFailureAndIsTelOnlyAnswers() {
		field.setText("  ");
		// Whitespace-only text counts as empty: the check fails, and the toast is 请输入 followed by
		// the label.
		assertFalse(ValidateUtil.inNotNull(field, "手机号"));
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		field.setText("4821");
		assertFalse(ValidateUtil.verify(field, "4822", "验证码"));
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// A null expected value also fails, but this test does not assert the toast for that case.
		assertFalse(ValidateUtil.verify(field, null, "验证码"));
		// Clears the earlier toasts, so the null check below shows that isTel raised none of its
		// own.
		ShadowToast.reset();
		assertFalse(ValidateUtil.isTel(field));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void passingChecksStayQuiet() {
		field.setText("4821");
		assertTrue(ValidateUtil.inNotNull(field, "验证码"));
		assertTrue(ValidateUtil.verify(field, "4821", "验证码"));
		// A mobile number, a landline with and without the hyphen, and a bare 8-digit local number
		// must all pass.
		for (String tel : new String[] { "13800000001", "0571-88886666", "057188886666", "88886666" }) {
			field.setText(tel);
			assertTrue(tel, ValidateUtil.isTel(field));
		}
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void mobileNumbers() {
		assertTrue(IdentityUtil.isMobileNumber("13800000001"));
		assertFalse(IdentityUtil.isMobileNumber("12800000001"));
		assertFalse(IdentityUtil.isMobileNumber("1380000000"));
		assertFalse(IdentityUtil.isMobileNumber(null));
	}
}
