/*
 * Mortgage calculator screen that shows a remote calculator page in a WebView with JavaScript
 * turned on, under a header whose back button finishes the activity.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.housealliance.R;
import com.obveria.housealliance.base.BaseActivity;

/**
 * 房贷计算器
 */
public class HouseCalculator extends BaseActivity implements OnClickListener {
	private ImageView back;// 上一页
	private TextView name;// 标题
	/**
	 * Found through the send_webView id in the activity_fend_web layout.
	 */
	private WebView calculator_webView;
	private WebSettings webSettings;
	private Context context = this;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fend_web);
		initView();
		initDate();
		setListener();
	}

	// 设置监听
	private void setListener() {
		back.setOnClickListener(this);
	}

	// 初始化数据
	private void initDate() {
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("房贷计算器");
	}

	// 获取id
	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		calculator_webView = (WebView) findViewById(R.id.send_webView);
		// The page is requested as soon as the view is found, and the settings below are applied
		// to the same WebView right after the load call.
		calculator_webView.loadUrl("http://calc.example/integral/ac_integral/yz_home_d");
		webSettings = calculator_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);//使javascript生效。
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left image is the only handled view; any other click does nothing.
		case R.id.window_head_left_image:// 后退
			finish();
			break;

		default:
			break;
		}
	}

}
