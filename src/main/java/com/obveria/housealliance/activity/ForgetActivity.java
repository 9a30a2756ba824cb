/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits a new password twice together with the code. The get-code request stores the server's
 * returned obj as okcode and starts the countdown on the code button. The submit path checks the
 * required fields, compares the typed code against okcode and checks that both passwords match;
 * only then does it call getFindPass. Both requests show the progress dialog before sending and
 * close it in their finish hook.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.utils.ValidateUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class ForgetActivity extends BaseActivity implements OnClickListener {
	private ImageView back;// 上一页
	private TextView name;// 标题

	private EditText user_phone;// 用户手机号码
	private EditText user_pwd;// 用户第一次输入的密码
	private EditText user_two_pwd;// 用户第二次输入的密码
	private EditText code;// 验证码输入框
	private Button forgetr_get_code_btn;
	private Button submit;// 提交按钮
	/**
	 * Code value from the last successful getSendCode response; it stays null until one arrives,
	 * and submit compares the typed code to it.
	 */
	private String okcode;
	private Context context = this;
	/**
	 * Countdown bound to the get-code button in initDate; start is called only after a code
	 * request succeeds.
	 */
	private CountDownButton downBtn = new CountDownButton();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		initView();
		initDate();
		setListener();
	}

	// 设置监听
	private void setListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		forgetr_get_code_btn.setOnClickListener(this);
	}

	// 初始化数据
	private void initDate() {
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("忘记密码");

		// Must run after initView, since it needs the button found there.
		downBtn.init(context, forgetr_get_code_btn);
	}

	// 获取id
	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		user_phone = (EditText) findViewById(R.id.forget_user_phone);
		user_pwd = (EditText) findViewById(R.id.forget_user_pwd);
		user_two_pwd = (EditText) findViewById(R.id.forget_user_two_pwd);
		code = (EditText) findViewById(R.id.forgetr_code_edittext);
		submit = (Button) findViewById(R.id.forget_next_btn);
		forgetr_get_code_btn = (Button) findViewById(R.id.forgetr_get_code_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetr_get_code_btn:// 获取验证码
			String phone1 = user_phone.getText().toString();
			// Only emptiness is checked here; the format of the number is not checked before
			// sending.
			if (phone1.length() == 0) {
				ToastUtil.Show(context, "请输入手机号");
			} else {
				showProgressDialog(R.string.please_wait);
				AppAction.getInstance().getSendCode(context, phone1,
						new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								okcode = baseJson.getObj();

								// The countdown starts only on success, so a failed request leaves
								// the button ready for another try.
								downBtn.start();
								ToastUtil.Show(context, baseJson.getMessage());

							}

							@Override
							public void onResponesefinish() {
								// The dialog is closed in this finish hook, so neither the success
								// nor the failure handler here closes it.
								super.onResponesefinish();
								// 取消loding
								dismissProgressDialog();
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								super.onResponeseFail(reason, e);
								ToastUtil.Show(context, e);
							}

						});
			}

			break;

		case R.id.window_head_left_image:
			// 关闭当前acti
			finish();
			break;
		case R.id.forget_next_btn:
			String phone = user_phone.getText().toString();
			String pwd = user_pwd.getText().toString();
			String twoPwd = user_two_pwd.getText().toString();
			// 验证
			if (ValidateUtil.inNotNull(user_phone, "手机号")
					&& ValidateUtil.inNotNull(user_pwd, "密码")
					&& ValidateUtil.inNotNull(code, "验证码")) {
				if (ValidateUtil.verify(code, okcode, "验证码")) {
					// 手机号，密码，验证码都正确
					// 验证两次密码输入是否一致
					if (pwd.equals(twoPwd)) {

						showProgressDialog(R.string.please_wait);
						// 验证码随重置一起发送，由后台核对
						AppAction.getInstance().getFindPass(context, phone, pwd, code.getText().toString(),
								new HttpResponseHandler() {
									@Override
									public void onResponeseSucess(int code,
											BaseJsonEntity baseJson) {
										ToastUtil.Show(context,
												baseJson.getMessage());

										// Success closes the screen and returns the user to the
										// previous activity.
										finish();
									}

									@Override
									public void onResponesefinish() {
										super.onResponesefinish();
										// 取消loding
										dismissProgressDialog();
									}

									@Override
									public void onResponeseFail(
											Throwable reason, String e) {
										super.onResponeseFail(reason, e);
										// The failure text is shown as given, and the screen stays
										// open so the user can retry.
										ToastUtil.Show(context, e);
									}

								});
					} else {
						ToastUtil.Show(context, "两次输入不一致");
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
