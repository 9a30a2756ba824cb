/*
 * Home-screen fragment that shows a banner carousel loaded from the server and two image buttons
 * that both open TakeoutActivity once a login-time check passes. onCreateView looks up the views,
 * starts the banner request and attaches click handling. onResume then points both buttons at
 * either this fragment or GoLogin, depending on the stored login flag. Each button click shows a
 * shared progress dialog and calls getUserLoginTime with the stored phone and session key: success
 * passes "0" or "1" under the "ischuzu" extra, failure routes to LoginActivity. The banner list
 * field is shared between the loading callback and the slide click handlers.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widgt.dialog.RunManProgressDialog;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseFragment;
import com.obveria.housealliance.entity.GetListEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FirstActivity extends BaseFragment implements OnClickListener {
	/**
	 * Shared instance handed out by getInstance; stays null until the first call.
	 */
	private static FirstActivity firstActivity = null;
	private Context context;
	private TextView name;
	private ImageView chuzu;
	private ImageView ershou;
	/**
	 * Flag strings sent under the "ischuzu" extra: "0" for the chuzu button, "1" for the ershou
	 * button.
	 */
	private String ischuzu = "0";
	private String isershou = "1";
	/**
	 * One listener reused by onResume for both buttons while the user is not logged in.
	 */
	private GoLogin goLogin = new GoLogin();
	private SliderLayout index_slider_img;
	/**
	 * Banner entries from the last successful list response; slide click handlers index into it by
	 * the position stored in each slide's bundle.
	 */
	private ArrayList<GetListEntity> list = new ArrayList<GetListEntity>();

	private RunManProgressDialog progressDialog;
	private boolean backEnabled;

	public static FirstActivity getInstance() {
		// Lazily creates one instance and tests for null again after taking the lock, so two
		// threads that both pass the first test do not both construct it; the lock object is the
		// TakeoutActivity class.
		if (firstActivity == null) {
			synchronized (TakeoutActivity.class) {
				if (firstActivity == null) {
					firstActivity = new FirstActivity();
				}
			}
		}
		return firstActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_first, null);
		// context is taken from the host activity here, so it is set only once the view is
		// created; the click and network callbacks all rely on it.
		context = getActivity();
		// Views must be looked up before initInfo and initLis touch them.
		initView(view);
		initInfo(view);
		initLis(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		// One intent serves both outcomes: success starts it toward TakeoutActivity, and failure
		// retargets the same object to LoginActivity with setClass.
		Intent intent = new Intent(context, TakeoutActivity.class);
		switch (v.getId()) {
		case R.id.chuzu:
			showProgressDialog(R.string.please_wait);
			// The login-time check decides where the user goes; the dialog shown above is closed
			// in both the success and the failure callback.
			AppAction.getInstance().getUserLoginTime(context,
					HouseAllianceApplication.UserPF.readYz_tel(),
					HouseAllianceApplication.UserPF.readSession_key(),
					new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							dismissProgressDialog();
							ischuzu = "0";
							intent.putExtra("ischuzu", ischuzu);
							// The choice is also persisted, so a stored "0" means the chuzu entry
							// was taken.
							HouseAllianceApplication.UserPF.saveIsErshou("0");
							intent.putExtra("ischuzu", ischuzu);
							startActivity(intent);
						}

						public void onResponeseFail(BaseJsonEntity baseJson) {
							super.onResponeseFail(baseJson);
							dismissProgressDialog();
							ToastUtil.Show(context, baseJson.getMessage());
							// On this path any failure sends the user to login without clearing
							// the stored account fields.
							intent.setClass(context, LoginActivity.class);
							startActivity(intent);
						}
					});
			break;
		case R.id.ershou:
			showProgressDialog(R.string.please_wait);
			AppAction.getInstance().getUserLoginTime(context,
					HouseAllianceApplication.UserPF.readYz_tel(),
					HouseAllianceApplication.UserPF.readSession_key(),
					new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							dismissProgressDialog();
							isershou = "1";
							// Persists "1" so later screens can tell the ershou entry was taken;
							// the same "1" goes out under the "ischuzu" key.
							HouseAllianceApplication.UserPF.saveIsErshou("1");
							intent.putExtra("ischuzu", isershou);
							startActivity(intent);
						}

						public void onResponeseFail(BaseJsonEntity baseJson) {
							super.onResponeseFail(baseJson);
							dismissProgressDialog();
							ToastUtil.Show(context, baseJson.getMessage());
							// Only this exact server message, and only on the ershou path, wipes
							// the stored account fields, marks the user logged out and clears the
							// push alias by setting it to an empty string.
							if (baseJson.getMessage().equals("账号异常请重新登录")) {

								HouseAllianceApplication.UserPF.saveIsLogin("0");
								HouseAllianceApplication.UserPF.saveUserId("0");
								HouseAllianceApplication.UserPF.saveYz_tel("");
								HouseAllianceApplication.UserPF.saveUserP_name("");
								HouseAllianceApplication.UserPF.saveYz_htel("");
								HouseAllianceApplication.UserPF.saveYz_img("");
								HouseAllianceApplication.UserPF.saveYz_tel("");
								HouseAllianceApplication.UserPF.saveUserYz_name("");
								HouseAllianceApplication.UserPF.saveYz_pass("");
								HouseAllianceApplication.UserPF.saveYz_tel_Two("");
								// The alias result callback ignores the outcome, so a failed alias
								// reset goes unnoticed.
								JPushInterface.setAlias(context, "",
										new TagAliasCallback() {

											@Override
											public void gotResult(int arg0,
													String arg1, Set<String> arg2) {

											}
										});
							}
							intent.setClass(context, LoginActivity.class);
							startActivity(intent);
						}
					});
			break;

		default:
			break;
		}

	}

	/**
	 * Click handler for logged-out users: it opens LoginActivity and shows a please-log-in toast
	 * instead of running the login-time check.
	 */
	public class GoLogin implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intentLogin = new Intent(context, LoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.Show(context, "请登录后操作");
		}

	}

	@Override
	protected void initView(View view) {
		name = (TextView) view.findViewById(R.id.window_head_name);
		chuzu = (ImageView) view.findViewById(R.id.chuzu);
		ershou = (ImageView) view.findViewById(R.id.ershou);
		index_slider_img = (SliderLayout) view
				.findViewById(R.id.index_slider_img);

	}

	@Override
	protected void initInfo(View view) {
		name.setText("首页");
		// Clearing first means the carousel shows only the slides from the response that follows.
		index_slider_img.removeAllSliders();
		// 初始化轮播图片
		AppAction.getInstance().getRegGetList(context,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// Parses the payload into entries and replaces the list contents; with
						// three entries, the slides get positions 0, 1 and 2.
						List<GetListEntity> entity = FastJsonUtils
								.getObjectsList(baseJson.getObj(),
										GetListEntity.class);
						list.clear();
						list.addAll(entity);
						for (int i = 0; i < list.size(); i++) {
							GetListEntity entity1 = list.get(i);
							DefaultSliderView defaultSliderView = new DefaultSliderView(
									context);
							defaultSliderView.getBundle().putInt(
									"position", i);

							defaultSliderView
									.image(list.get(i).getTop_pic())
									.setOnSliderClickListener(
											new OnSliderClickListener() {
												@Override
												public void onSliderClick(
														BaseSliderView slider) {
													Intent intent = new Intent();
													// The position is read back from the tapped slide's
													// bundle, so tapping the slide at position 1 opens
													// SlideDilsActivity with the news URL of
													// list.get(1).
													int position = slider
															.getBundle()
															.getInt("position");
													intent.setClass(
															context,
															SlideDilsActivity.class);
													intent.putExtra(
															"url",
															list.get(
																	position)
																	.getNews_url());
													Log.i("position===============",
															position + "");
													startActivity(intent);
												}
											});
							defaultSliderView.getBundle().putInt("position", i);
							index_slider_img.addSlider(defaultSliderView);
						}
						// The indicator is set once all slides have been added.
						index_slider_img
								.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
					}
				});
	}

	@Override
	protected void initLis(View view) {
		// These assignments are provisional: onResume runs after onCreateView and replaces both
		// listeners according to the login flag.
		ershou.setOnClickListener(this);
		chuzu.setOnClickListener(this);
	}

	protected void IsLoginTime() {
	}

	@Override
	public void onResume() {
		// Re-checked on every resume, so a login or logout made on another screen takes effect on
		// return; any value other than "1" counts as logged out.
		if (HouseAllianceApplication.UserPF.readIsLogin().equals("1")) {
			ershou.setOnClickListener(this);
			chuzu.setOnClickListener(this);
		} else {
			ershou.setOnClickListener(goLogin);
			chuzu.setOnClickListener(goLogin);
		}
		super.onResume();
	}

	private boolean isExit = false;

	/**
	 * Creates the dialog once per fragment instance and reuses it afterwards; it is cancelable, so
	 * the user can dismiss it with back.
	 */
	private void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new RunManProgressDialog(getActivity());
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}
	}

	public void showProgressDialog(int resourcesid) {
		createProgressDialog();

		// Skips show when the dialog is already visible, so repeated taps do not stack dialogs.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Guards against a dismiss call made before any dialog exists.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
