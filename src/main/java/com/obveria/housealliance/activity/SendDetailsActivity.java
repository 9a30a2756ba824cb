/*
 * Shows a house detail page in a WebView with JavaScript enabled. The header is titled, and its
 * back image finishes the activity. The page address comes from the "url" extra of the launching
 * intent and is loaded once, when the view is set up in onCreate.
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

public class SendDetailsActivity extends BaseActivity implements View.OnClickListener{
	private Context context = this;
	private ImageView back;
	private TextView name;
	private WebView send_webView;
	private WebSettings webSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fend_web);
		inifView();
	}
	
	private void inifView() {
		name = (TextView) findViewById(R.id.window_head_name);
		name.setText("房源详情");
		back = (ImageView) findViewById(R.id.window_head_left_image);
		back.setOnClickListener(this);
		back.setBackgroundResource(R.drawable.head_back);
		send_webView=(WebView)findViewById(R.id.send_webView);
		webSettings=send_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The "url" extra is read once here; the page is not reloaded when a new intent arrives
		// later.
		send_webView.loadUrl(getIntent().getStringExtra("url"));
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
