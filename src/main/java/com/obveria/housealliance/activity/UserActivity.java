/*
 * Shows the signed-in user's profile (landline, mobile, name and avatar), read from
 * HouseAllianceApplication.UserPF. It lets the user replace the avatar from the camera or the
 * album, or open ModifyUserActivity to edit details. onCreate binds the views, fills them and
 * wires the click listeners, in that order. onResume reads the same values again, so edits made
 * elsewhere show on return. A picked photo arrives in resultPhotoPath and is uploaded with the
 * user id; on success its local path is stored back into UserPF and shown.
 */
package com.obveria.housealliance.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.activity.PictureHandlerActivity;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.entity.UserImageEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

/**
 * 个人中心
 */
public class UserActivity extends PictureHandlerActivity<HouseAllianceApplication> implements View.OnClickListener {
	/**
	 * Set to the activity itself when the object is built; used for the dialog, toasts, intents
	 * and the upload call.
	 */
	private Context mContext = this;

	private RoundImageView titleImg;
	private RelativeLayout title_img_layout;
	/**
	 * 用户名
	 */
	private TextView username;
	/**
	 * 手机号
	 */
	private TextView phone;
	/**
	 * 固话
	 */
	private TextView tel;
	private ImageView back;
	private TextView modify, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		// initView must run first, because initDate and initlis dereference the fields it fills;
		// any other order throws NullPointerException.
		initView();
		initDate();
		initlis();
	}

	/**
	 * The header texts are set only here, while the profile fields are filled again by onResume,
	 * which also runs right after onCreate.
	 */
	private void initDate() {
		name.setText("个人信息");
		back.setBackgroundResource(R.drawable.head_back);
		modify.setText("修改");
		modify.setVisibility(View.VISIBLE);

		tel.setText(HouseAllianceApplication.UserPF.readYz_htel());
		phone.setText(HouseAllianceApplication.UserPF.readYz_tel_Two());
		username.setText(HouseAllianceApplication.UserPF.readUserP_name());
		// The avatar is loaded only when the stored picture value is anything other than "0";
		// otherwise titleImg keeps the layout's default image.
		if (!HouseAllianceApplication.UserPF.readUploadPic().equals("0")) {
			ImageLoader.getInstance().displayImage(HouseAllianceApplication.UserPF.readUploadPic(), titleImg,
					ImageLoaderUtil.getPoints());
		}
	}

	/**
	 * Repeats the profile part of initDate, so values saved by ModifyUserActivity or by an upload
	 * appear when this screen returns to the front.
	 */
	protected void onResume() {
		super.onResume();
		tel.setText(HouseAllianceApplication.UserPF.readYz_htel());
		phone.setText(HouseAllianceApplication.UserPF.readYz_tel_Two());
		username.setText(HouseAllianceApplication.UserPF.readUserP_name());
		if (!HouseAllianceApplication.UserPF.readUploadPic().equals("0")) {
			ImageLoader.getInstance().displayImage(HouseAllianceApplication.UserPF.readUploadPic(), titleImg,
					ImageLoaderUtil.getPoints());
		}

	};

	private void initlis() {
		back.setOnClickListener(this);
		modify.setOnClickListener(this);
		title_img_layout.setOnClickListener(this);
	}

	private void initView() {
		title_img_layout = (RelativeLayout) findViewById(R.id.title_img_layout);
		username = (TextView) findViewById(R.id.user_Name_Edit);
		phone = (TextView) findViewById(R.id.user_Phone_Edit);
		tel = (TextView) findViewById(R.id.user_Tel_Edit);
		name = (TextView) findViewById(R.id.window_head_name);
		back = (ImageView) findViewById(R.id.window_head_left_image);
		modify = (TextView) findViewById(R.id.window_head_right_textview);
		titleImg = (RoundImageView) findViewById(R.id.me_user_pic);
	}

	@Override
	protected String getCameraAbsolutePath() {
		// Gives the base class a folder named HouseAlliance directly under the external storage
		// root.
		return Environment.getExternalStorageDirectory() + "/HouseAlliance";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_img_layout:
				// Item index 0 starts the camera and index 1 the album, both aimed at titleImg,
				// and the dialog is dismissed after either choice. The cancel button has no
				// listener, so it only closes the dialog.
				new AlertDialog.Builder(mContext).setTitle("图片").setItems(new String[] {
						"拍照", "相册" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						if (
							index == 0) {
							UserActivity.this.startCamera(titleImg);
						} else if (
							index == 1) {
							UserActivity.this.startAlbum(titleImg);
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
				break;

			case R.id.window_head_left_image:
				finish();
				break;
			case R.id.window_head_right_textview:
				// Only opens the edit screen; the changed values are picked up later by onResume,
				// not by a result callback.
				Intent intent = new Intent();
				intent.setClass(mContext, ModifyUserActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override

	protected void resultPhotoPath(ImageView photoImageView, final String photoPath) {
		// Uploads the chosen photo for the current user id. The progress dialog stays up until the
		// answer, or the failure, dismisses it.
		super.resultPhotoPath(photoImageView, photoPath);
		//显示加载圆球
		showProgressDialog(R.string.list_loading);
		//开始走网络
		AppAction.getInstance().getUploadPic(mContext, HouseAllianceApplication.UserPF.readUserId(), photoPath, new HttpResponseHandler() {
			/**
			 * 上传成功
			 */
			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity baseJson) {
				//隐藏圆球
				dismissProgressDialog();
				//给与提示
				ToastUtil.Show(mContext, baseJson.getMessage());
				UserImageEntity info = FastJsonUtils.parseObject(baseJson.getObj(), UserImageEntity.class);
				//保存本地路径
				HouseAllianceApplication.UserPF.saveUploadPic("File://" + photoPath);
				ImageLoader.getInstance().displayImage("File://" + photoPath, titleImg, ImageLoaderUtil.getPoints());

			}

			/**
			 * 请求返回错误（常见于数据为空，或登录超时等）或没有应答
			 */
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				// The base handler runs first, then the progress dialog is hidden and the error
				// text e is shown as a toast.
				super.onResponeseFail(reason, e);
				//隐藏圆球
				dismissProgressDialog();
				//给与提示
				ToastUtil.Show(mContext, e);
			}
		});
	}

	@Override
	protected Crop getCrop() {
		// Turns cropping on for pictures that the base class processes.
		return new Crop().setCrop(true);
	}

}
