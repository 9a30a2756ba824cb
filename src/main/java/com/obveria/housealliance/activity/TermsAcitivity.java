/*
 * Shows the privacy terms page in a WebView, with a header back button that closes the screen.
 */
package com.obveria.housealliance.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.housealliance.R;
import com.obveria.housealliance.base.BaseActivity;

public class TermsAcitivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView name;
	private WebView webView;
	/**
	 * The address loaded once when the view is set up.
	 */
	private String url = "http://app-host.example/user/ac_user/user_protocol";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_terms);
		initView();
	}
	private void initView(){
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("隐私条款");
		webView = (WebView) findViewById(R.id.webView_terms);
		// JavaScript is turned on before loading so scripts on the terms page can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		
		Log.i("url",url);
		back.setOnClickListener(this);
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
