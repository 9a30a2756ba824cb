/*
 * Shows a web page whose address comes from the launching intent's "url" extra, under a header
 * with a back image and a fixed title. Tapping the back image closes the screen.
 */
package com.obveria.housealliance.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.housealliance.R;
import com.obveria.housealliance.base.BaseActivity;

public class SlideDilsActivity extends BaseActivity implements
		OnClickListener {
	private ImageView back;
	private TextView name;
	private WebView silde_web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题   
		setContentView(R.layout.activity_silder_dils);
		// initView must run first because initdata uses the views it looks up.
		initView();
		initdata();
	}

	private void initdata() {
		back.setBackgroundResource(R.drawable.head_back);
		back.setOnClickListener(this);
		silde_web.loadUrl(this.getIntent().getStringExtra("url"));
		name.setText("幻灯片详情");
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		silde_web = (WebView) findViewById(R.id.silde_web);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			SlideDilsActivity.this.finish();
			break;
		default:
			break;
		}

	}

}
