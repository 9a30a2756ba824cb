// Stand-in for the Umeng share SDK's configuration: sign-in handlers, the platforms' order and the removed ones, listeners.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {
	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
	private final List<SHARE_MEDIA> platformOrder = new ArrayList<SHARE_MEDIA>();
	private final Set<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private String sinaCallbackUrl;
	private boolean showToast = true;

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.add(handler);
	}

	/** The handler whose sign-in screen was started with this request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : ssoHandlers) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	public void setSinaCallbackUrl(String sinaCallbackUrl) {
		this.sinaCallbackUrl = sinaCallbackUrl;
	}

	/**
	 * This only sets a flag that nothing reads, whereas the SDK uses it to stop its own toasts.
	 */
	public void closeToast() {
		showToast = false;
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		platformOrder.clear();
		platformOrder.addAll(Arrays.asList(platforms));
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	/**
	 * Listeners are kept but never called here, unlike the SDK, which reports each share to them.
	 */
	public void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	public void cleanListeners() {
		listeners.clear();
	}

	/** The platforms offered, those in the set order first, the removed ones left out. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(platformOrder);
		for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
			if (!platforms.contains(platform)) {
				platforms.add(platform);
			}
		}
		platforms.removeAll(removed);
		return platforms;
	}
}
