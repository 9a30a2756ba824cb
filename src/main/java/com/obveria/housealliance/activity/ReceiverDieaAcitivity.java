/*
 * Logs the user out when the button is pressed. The stored login fields in the application's
 * UserPF preferences are reset and the push alias is cleared. LoginActivity is then started and
 * this screen finishes.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obveria.housealliance.R;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseActivity;

import java.util.Set;

/**
 * 
 * @ClassName: ReceiverDieaAcitivity
 * @Description: 清除登录信息并跳转到登录页
 */
public class ReceiverDieaAcitivity extends BaseActivity {
	private Button button;
	private Context context = this;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.receiver_diea_activity);

		initView();		
	}

	private void initView() {
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login flag and user id become "0" and the profile fields become empty
				// strings, so later reads of UserPF see a logged-out user.
				HouseAllianceApplication.UserPF.saveIsLogin("0");
				HouseAllianceApplication.UserPF.saveUserId("0");
				HouseAllianceApplication.UserPF.saveYz_tel("");
				HouseAllianceApplication.UserPF.saveUserP_name("");
				HouseAllianceApplication.UserPF.saveYz_htel("");
				HouseAllianceApplication.UserPF.saveYz_img("");
				HouseAllianceApplication.UserPF.saveYz_tel("");
				HouseAllianceApplication.UserPF.saveYz_pass("");
				HouseAllianceApplication.UserPF.saveYz_tel_Two("");
				// An empty alias detaches this device from the user's JPush alias; the callback
				// ignores the result.
				JPushInterface.setAlias(context, "", new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1,
							Set<String> arg2) {
						
					}
				});
				Intent intentLogin = new Intent(context, LoginActivity.class);
				startActivity(intentLogin);
				// Finishing removes this screen from the back stack, so Back from the login screen
				// does not come back here.
				finish();

			}
		});
	}
	/**
	 *
	 * @Description: 按键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}
}
