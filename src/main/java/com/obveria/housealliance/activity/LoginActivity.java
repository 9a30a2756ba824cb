/*
 * Signs the user in with a phone number and password. Text watchers toggle clear icons beside the
 * two fields, and the header and links open registration, password recovery and the terms page. On
 * a successful login, the reply's profile fields are saved into HouseAllianceApplication.UserPF
 * with the login flag set to "1". The user id is then set as the push alias and the activity
 * closes. Other screens such as HouseDilsActivity read the saved user id from UserPF.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.app.UserPF;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.LoginEntity;
import com.obveria.housealliance.utils.ValidateUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.Set;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private ImageView window_head_left_image;
	private TextView window_head_right_textview;
	private TextView window_head_name;
	private Button login__btn;
	private EditText login_username,login_password;
	private TextView forget_password;
	private ImageView deleteUsername;// 删除手机号图标
	private ImageView deletePassWord;// 删除密码图标
	private TextView login_terms;// 推广条款

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.activity_login);// 绑定对应的试图
		initView();
		initDate();
		setListener();
	}

	/**
	 * Sets up the header: the back icon, the visible 注册 text on the right and the 登录 title.
	 */
	private void initDate() {
		window_head_left_image.setBackgroundResource(R.drawable.head_back);
		window_head_right_textview.setVisibility(View.VISIBLE);
		window_head_right_textview.setText("注册");
		window_head_name.setText("登录");
	}

	private void setListener() {
		window_head_left_image.setOnClickListener(this);
		window_head_right_textview.setOnClickListener(this);
		login__btn.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		deleteUsername.setOnClickListener(this);
		deletePassWord.setOnClickListener(this);
		login_terms.setOnClickListener(this);
		/**** 输入框监听事件 ****/
		// 内容改变时设置清除图标的显示与隐藏
		login_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Uses the pending edit to work out the length after the change: s.length() -
				// count + after. For example, "13" losing one character gives 2 - 1 + 0 = 1, so
				// the icon stays visible; losing both gives 2 - 2 + 0 = 0, so it is hidden.
				if (s.length() - count + after == 0) {
					deleteUsername.setVisibility(View.GONE);// 改动后没有内容时隐藏图标
				} else {
					deleteUsername.setVisibility(View.VISIBLE);// 有内容时显示图标
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		 //密码框内容改变时显示清除图标
		login_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Shows the icon on any edit, including one that empties the field. Only the
				// delete click hides it.
				deletePassWord.setVisibility(View.VISIBLE);// 显示图标
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * XML初始化绑定
	 */
	private void initView() {
		window_head_left_image = (ImageView) findViewById(R.id.window_head_left_image);
		window_head_right_textview = (TextView) findViewById(R.id.window_head_right_textview);
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		login__btn = (Button) findViewById(R.id.login__btn);
		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText)findViewById(R.id.login_password);
		forget_password = (TextView) findViewById(R.id.login_forget_password_textview);// 忘记密码
		deleteUsername = (ImageView) findViewById(R.id.deleteUsername);
		deletePassWord = (ImageView) findViewById(R.id.deletePassWord);
		login_terms = (TextView) findViewById(R.id.login_terms);
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the navigation cases, and each of them sets its own target
		// class.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.window_head_left_image://返回图标
			finish();
			break;
		case R.id.deleteUsername:
			login_username.setText("");
			// setText("") already hides the icon through the watcher, because the computed length
			// is 0. This line hides it again explicitly.
			deleteUsername.setVisibility(View.GONE);
			break;
		case R.id.window_head_right_textview://注册
			i.setClass(this, RegisterActivity.class);
			startActivity(i);
			break;
		case R.id.login__btn://登录
			String yz_tel = login_username.getText().toString();//登录账号
			String yz_password = login_password.getText().toString();//登录密码
			/**
			 * 验证方法
			 */
			if (ValidateUtil.inNotNull(login_username, "手机号")
					&& ValidateUtil.inNotNull(login_password, "密码")) {
				/**
				 * 请求登入
				 */
				showProgressDialog(R.string.please_wait);
				AppAction.getInstance().getLogin(context, yz_tel, yz_password,
						new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								dismissProgressDialog();
								LoginEntity entity = FastJsonUtils
										.parseObject(baseJson.getObj(),
												LoginEntity.class);
								UserPF pf = HouseAllianceApplication.UserPF;
								/**
								 * 存储登录状态SP
								 */
								pf.saveIsLogin("1");
								pf.saveUserId(entity.getId());	
								pf.saveUserYz_Address(entity.getYz_address());
								pf.saveUserP_name(entity.getYz_pname());
								pf.saveYz_card(entity.getYz_card());
								pf.saveCat_contacts(entity.getCat_contacts());
								pf.saveYz_htel(entity.getYz_htel());
								pf.saveYz_img(entity.getYz_img());
								pf.saveYz_tel(entity.getYz_tel());
								pf.saveYz_pass(entity.getYz_pass());
								pf.saveYz_tel_Two(entity.getYz_tel_two());
								pf.saveSession_key(entity.getSession_key());
								pf.saveUploadPic(entity.getUser_pic());
								pf.saveUserYz_name(entity.getYz_name());
								/**
								 * 极光推送绑定别名
								 */
								JPushInterface.setAlias(LoginActivity.this,
										entity.getId(), new TagAliasCallback() {
											@Override
											public void gotResult(int arg0,
													String arg1, Set<String> arg2) {

											}
										});
								// Closes the login screen and returns to the previous screen after
								// the profile has been saved.
								finish();
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								super.onResponeseFail(reason, e);
								ToastUtil.showToast(context, e);
							}

							@Override
							public void onResponesefinish() {
								super.onResponesefinish();
								dismissProgressDialog();
							}
						});
			}
			break;
		case R.id.deletePassWord:
			login_password.setText("");
			// This hide must follow setText. Clearing the field fires the password watcher, which
			// makes the icon visible again.
			deletePassWord.setVisibility(View.GONE);
			break;
		case R.id.login_forget_password_textview://忘记密码
			i.setClass(context, ForgetActivity.class);
			startActivity(i);
			break;
		case R.id.login_terms://推广条款
			i.setClass(context, TermsAcitivity.class);
			startActivity(i);
			break;
		}
	}
}
