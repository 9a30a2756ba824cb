/*
 * Lets the user pick images through AlbumImgActivity and upload them with the id, user_rund and
 * current user id, then opens MySendActivity. picPathList is shared by the grid adapter, the click
 * handlers and onActivityResult. It holds the chosen paths plus a DEFAULT_ADD placeholder cell
 * that reopens the picker. Each picker launch sends the current picks without the placeholder. The
 * result replaces the list, and the placeholder is re-added while fewer than 7 images are held.
 * The header back image returns to a screen chosen by the "is" extra.
 */
package com.obveria.housealliance.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.adapter.SendSChatGridImageAdapter;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.util.ArrayList;
import java.util.List;

public class SubmitImgActivity extends BaseActivity implements
		OnClickListener {
	private TextView name, submit;
	private ImageView back;
	private GridView submit_imgs;
	private Context context = this;
	/**
	 * Marker for the "add image" grid cell. It is never a real path, and getIntentArrayList strips
	 * it before paths are sent to the picker or uploaded.
	 */
	public static  final String DEFAULT_ADD = "camera_default";
	private ImageView add_img;
	private String id, url, user_rund;
	private SendSChatGridImageAdapter sendchatImageAdapter;
	/**
	 * The adapter is built on this same list object, so changing it and calling
	 * notifyDataSetChanged redraws the grid.
	 */
	private ArrayList<String> picPathList = new ArrayList<String>();
	/**
	 * Static handle to the most recently created instance, set at the end of onCreate.
	 */
	public static SubmitImgActivity subactivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sbmit_img);
		initView();
		initData();
		initLis();
		subactivity=this;
	}

	private void initLis() {
		back.setOnClickListener(this);
		add_img.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void initData() {
		add_img.setVisibility(View.VISIBLE);
		submit.setText("提交");
		submit.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.head_back);
		id = this.getIntent().getStringExtra("id");
		url = this.getIntent().getStringExtra("url");
		user_rund = this.getIntent().getStringExtra("user_rund");
		name.setText("发布图片");
		sendchatImageAdapter = new SendSChatGridImageAdapter(this, 0,
				picPathList);
		// The list starts empty, so the first grid cell is always the add placeholder.
		if (picPathList.size() == 0) {
			picPathList.add(DEFAULT_ADD);
		}
		submit_imgs.setAdapter(sendchatImageAdapter);
		submit_imgs.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the placeholder cell opens the picker; tapping an already chosen image does
				// nothing.
				if (picPathList.get(position).equals(DEFAULT_ADD)) {
					Intent intent = new Intent();
					intent.setClass(context, AlbumImgActivity.class);
					Bundle bundle=new Bundle();
					bundle.putStringArrayList("dataList",getIntentArrayList(picPathList));
					intent.putExtras(bundle);
					// Request code 101 must match the check in onActivityResult, or the picked
					// images are ignored.
					startActivityForResult(intent, 101);
				}
			}
		});

	}

	private void initView() {
		name = (TextView) findViewById(R.id.window_head_name);
		back = (ImageView) findViewById(R.id.window_head_left_image);
		submit_imgs = (GridView) findViewById(R.id.submit_imgs_gridview);
		add_img = (ImageView) findViewById(R.id.add_img);
		submit = (TextView) findViewById(R.id.window_head_right_textview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			Intent i = new Intent();
			// The "is" extra decides where back goes: "chu" opens SendWebActivity, "er" opens
			// SendErbActivity, and "mchu" or "mer" open the modify screens with "sid" passed on.
			// Any other value opens nothing.
			if (this.getIntent().getStringExtra("is").equals("chu")) {
				i.setClass(this.context, SendWebActivity.class);
				this.startActivity(i);
			} else if (this.getIntent().getStringExtra("is").equals("er")) {
				i.setClass(this.context, SendErbActivity.class);
				this.startActivity(i);
			}else if(this.getIntent().getStringExtra("is").equals("mchu")){
				i.setClass(this.context, ModifyCSendActivity.class);
				i.putExtra("sid", this.getIntent().getStringExtra("sid"));
				this.startActivity(i);
			}else if(this.getIntent().getStringExtra("is").equals("mer")){
				i.setClass(this.context, ModifyESendActivity.class);
				i.putExtra("sid", this.getIntent().getStringExtra("sid"));
				this.startActivity(i);
			}
			// This screen closes on every back path, whether or not another screen was started.
			SubmitImgActivity.this.finish();
			break;
		case R.id.add_img:
			submit_imgs.setVisibility(View.VISIBLE);
			Intent intent = new Intent();
			intent.setClass(context, AlbumImgActivity.class);
			Bundle bundle=new Bundle();
			bundle.putStringArrayList("dataList",getIntentArrayList(picPathList));
			intent.putExtras(bundle);
			startActivityForResult(intent, 101);
			break;
		case R.id.window_head_right_textview:
			final Intent in = new Intent();
			in.setClass(context, MySendActivity.class);
			// Counts only real picks. For example, [a, b, camera_default] gives 2.
			final List<String> pics = getIntentArrayList(picPathList);
			Log.i("size",pics.size()+"");
			// With no images chosen, a dialog asks the user to confirm giving up. Confirming opens
			// MySendActivity without uploading, and cancelling leaves the screen as it is.
			if (pics.size() == 0) {
				Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("提示")
						.setMessage("确认放弃上传房源图片")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										SubmitImgActivity.this.startActivity(in);
										SubmitImgActivity.this.finish();
									}
								}).setNegativeButton("取消", null);
				alert.create().show();
			}else{
				// The progress dialog is dismissed in the success callback below, which also shows
				// the server's message and moves on to MySendActivity.
				showProgressDialog(R.string.list_loading);
				AppAction.getInstance().getYzTup(context, user_rund, id,
						HouseAllianceApplication.UserPF.readUserId(), pics,
						new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								dismissProgressDialog();
								ToastUtil.Show(SubmitImgActivity.this.context, baseJson.getMessage());
								SubmitImgActivity.this.startActivity(in);
								SubmitImgActivity.this.finish();
							}
						});
				
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a new list, leaving dataList unchanged. It uses contains, not equals, so any path
	 * that includes the marker text is dropped too.
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : dataList) {
			if (!s.contains(DEFAULT_ADD)) {
				tDataList.add(s);
			}
		}
		return tDataList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes leave the current list untouched.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras()
					.getSerializable("dataList");
			if (tDataList != null) {
				// With fewer than 7 picks, the add cell is appended so more can be chosen. For
				// example, 3 paths give 4 cells, while 7 paths give 7 cells and no add cell.
				if (tDataList.size() < 7) {
					tDataList.add(DEFAULT_ADD);
				}
				// The list is cleared and refilled instead of replaced, because the adapter holds
				// a reference to this exact list.
				picPathList.clear();
				picPathList.addAll(tDataList);
				sendchatImageAdapter.notifyDataSetChanged();
			}
		}
	}
}
