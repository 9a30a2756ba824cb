/*
 * Builds the "me" tab: a header with the stored user's name, phone and picture, and entries that
 * open the related screens. onCreateView calls initView, initInfo and initLis in that order, since
 * the last two use views the first looks up. onResume then points the entries either at this
 * fragment or at GoLogin, based on the stored login flag, so logged-out taps go to the login
 * screen instead. The header's right text logs out after confirmation, clearing the stored user
 * fields and the push alias before opening LoginActivity.
 */
package com.obveria.housealliance.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseFragment;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.util.Set;

/**
 * 我的
 */
public class MeActivity extends BaseFragment implements View.OnClickListener {

	private LinearLayout me_shoucang;// 我的收藏
	private LinearLayout me_fand;// 我的发单
	private LinearLayout me_liulan;// 浏览记录
	private RelativeLayout me_jisuanqi;// 房贷计算器
	private RelativeLayout me_tongxunlu;// 中介通讯录
	private RelativeLayout me_lianmeng;// 中介联盟
	private RelativeLayout me_fankui;// 反馈
	private RelativeLayout me_kufu;// 客服
	private TextView user_name;// 用户名
	private TextView name;// 标题
	private TextView right;// 注销
	private RoundImageView titleImg;// head
	private TextView user_tel;
	private LinearLayout me_layout;// 个人主页
	private Context context;
	/**
	 * One shared listener, put on the entries by onResume whenever no user is logged in.
	 */
	private GoLogin goLogin = new GoLogin();

	private PullToRefreshListView me_listview;
	
	private static  MeActivity meActivity = null;
	
