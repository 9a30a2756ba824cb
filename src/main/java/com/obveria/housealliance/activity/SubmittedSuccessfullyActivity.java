/*
 * Confirmation screen with a fixed "申请成功" title. Both the header back image and the button simply
 * close it, returning to whatever screen is below it in the back stack.
 */
package com.obveria.housealliance.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.housealliance.R;
import com.obveria.housealliance.base.BaseActivity;

public class SubmittedSuccessfullyActivity extends BaseActivity implements
		OnClickListener {
	private TextView name;
	private ImageView back;
	private Button button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which follows immediately.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题   
		setContentView(R.layout.activity_submitted_successfully);
		initView();
		initDate();
	}

	private void initDate() {
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("申请成功");
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		button=(Button) findViewById(R.id.button);
		// Listeners are registered here in initView, before initDate runs, so both views already
		// close the screen once onCreate finishes.
		button.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			SubmittedSuccessfullyActivity.this.finish();
			break;
		case R.id.button:
			SubmittedSuccessfullyActivity.this.finish();
			break;
		default:
			break;
		}

	}
}
