/*
 * Shows a fixed web page in a WebView under a header titled 中介联盟. inifView binds the header and
 * WebView, sets the title and back icon, enables JavaScript and loads the page as soon as the
 * activity is created. The back icon is the only handled click, and it closes the activity.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.housealliance.R;
import com.obveria.housealliance.base.BaseActivity;

/**
 * 中介联盟
 */
public class IntermediaryAllianceActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private ImageView back;
	private TextView name;
	/**
	 * Loaded once in inifView, as is, with no user id or other parameter appended.
	 */
	private String url = "http://fm.app.example/base_set/ac_base/about";
	private WebSettings webSettings;
	private WebView send_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fend_web);
		inifView();
	}

	private void inifView() {
		name = (TextView) findViewById(R.id.window_head_name);
		name.setText("中介联盟");
		back = (ImageView) findViewById(R.id.window_head_left_image);
		back.setOnClickListener(this);
		back.setBackgroundResource(R.drawable.head_back);
		send_webView = (WebView) findViewById(R.id.send_webView);
		webSettings = send_webView.getSettings();
		// JavaScript is enabled before loadUrl, so the page's scripts run from the first load.
		webSettings.setJavaScriptEnabled(true); // 启用JavaScript
		send_webView.loadUrl(url);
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
