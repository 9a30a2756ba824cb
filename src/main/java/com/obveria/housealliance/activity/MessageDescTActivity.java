/*
 * Shows one message like MessageDescActivity, but reads only the message id from the intent and
 * takes the title, time and text from the server. initProblem calls getMessage with that id and
 * the user id. It parses the response as a single MessageEntity and writes its fields into the
 * views that initView found. The header title and back button are set up locally before the
 * request goes out.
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
import com.obveria.housealliance.entity.MessageEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class MessageDescTActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private TextView time;
	private TextView desc;
	private Context context = this;
	private ImageView back;
	private TextView name;
	private String messageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_desc);
		// initView runs before initInfo and initProblem, since both write into its views, the
		// latter from its later response callback.
		initView();
		initInfo();
		initProblem();
	}

	private void initProblem() {
		showProgressDialog(R.string.list_loading);
		// The id is kept in a field as well as sent; MessageActivity makes the same call with "-1"
		// to get the whole list instead.
		messageId = getIntent().getStringExtra("id");
		AppAction.getInstance().getMessage(context, messageId, HouseAllianceApplication.UserPF.readUserId(),
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						dismissProgressDialog();
						MessageEntity entities = FastJsonUtils.parseObject(baseJson.getObj(), MessageEntity.class);
						title.setText(entities.getTitle());
						time.setText(entities.getTime());
						desc.setText(entities.getProblem_message());
					}

				});
	}

	private void initInfo() {
		back.setBackgroundResource(R.drawable.head_back);
		back.setOnClickListener(this);
		name.setText("消息详情");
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
		case R.id.window_head_left_image:
			finish();
			break;
		default:
			break;
		}
	}
}