	/**
	 * Returns a lazily created shared instance, testing for null once before and once inside a
	 * block synchronized on TakeoutActivity.class.
	 */
	public static   MeActivity getInstance() {  
        if (meActivity == null)   
            synchronized (TakeoutActivity.class) {   
                if(meActivity == null)                 {  
                	meActivity = new MeActivity();   
                }   
            }   
        return meActivity;  
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the XML root are not applied.
		View view = inflater.inflate(R.layout.activity_me, null);
		context = getActivity();
		// initInfo and initLis use fields that initView sets, so it must run first.
		initView(view);
		initInfo(view);
		initLis(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		name = (TextView) view.findViewById(R.id.window_head_name);
		right = (TextView) view.findViewById(R.id.window_head_right_textview);
		me_shoucang = (LinearLayout) view.findViewById(R.id.me_shoucang);
		me_fand = (LinearLayout) view.findViewById(R.id.me_fand);
		me_liulan = (LinearLayout) view.findViewById(R.id.me_liulan);
		me_jisuanqi = (RelativeLayout) view.findViewById(R.id.me_jisuanqi);
		me_tongxunlu = (RelativeLayout) view.findViewById(R.id.me_tongxunlu);
		me_lianmeng = (RelativeLayout) view.findViewById(R.id.me_lianmeng);
		me_fankui = (RelativeLayout) view.findViewById(R.id.me_fankui);
		me_kufu = (RelativeLayout) view.findViewById(R.id.me_kufu);
		user_name = (TextView) view.findViewById(R.id.me_user_name_textview);
		user_tel = (TextView) view.findViewById(R.id.me_user_tel);
		me_layout = (LinearLayout) view.findViewById(R.id.me_layout);
		titleImg = (RoundImageView) view.findViewById(R.id.me_user_pic);
	}

	@Override
	protected void initInfo(View view) {
		name.setText("我的");
		right.setVisibility(View.VISIBLE);
		right.setText("注销");
	}

	@Override
	protected void initLis(View view) {
		// Every entry starts out pointing at this fragment; onResume, which runs later, may point
		// them at goLogin instead.
		right.setOnClickListener(this);
		me_shoucang.setOnClickListener(this);
		me_fand.setOnClickListener(this);
		me_liulan.setOnClickListener(this);
		me_jisuanqi.setOnClickListener(this);
		me_tongxunlu.setOnClickListener(this);
		me_lianmeng.setOnClickListener(this);
		me_fankui.setOnClickListener(this);
		me_kufu.setOnClickListener(this);
		me_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.me_layout:
			intent.setClass(context, UserActivity.class);

			startActivity(intent);
			break;
		case R.id.me_shoucang:// 收藏
			intent.setClass(context, MyCollection.class);
			startActivity(intent);// 进入收藏
			break;

		case R.id.me_fand:// 我的发单
			intent.setClass(context, MySendActivity.class);
			startActivity(intent);
			break;

		case R.id.me_liulan:// 我的浏览记录
			intent.setClass(context, BrowsingHistoryActivity.class);
			startActivity(intent);
			break;

		case R.id.me_jisuanqi:// 房贷计算器
			intent.setClass(context, HouseCalculator.class);
			startActivity(intent);
			break;

		case R.id.me_tongxunlu:// 中介通讯录
			intent.setClass(context, IntermediaryBookActivity.class);
			startActivity(intent);
			break;

		case R.id.me_lianmeng:// 中介联盟
			intent.setClass(context, IntermediaryAllianceActivity.class);
			startActivity(intent);
			break;

		case R.id.me_fankui:// 意见反馈
			intent.setClass(context, FeedbackActivity.class);
			startActivity(intent);
			break;

		case R.id.me_kufu:// 客服
			final Dialog dlg = new Dialog(context);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Taps outside the dialog do not close it, so only the two buttons do.
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			Window window = dlg.getWindow();
			// 设置窗口的内容页面,xml文件
			window.setContentView(R.layout.activity_tel_dialog);
			Button btnOK = (Button) window.findViewById(R.id.queding);

			TextView nt_text = (TextView) window.findViewById(R.id.tel);
			nt_text.setText(R.string.me_tel);
			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("tel:55501234");
					// ACTION_CALL places the call at once, without showing the dialer first;
					// Android allows this only when the app holds the call-phone permission.
					Intent call = new Intent(Intent.ACTION_CALL, uri);
					startActivity(call);

					dlg.cancel();
				}
			});

			Button btnCancel = (Button) window.findViewById(R.id.quxiao);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			break;
		case R.id.window_head_right_textview:
			// Any login flag except "0" counts as logged in here, while onResume needs exactly "1"
			// to treat the user as logged in.
			if (!HouseAllianceApplication.UserPF.readIsLogin().equals("0")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("提示").setMessage("您确定注销登录？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Local state is cleared only in the success callback, so
										// a failed logout request leaves the stored user fields
										// unchanged.
										AppAction
												.getInstance()
												.getUserLogout(
														context,
														HouseAllianceApplication.UserPF
																.readUserId(),
														new HttpResponseHandler() {
															@Override
															public void onResponeseSucess(
																	int statusCode,
																	BaseJsonEntity baseJson) {
																// Resets the login flag and the user id to "0" and
																// blanks the stored profile fields, so the next
																// onResume shows the logged-out header.
																HouseAllianceApplication.UserPF
																		.saveIsLogin("0");
																HouseAllianceApplication.UserPF
																		.saveUserId("0");
																HouseAllianceApplication.UserPF
																		.saveYz_tel("");
																HouseAllianceApplication.UserPF
																		.saveUserP_name("");
																HouseAllianceApplication.UserPF
														.saveUserYz_name("");
																HouseAllianceApplication.UserPF
														.saveYz_htel("");
																HouseAllianceApplication.UserPF
																		.saveYz_img("");
																HouseAllianceApplication.UserPF
																		.saveYz_tel("");
																HouseAllianceApplication.UserPF
																		.saveYz_pass("");
																HouseAllianceApplication.UserPF
																		.saveYz_tel_Two("");
																Intent intentLogin = new Intent(
																		context,
																		LoginActivity.class);
																// Setting an empty alias clears this device's push
																// alias; the callback ignores the result.
																JPushInterface
																		.setAlias(
																				context,
																				"",
																				new TagAliasCallback() {
																					@Override
																					public void gotResult(
																							int arg0,
																							String arg1,
																							Set<String> arg2) {

																					}
																				});
																startActivity(intentLogin);

															}
														});

									}
								}).setNegativeButton("取消", null);
				alert.create().show();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the tab, so the header and listeners follow any login or logout
		// done elsewhere.
		if (HouseAllianceApplication.UserPF.readIsLogin().equals("1")) {
			user_name.setText(HouseAllianceApplication.UserPF.readUserP_name());
			user_tel.setText(HouseAllianceApplication.UserPF.readYz_tel_Two());
			ImageLoader.getInstance().displayImage(
					HouseAllianceApplication.UserPF.readUploadPic(), titleImg,
					ImageLoaderUtil.getPoints());
			me_shoucang.setOnClickListener(this);
			me_fand.setOnClickListener(this);
			me_liulan.setOnClickListener(this);
			me_jisuanqi.setOnClickListener(this);
			me_tongxunlu.setOnClickListener(this);
			me_lianmeng.setOnClickListener(this);
			me_fankui.setOnClickListener(this);
			me_kufu.setOnClickListener(this);
		} else {

			// In the logged-out branch, the phone line shows the stored name, which a logout has
			// set to blank.
			user_name.setText(getResources().getString(R.string.you_no_login));
			user_tel.setText(HouseAllianceApplication.UserPF.readUserP_name());
			ImageLoader.getInstance().displayImage(
					HouseAllianceApplication.UserPF.readUploadPic(), titleImg,
					ImageLoaderUtil.getPoints());
			// Every entry except the personal page row and the logout text now opens login
			// instead.
			me_shoucang.setOnClickListener(goLogin);
			me_fand.setOnClickListener(goLogin);
			me_liulan.setOnClickListener(goLogin);
			me_jisuanqi.setOnClickListener(goLogin);
			me_tongxunlu.setOnClickListener(goLogin);
			me_lianmeng.setOnClickListener(goLogin);
			me_fankui.setOnClickListener(goLogin);
			me_kufu.setOnClickListener(goLogin);

		}
	}

	/**
	 * Opens the login screen and shows a toast asking the user to log in first.
	 */
	public class GoLogin implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intentLogin = new Intent(context, LoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.showToast(context, "请登录后操作");
		}

	}

}
