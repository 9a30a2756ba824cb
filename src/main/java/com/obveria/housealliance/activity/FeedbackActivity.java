/*
 * A feedback screen with a text field, a character counter and a header button that sends the text
 * and the user id through AppAction.getFeedDesc. Empty text only shows a prompt toast and sends
 * nothing. A progress dialog is shown while the request runs. On success the server's message is
 * toasted and the screen closes; on failure the error is toasted and the screen stays open so the
 * user can send again.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	private ImageView back;
	private TextView submit;
	private TextView name;
	private TextView number;
	private EditText  editText;
	private Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	    initInfo();
	    initLis();
	
	}

	private void initLis() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		editText.addTextChangedListener(this);
	}

	private void initInfo() {
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("意见反馈");
		submit.setText("提交");
		
	}

	private void initView() {
		 back=(ImageView) findViewById(R.id.window_head_left_image);
		 submit = (TextView) findViewById(R.id.window_head_right_textview);
		 // The header's right text view is made visible here to serve as the submit button.
		 submit.setVisibility(View.VISIBLE);
		 name=(TextView) findViewById(R.id.window_head_name);
		 number =(TextView) findViewById(R.id.namber_text);
		 editText=(EditText) findViewById(R.id.add_mien_editText);
		 // The input field takes focus as soon as the screen opens.
		 editText.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			finish();
			break;
        case R.id.window_head_right_textview:
        	String text=editText.getText().toString();
        	// Only the empty string is rejected; text made only of spaces still counts as
        	// non-empty and is sent.
        	if(!text.equals("")&&!text.equals(null)){
        		showProgressDialog(R.string.list_loading);
    			// The anonymous handler closes the progress dialog on both outcomes, so it never
    			// stays on screen after a reply.
    			AppAction.getInstance().getFeedDesc(context, HouseAllianceApplication.UserPF.readUserId(), text, new HttpResponseHandler() {
                         @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        	dismissProgressDialog();
                        	ToastUtil.Show(context, baseJson.getMessage());
                        	finish();
                        }

                         @Override
                        public void onResponeseFail(Throwable reason, String e) {
                        	super.onResponeseFail(reason, e);
                        	dismissProgressDialog();
                        	ToastUtil.Show(context, e);
                        }
                    });
        	}else{
        		ToastUtil.Show(context, "请输入反馈内容");
        	}
        	
			break;
		default:
			break;
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field shows the limit hint instead of a number.
		if(s.length()==0){
			number.setText("请不要超过200字");
		}else{
			// The counter shows 120 minus the current length; for example, 30 characters displays
			// 90.
			number.setText(120-s.length()+"");
		}
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
		
	}


}
