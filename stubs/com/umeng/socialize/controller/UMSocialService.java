// Stand-in for the Umeng share SDK's UMSocialService (a host sharing service): keeps each platform's share content;
// openShare hands the first offered platform's text and link to Android's share chooser (ACTION_SEND).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedia.put(content.getTargetPlatform(), content);
	}

	/**
	 * Only one platform's content is sent and onComplete is never called, unlike the SDK, whose
	 * share board lets the user pick a platform and reports completion.
	 */
	public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
		BaseShareContent content = null;
		for (SHARE_MEDIA platform : config.getPlatforms()) {
			content = shareMedia.get(platform);
			if (content != null) {
				break;
			}
		}
		if (content == null) {
			return;
		}
		String text = content.getShareContent() == null ? "" : content.getShareContent();
		String url = content.getTargetUrl();
		if (url != null && !text.contains(url)) {
			text = text + " " + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		if (content.getTitle() != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		}
		if (listener != null) {
			listener.onStart();
		}
		activity.startActivity(Intent.createChooser(send, null));
	}
}
