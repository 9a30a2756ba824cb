/*
 * Edits the user's name, landline and second phone number, which are stored in
 * HouseAllianceApplication.UserPF. The fields are filled from the stored values when the screen is
 * created and again on every resume. The confirm button in the header checks the input and then
 * sends getUserEdit with the stored user id. On success, the returned UserEntity is written back
 * to UserPF and the screen closes; on failure the server message is shown.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.app.UserPF;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.UserEntity;
import com.obveria.housealliance.utils.IdentityUtil;
import com.obveria.housealliance.utils.ValidateUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class ModifyUserActivity extends BaseActivity implements View.OnClickListener {

	private Context context = ModifyUserActivity.this;

	private IdentityUtil util = new IdentityUtil();
	private EditText username;
	private EditText phone;
	private EditText tel;
	private TextView name;
	private ImageView back;
	private TextView modify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_modify);
		initView();
		initDate();
		initlis();
	}

	private void initlis() {
		back.setOnClickListener(this);
		modify.setOnClickListener(this);

	}

	private void initDate() {

		name.setText("个人信息修改");
		back.setBackgroundResource(R.drawable.head_back);
		modify.setText("确认");
		modify.setVisibility(View.VISIBLE);
		tel.setText(HouseAllianceApplication.UserPF
				.readYz_htel());
		phone.setText(HouseAllianceApplication.UserPF
				.readYz_tel_Two());
		username.setText(HouseAllianceApplication.UserPF
				.readUserP_name());
	// Puts the cursor after the name. The length comes from the stored name, which is the same
	// text just set into the field.
	CharSequence text = username.getText();
	if (text instanceof Spannable) {
	    Spannable spanText = (Spannable)text;
	    Selection.setSelection(spanText,
	    		HouseAllianceApplication.UserPF
	        		.readUserP_name().length());
	}
	}

	private void initView() {
		username = (EditText) findViewById(R.id.user_Name_Edit);
		phone = (EditText) findViewById(R.id.user_Phone_Edit);
		tel = (EditText) findViewById(R.id.user_Tel_Edit);
		name = (TextView) findViewById(R.id.window_head_name);
		back = (ImageView) findViewById(R.id.window_head_left_image);
		modify = (TextView) findViewById(R.id.window_head_right_textview);
	}
	
	/**
	 * Runs after onCreate and on every return to the screen. It refills the fields from UserPF, so
	 * text typed but not submitted is replaced by the stored values.
	 */
	protected void onResume() {
		super.onResume();
		modify.setVisibility(View.VISIBLE);
		tel.setText(HouseAllianceApplication.UserPF
				.readYz_htel());
		phone.setText(HouseAllianceApplication.UserPF
				.readYz_tel_Two());
		username.setText(HouseAllianceApplication.UserPF
				.readUserP_name());
		CharSequence text = username.getText();
		if (text instanceof Spannable) {
		    Spannable spanText = (Spannable)text;
		    Selection.setSelection(spanText, text.length());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_textview:
			Intent intent = new Intent();
			String yz_pname = username.getText().toString();

			String yz_htel = tel.getText().toString();

			String yz_tel_two = phone.getText().toString();

			// Checks run in order and stop at the first failure. The name must be non-empty. The
			// landline field must hold 7 or 8 characters, so "1234567" passes and "123456" shows
			// the landline message. The phone field must then pass ValidateUtil.isTel.
			if (yz_pname.length() == 0) {
				ToastUtil.Show(context, "请输入姓名");
			} else if (tel.length() != 8 && tel.length() != 7) {
				ToastUtil.Show(context, "请填写固定电话");
			} else if (!ValidateUtil.isTel(phone)) {
				ToastUtil.Show(context, "请填写正确的固话");
			} else {
				showProgressDialog(R.string.list_loading);
				// The progress dialog stays up until one of the two callbacks dismisses it.
				AppAction.getInstance().getUserEdit(
						context,
						HouseAllianceApplication.UserPF.readUserId(),
						yz_pname, yz_htel, yz_tel_two,
						new HttpResponseHandler() {
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								dismissProgressDialog();

								ToastUtil
										.Show(context, baseJson.getMessage());
								UserEntity userEntity = FastJsonUtils
										.parseObject(baseJson.getObj(),
												UserEntity.class);
								// UserPF is updated before finish(), so screens that read it
								// afterwards see the saved values.
								UserPF pf = HouseAllianceApplication.UserPF;

								pf.saveUserP_name(userEntity.getYz_pname());
								pf.saveCat_contacts(userEntity
										.getCat_contacts());
								pf.saveYz_tel_Two(userEntity.getYz_tel_two());
								pf.saveYz_htel(userEntity.getYz_htel());
								username
										.setText(userEntity.getYz_name());
								phone.setText(userEntity.getCat_contacts());
								tel.setText(userEntity.getYz_htel());

								finish();
							}

							@Override
							public void onResponeseFail(BaseJsonEntity baseJson) {
								super.onResponeseFail(baseJson);
								dismissProgressDialog();
								ToastUtil
										.Show(context, baseJson.getMessage());
							}
						});
			}
			break;
		case R.id.window_head_left_image:
			finish();
			break;
		default:
			break;
		}
	}
}
