/*
 * Sets up Umeng social sharing on one controller. Each add method registers a platform handler
 * with the SDK, builds that platform's share content from a target URL, an image and a text, and
 * passes it to mController through setShareMedia. SSO puts Sina and Tencent Weibo single sign-on
 * handlers on the controller's config, and getmController hands out the configured controller.
 */
package com.obveria.housealliance.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {

	/**
	 * Created once per ShareUtil with the instance fields, so every method below configures the
	 * same controller.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
	/**
	 * Must be an Activity by the time addQQPlatform runs, since that method casts it; any other
	 * Context throws ClassCastException there.
	 */
	private Context context;

	public ShareUtil(Context context) {
		this.context = context;
	}

	public UMSocialService getmController() {
		return mController;
	}
	/**
	 * 设置新浪、腾讯微博SSO授权
	 * */
	public void SSO(){
		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// The Sina callback address is set on the same config as the handlers above.
		mController.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");
	}
	/**
	 * 注册短信分享组件
	 */
	public void addSmsPlatform(String target_url,String content) {
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		SmsShareContent smsShareContent = new SmsShareContent();
		// The URL is appended to the text after a comma and a space; content "Two rooms" with URL
		// "u" gives "Two rooms, u".
		smsShareContent.setShareContent(content+", "+target_url);
		mController.setShareMedia(smsShareContent);
	}
	/**
	 * 添加新浪微博
	 * target_url：转发后跳转地址
	 * umImage：优先使用图片
	 * content：分享内容
	 */
	public void addSinaPlatform(String target_url, UMImage umImage, String content) {
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		sinaSsoHandler.addToSocialSDK();
		SinaShareContent sinaShareContent = new SinaShareContent();
		// Sina content carries the URL inside the text, joined by two spaces, instead of as a
		// separate target URL.
		sinaShareContent.setShareContent(content+"  "+target_url);
		sinaShareContent.setShareImage(umImage);
		mController.setShareMedia(sinaShareContent);
	}
	/**
	 * 设置微信
	 */
	public void addWXPlatform(String target_url, UMImage umImage,
			String content) {
		// 参数1为当前Activity, 参数2为开发者在微信开放平台注册的appId, 参数3为开发者在微信开放平台注册的appSecret.
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		wxHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(umImage);
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(target_url);
		mController.setShareMedia(weixinContent);
		
		// 支持微信朋友圈
		// 参数1为当前Activity, 参数2为开发者在微信开放平台注册的appId, 参数3为开发者在微信开放平台注册的appSecret
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId,
				appSecret);
		// setToCircle marks this second handler, built with the same id and secret, as the moments
		// target, which keeps it apart from the chat handler above.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		CircleShareContent circleMedia = new CircleShareContent();
		// For moments the same text serves as both title and content.
		circleMedia.setTitle(content);
		circleMedia.setShareImage(umImage);
		circleMedia.setTargetUrl(target_url);
		circleMedia.setShareContent(content);
		mController.setShareMedia(circleMedia);
	}

	/**
	 * 设置QQ空间、qq
	 */
	public void addQQPlatform(String target_url, UMImage umImage,
			String content) {
		// 添加qq平台
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";

		//添加QQ支持，并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context,
				appId, appKey);
		// The QQ and QZone handlers share one id and key pair, and each gets its own content
		// object with the same text, image and URL.
		qqSsoHandler
				.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setShareImage(umImage);
		qqShareContent.setTargetUrl(target_url);
		mController.setShareMedia(qqShareContent);

		// 添加QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				(Activity) context, appId,
				appKey);
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent(content);
		qZoneShareContent.setShareImage(umImage);
		qZoneShareContent.setTargetUrl(target_url);
		mController.setShareMedia(qZoneShareContent);
		// The QZone handler is registered after its media is set, the reverse of the order used
		// for QQ above.
		qZoneSsoHandler.addToSocialSDK();
	}
}
