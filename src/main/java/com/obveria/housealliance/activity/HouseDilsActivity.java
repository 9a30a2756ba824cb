/*
 * Shows one property listing as a web page inside a WebView, with a header that offers back, call,
 * favorite and share actions. onCreate runs initView, initdata, initShare, initLis and initCollect
 * in that order: views are bound first, then filled from the intent extras, then the share
 * controller and listener are built, clicks are wired, and the current favorite state is fetched.
 * The judge field holds that favorite state and is shared by initCollect and the favorite click
 * handler, which each overwrite it with the server's reply. Share sign-in results come back
 * through onActivityResult to the share SDK's SSO handler.
 */
package com.obveria.housealliance.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.CollectionEntity;
import com.obveria.housealliance.utils.ShareUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

/**
 * 房源详情 H5
 */
public class HouseDilsActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Holds the activity itself, so the anonymous listeners and HTTP callbacks below can pass it
	 * to toasts, dialogs and requests without qualifying this.
	 */
	private Context context = this;
	private ImageView share;
	private ImageView back;
	private TextView name;
	private WebView webView;
	private ImageView tel;
	private TextView right;
	private TextView dils_tel_namber;
	private TextView yz_name;
	private TextView house_diel_name;
	/**
	 * Comes from the "tel" extra in initdata. It is shown in the bar, copied into the call dialog
	 * and dialed by that dialog's confirm button.
	 */
	private String telNumber;
	private ImageView collectionimg;
	private ShareUtil shareUtil;
	/**
	 * Obtained from shareUtil in initShare. onActivityResult and the share click both dereference
	 * it, so initShare must run before either can happen.
	 */
	private UMSocialService mController;
	private SocializeListeners.SnsPostListener sns;
	/**
	 * Favorite state as last reported by the server: "1" draws like_sel and anything else draws
	 * like_no. It starts at "0", so a tap before initCollect answers sends an add request.
	 */
	private String judge = "0";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		setContentView( R.layout.activity_house_dils);//绑定对应的试图
		// initView must come first because every later step uses the views it looks up.
		initView();
		initdata();
		initShare();
		initLis();
		initCollect();//初始化收藏数据
	}
	private void initLis() {
		back.setOnClickListener(this);
		tel.setOnClickListener(this);
		collectionimg.setOnClickListener(this);
		right.setOnClickListener(this);
		share.setOnClickListener(this);
	}
	/**
	 * Asks the server whether this user has favorited the listing identified by the "sid" extra.
	 * It stores the reply in judge and sets the icon to match; only the success callback is
	 * overridden here.
	 */
	private void initCollect() {
		AppAction.getInstance().getYzcollection(context,
				HouseAllianceApplication.UserPF.readUserId(), this.getIntent()
						.getStringExtra("sid"), new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {

						CollectionEntity entity = FastJsonUtils.parseObject(
								baseJson.getObj(), CollectionEntity.class);
						judge=entity.getJudge();
						if(entity.getJudge().equals("1")){
							collectionimg.setBackgroundResource(R.drawable.like_sel);
						}else{
							collectionimg.setBackgroundResource(R.drawable.like_no);
						}
					}
				});
	}
	/**
	 * 页面初始化
	 */
	private void initdata() {
		back.setBackgroundResource(R.drawable.head_back);//返回按钮属性
		name.setText("房源详情");
		webView.getSettings().setJavaScriptEnabled(true);//启用JavaScript
		String uid = HouseAllianceApplication.UserPF.readUserId(); //获取登录后的ID
		// The user id is appended as a uid query parameter. For example, an extra of "base/detail"
		// with uid "12" loads "base/detail?uid=12".
		webView.loadUrl(this.getIntent().getStringExtra("url")+"?uid="+uid);
		Log.i("url========================", this.getIntent().getStringExtra("url")+"/"+uid);//路由地址
		telNumber = this.getIntent().getStringExtra("tel");
		dils_tel_namber.setText(telNumber);
		yz_name.setText(this.getIntent().getStringExtra("yz_name"));
		share.setBackgroundResource(R.drawable.share_sel);
	}

	/**
	 * 控件初始化XML 加载
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		tel = (ImageView) findViewById(R.id.tel);
		house_diel_name = (TextView) findViewById(R.id.house_diel_name);
		webView = (WebView) findViewById(R.id.webView1);
		right = (TextView) findViewById(R.id.window_head_right_textview);
		dils_tel_namber = (TextView) findViewById(R.id.dils_tel_namber);
		yz_name = (TextView) findViewById(R.id.house_diel_name);
		collectionimg = (ImageView) findViewById(R.id.window_head_right_image_one);//收藏
		collectionimg.setVisibility(View.VISIBLE);
		share = (ImageView) findViewById(R.id.window_head_right_image_two);//分享
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK's SSO sign-in returns through this activity's result. The handler
		// registered for requestCode completes authorization, and codes with no handler give null
		// and are passed over.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	private void initShare() {
		shareUtil = new ShareUtil(this);
		mController = shareUtil.getmController();
		// Passed to openShare on each share tap. On completion it shows the success toast only for
		// platforms other than WeChat friends and moments, and only when the status is 200.
		sns = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA arg0, int arg1,
					SocializeEntity arg2) {
				if (arg0 != SHARE_MEDIA.WEIXIN
						&& arg0 != SHARE_MEDIA.WEIXIN_CIRCLE) {
					if (arg1 == 200) {
						ToastOnly.show(context, "分享成功",Toast.LENGTH_LONG);
					}
				}
				mController.getConfig().registerListener(sns);
				mController.getConfig().cleanListeners();
			}
		};
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id. The cases cover back, the call dialog, the favorite toggle and
		// the share panel.
		switch (v.getId()) {
		case R.id.window_head_left_image://点击返回图标事件 
			finish();
			break;
		case R.id.tel://电话事件 打开对话框
			final Dialog dlg = new Dialog(context);// 创建一个Dialog
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉title
			dlg.setCanceledOnTouchOutside(false);// 外部点击无效
			dlg.show();// 显示
			Window window = dlg.getWindow();
			// The dialog's views are looked up through its window rather than the activity. The
			// activity layout also has a view with id R.id.tel (the call icon), and this lookup
			// finds the dialog's TextView instead.
			window.setContentView(R.layout.aciticity_tel_dialog);// 填充布局
			Button btnOK = (Button) window.findViewById(R.id.queding);
			TextView textView = (TextView) window.findViewById(R.id.tel);
			textView.setText(telNumber);// 设置拨打号码
		
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once, without the system dialer's confirmation step, so
					// this dialog is the user's only chance to back out.
					Uri uri = Uri.parse("tel:"+telNumber);
					Intent call = new Intent(Intent.ACTION_CALL, uri);
					startActivity((call));
					dlg.cancel();// 关闭对话框
				}
			});
			Button btnCancel = (Button) window.findViewById(R.id.quxiao);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();// 点击取消按钮事件
				}
			});
			break;
		case R.id.window_head_right_image_one://收藏事件
			// Every success and fail callback in both branches below dismisses this dialog.
			showProgressDialog(R.string.please_wait);
			// judge "0" sends "1" to add the favorite; any other value sends "0" to remove it. The
			// new state is read back from the response rather than flipped locally. For example,
			// judge "0" sends "1", the server replies judge "1", and the icon becomes like_sel.
			if(judge.equals("0")){
				AppAction.getInstance().getYzcollectionAdd(context, "1", HouseAllianceApplication.UserPF.readUserId()
						, this.getIntent().getStringExtra("sid"), new HttpResponseHandler(){

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								ToastUtil.Show(context, baseJson.getMessage());
								CollectionEntity entity = FastJsonUtils.parseObject(
										baseJson.getObj(), CollectionEntity.class);
								judge=entity.getJudge();
								if(entity.getJudge().equals("1")){
									collectionimg.setBackgroundResource(R.drawable.like_sel);
								}else{
									collectionimg.setBackgroundResource(R.drawable.like_no);
								}
								dismissProgressDialog();
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								super.onResponeseFail(reason, e);
								dismissProgressDialog();
								ToastUtil.Show(context, e);
							}
					
				});
			}else{
				AppAction.getInstance().getYzcollectionAdd(context,"0", HouseAllianceApplication.UserPF.readUserId()
						, this.getIntent().getStringExtra("sid"), new HttpResponseHandler(){
					
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								dismissProgressDialog();
								ToastUtil.Show(context, baseJson.getMessage());
								CollectionEntity entity = FastJsonUtils.parseObject(
										baseJson.getObj(), CollectionEntity.class);
								judge=entity.getJudge();
								if(entity.getJudge().equals("1")){
									collectionimg.setBackgroundResource(R.drawable.like_sel);
								}else{
									collectionimg.setBackgroundResource(R.drawable.like_no);
								}
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								super.onResponeseFail(reason, e);
								dismissProgressDialog();
								ToastUtil.Show(context, e);
							}
					});
			}
			break;
		case R.id.window_head_right_image_two:// 分享
			// The share uses the "img", "url" and "yz_name" extras as the image, the link and the
			// text.
			UMImage umImage = new UMImage(context, this.getIntent().getStringExtra("img"));
			String url =this.getIntent().getStringExtra("url");
			String content = this.getIntent().getStringExtra("yz_name");
					shareUtil.SSO();
					shareUtil.addQQPlatform(url,umImage,content);// 添加QQ分享
					shareUtil.addWXPlatform(url,umImage,content);// 添加微信好友分享
					// Configures the panel before opening it: the SDK toast is turned off, the
					// platform order is set, and the listed platforms are removed. openShare then
					// reports back through sns.
					mController.getConfig().closeToast();
					mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ,
							SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,
							SHARE_MEDIA.WEIXIN);
					mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,
							SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN,
							SHARE_MEDIA.SINA);
					mController.openShare(this, sns);
			break;
		}
	}

}
