/*
 * Hosts a web form for publishing a rental listing. onCreate sets up the header and a WebView with
 * JavaScript enabled, then initUid sends getFyzPublish with the stored user id. The response gives
 * the page URL to load and a user_rund value. Page JavaScript can call openSubmitImg through the
 * "android_submit_img" bridge, which starts SubmitImgActivity with the id, url, user_rund and "is"
 * set to "chu", then finishes this screen. Back goes through web history first and otherwise asks
 * before leaving.
 */
package com.obveria.housealliance.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.SendWebEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class SendWebActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private ImageView back;
	private TextView name;
	private WebView send_webView;
	private WebSettings webSettings;
	/**
	 * Filled in only when getFyzPublish succeeds. It stays null before then or if the request
	 * fails, and that null reaches SubmitImgActivity.
	 */
	private String user_rund;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fend_web);
		inifView();
		initUid();
	}

	private void inifView() {
		name = (TextView) findViewById(R.id.window_head_name);
		name.setText("发布出租房");
		back = (ImageView) findViewById(R.id.window_head_left_image);
		back.setOnClickListener(this);
		back.setBackgroundResource(R.drawable.head_back);
		send_webView = (WebView) findViewById(R.id.send_webView);
		webSettings = send_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initUid() {
		// Only success is handled here; if the request fails, nothing is loaded into the WebView.
		AppAction.getInstance().getFyzPublish(context,
				HouseAllianceApplication.UserPF.readUserId(),
				new HttpResponseHandler() {
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						SendWebEntity entity = FastJsonUtils.parseObject(
								baseJson.getObj(), SendWebEntity.class);
						user_rund = entity.getUser_rund();
						send_webView.loadUrl(entity.getUrl());
					};
				});
		// Registering the bridge before the callback loads the URL makes "android_submit_img"
		// available to that page.
		send_webView.addJavascriptInterface(new androidinterface(),
				"android_submit_img");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView history while there is any. After that, a single press
		// (repeat count 0) asks for confirmation, and repeats from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && send_webView.canGoBack()) {
			send_webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			// Unlike the back key, the header button ignores web history and goes straight to the
			// confirmation dialog.
			dialog();
			break;
		default:
			break;
		}
	}

	protected void dialog() {
		// "确定" dismisses the dialog and finishes the activity, while "取消" has a null listener and
		// just closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("提示")
				.setMessage("此房源还未发布，确认离开")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						}).setNegativeButton("取消", null);
		alert.create().show();
	}

	class androidinterface {
		@JavascriptInterface
		public void openSubmitImg(String id, String url) {
			Intent intent = new Intent(SendWebActivity.this,
					SubmitImgActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("url", url);
			intent.putExtra("user_rund", user_rund);
			intent.putExtra("is", "chu");
			startActivity(intent);
			// This screen is closed, so back from the image screen does not return to the form.
			finish();
		}
	}
}
