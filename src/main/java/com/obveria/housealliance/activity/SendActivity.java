/*
 * A fragment for the publish screen with two image buttons: send_chuzu opens SendWebActivity and
 * send_ershou opens SendErbActivity. getInstance hands out one shared instance, created lazily.
 * onCreateView inflates the layout, takes the hosting activity as context, then runs the init
 * steps in order: find views, set the title, attach listeners.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.housealliance.R;
import com.obveria.housealliance.base.BaseFragment;

public class SendActivity extends BaseFragment implements View.OnClickListener {
	private Context context;
	private static SendActivity sendActivity = null;
	private TextView name;
	private ImageView send_chuzu;
	private ImageView send_ershou;

	/**
	 * The second null check inside the lock stops two threads that both saw null from creating two
	 * instances; after the first call the same object is returned every time.
	 */
	public static SendActivity getInstance() {
		if (sendActivity == null) {
			synchronized (TakeoutActivity.class) {
				if (sendActivity == null) {
					sendActivity = new SendActivity();
				}
			}
		}
		return sendActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so layout parameters from the container are not applied to
		// the root view.
		View view = inflater.inflate(R.layout.activity_send, null);
		// onClick uses this context to build intents, so it has to be set before the listeners are
		// attached in initLis.
		context = getActivity();
		initView(view);
		initInfo(view);
		initLis(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		name = (TextView) view.findViewById(R.id.window_head_name);
		send_chuzu = (ImageView) view.findViewById(R.id.send_chuzu);
		send_ershou = (ImageView) view.findViewById(R.id.send_ershou);
	}

	@Override
	protected void initInfo(View view) {
		name.setText("发布");
	}

	@Override
	protected void initLis(View view) {
		send_chuzu.setOnClickListener(this);
		send_ershou.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent is built per click, and its target class depends on which button was tapped;
		// any other id starts nothing.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.send_chuzu:
			i.setClass(context, SendWebActivity.class);
			startActivity(i);
			break;
		case R.id.send_ershou:
			i.setClass(context, SendErbActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}
}
