/*
 * Routes the push SDK's broadcasts by action. A received notification is rebroadcast as
 * main.point. An opened notification opens MessageDescTActivity for the id in its JSON extras. A
 * custom message opens ReceiverDieaAcitivity. All other actions are ignored.
 */
package com.obveria.housealliance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obveria.housealliance.activity.MessageDescTActivity;
import com.obveria.housealliance.activity.ReceiverDieaAcitivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: PushReceiver
 * @Description: 推送服务的广播：收到通知时点亮主页消息标签的红点，打开通知时显示该条消息，
 *               自定义消息（账号在别处登录）时转到重新登录
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			// MainActivity 收到后显示 child_checkbox
			context.sendBroadcast(new Intent("main.point"));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			// 通知的附加字段是 JSON，其中 id 为消息的 id
			String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			try {
				Intent desc = new Intent(context, MessageDescTActivity.class);
				desc.putExtra("id", new JSONObject(extra).getString("id"));
				// The context here is not an activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				desc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(desc);
			} catch (JSONException e) {
				Log.e("PushReceiver", "通知没有消息id: " + extra);
			}
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			Intent diea = new Intent(context, ReceiverDieaAcitivity.class);
			diea.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Also started from the receiver's context, so the same flag is needed.
			context.startActivity(diea);
		}
	}
}
