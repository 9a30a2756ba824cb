// Stand-in for the Umeng share SDK's UMSsoHandler (a host sign-in service): a platform's sign-in handler. No sign-in
// screen is started here (shares go through Android's chooser), so no result reaches authorizeCallBack.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {
	private static final int REQUEST_CODE_BASE = 5650;

	protected SHARE_MEDIA platform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	/** The request code of the platform's sign-in screen. */
	public int getRequestCode() {
		return REQUEST_CODE_BASE + platform.ordinal();
	}

	/** Offers the platform in shares; Android's chooser lists the apps, so nothing is to be kept. */
	public void addToSocialSDK() {
	}

	/**
	 * Does nothing here, whereas the SDK's handler completes the sign-in from this result.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
