/*
 * Shows one message's title, time and text, taken from the intent extras that MessageActivity
 * sets, under a header with a back button. It also sends getProblem with the message id and the
 * user id behind a progress dialog. The success callback only closes the dialog, so the response
 * does not change what is shown.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class MessageDescActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private TextView time;
	private TextView desc;
	private Context context = this;
	private ImageView back;
	private TextView name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_desc);
		// initView must run first, because initInfo and the request callback write into the views
		// it looks up.
		initView();
		initInfo();
		initProblem();
	}

	private void initProblem() {
		// The dialog stays up until the success callback runs; no failure handler is overridden
		// here.
		showProgressDialog(R.string.list_loading);
		AppAction.getInstance().getProblem(context, getIntent().getStringExtra("id"),
				HouseAllianceApplication.UserPF.readUserId(), new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						dismissProgressDialog();

					}
				});
	}

	private void initInfo() {
		back.setBackgroundResource(R.drawable.head_back);
		back.setOnClickListener(this);
		name.setText("消息详情");
		title.setText(getIntent().getStringExtra("title"));
		time.setText(getIntent().getStringExtra("time"));
		desc.setText(getIntent().getStringExtra("desc"));
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		title = (TextView) findViewById(R.id.message_title);
		time = (TextView) findViewById(R.id.message_time);
		desc = (TextView) findViewById(R.id.message_desc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left image acts as the back button; finishing returns to the message list.
		case R.id.window_head_left_image:
			finish();
			break;
		default:
			break;
		}
	}
}
