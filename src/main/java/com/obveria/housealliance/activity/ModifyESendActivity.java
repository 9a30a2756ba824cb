/*
 * Shows a web page for changing one item, named by the "sid" extra. The page address comes from
 * AppAction.getHomeEdit and is loaded when that request succeeds. Script in the page can call
 * openSubmitImg on the object registered as "android_ersf_submit_img". That call opens
 * ModifyESubmitImgActivity with the ids and closes this screen. The back key steps back through
 * the page history before it leaves the screen.
 */
package com.obveria.housealliance.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.SendWebEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class ModifyESendActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context = ModifyESendActivity.this;

	private ImageView back;
	private TextView name;
	private WebView send_webView;
	private WebSettings webSettings;

	private String s_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fend_web);

		// inifView must run first, because it sets the WebView and reads s_id, and initUid needs
		// both.
		inifView();

		initUid();
	}

	private void inifView() {
		name = (TextView) findViewById(R.id.window_head_name);
		name.setText("修改");
		back = (ImageView) findViewById(R.id.window_head_left_image);
		back.setOnClickListener(this);
		back.setBackgroundResource(R.drawable.head_back);

		send_webView = (WebView) findViewById(R.id.send_webView);
		webSettings = send_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		s_id = getIntent().getStringExtra("sid");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUid() {
		AppAction.getInstance().getHomeEdit(context,s_id, new HttpResponseHandler() {
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				SendWebEntity swe = FastJsonUtils.parseObject(baseJson.getObj(),
						SendWebEntity.class);
				send_webView.loadUrl(swe.getUrl());
			}
		});
		// Script in the loaded page reaches this object as window.android_ersf_submit_img, and
		// only methods marked @JavascriptInterface can be called from it.
		send_webView.addJavascriptInterface(new androidinterface(),
				"android_ersf_submit_img");

	}

	class androidinterface {
		@JavascriptInterface
		public void openSubmitImg(String id, String url) {
			Intent intent = new Intent(ModifyESendActivity.this,
					ModifyESubmitImgActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("url", url);
			intent.putExtra("is", "mer");
			intent.putExtra("s_id", s_id);
			startActivity(intent);
			ModifyESendActivity.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is used up only while the WebView has history to go back to; otherwise the
		// default handling closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && send_webView.canGoBack()) {
			send_webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			finish();
			break;

		default:
			break;
		}
	}
}
