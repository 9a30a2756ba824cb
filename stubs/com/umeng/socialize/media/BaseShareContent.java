// Stand-in for the Umeng share SDK's share content: one platform's text, picture, link and title.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
	private String shareContent;
	private UMImage shareImage;
	private String targetUrl;
	private String title;

	/** The platform this content is for. */
	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	/**
	 * The picture is kept but never sent, so shares carry text only, unlike the SDK, which shares
	 * the image.
	 */
	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
