/*
 * Opens a server-provided edit page in a WebView for the listing named by the sid extra. initUid
 * asks getPublishEdit for the page address, loads it on success, and exposes a JavaScript bridge
 * named android_submit_img. When the page calls openSubmitImg, ModifyCSubmitImgActivity starts
 * with the page's id and url plus this listing's s_id, and this screen closes. The back key first
 * steps through the WebView's history.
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

public class ModifyCSendActivity extends BaseActivity implements View.OnClickListener {

	private WebView send_webView;
	private WebSettings webSettings;
	private ImageView back;
	private TextView name;
	private Context context = this;
	private String s_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fend_web);
		// inifView must run first: it reads s_id and looks up the WebView that initUid uses.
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
		AppAction.getInstance().getPublishEdit(context, s_id, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				SendWebEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), SendWebEntity.class);
				send_webView.loadUrl(entity.getUrl());
			}
		});
		// A WebView exposes an added object from its next page load; the page is loaded only in
		// the response callback, so in the usual asynchronous case the bridge is in place before
		// it.
		send_webView.addJavascriptInterface(new androidinterface(), "android_submit_img");
	}

	class androidinterface {
		@JavascriptInterface
		public void openSubmitImg(String id, String url) {
			Intent intent = new Intent(ModifyCSendActivity.this, ModifyCSubmitImgActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("url", url);
			// The receiving screen reads s_id as the listing id for its image requests, along with
			// url.
			intent.putExtra("s_id", s_id);
			intent.putExtra("is", "mchu");
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back returns to its previous page; only on the first page
		// does it fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && send_webView.canGoBack()) {
			send_webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
