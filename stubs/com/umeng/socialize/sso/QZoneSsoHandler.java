// Stand-in for the Umeng share SDK's QZoneSsoHandler: the QZONE handler, made with the app's id and key on that platform.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * All three arguments are ignored here, whereas the SDK uses them to sign in to QZONE.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(SHARE_MEDIA.QZONE);
	}
}
