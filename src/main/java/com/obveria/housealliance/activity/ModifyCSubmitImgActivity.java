/*
 * Edits the images of one listing, whose id comes from the s_id extra. initImg loads the current
 * image URLs with getPicUser into picPathList, the list behind the grid adapter; the DEFAULT_ADD
 * cell or the add_img button opens AlbumImgActivity, whose result replaces picPathList. On submit,
 * entries containing "http" are kept as server URLs and other non-placeholder entries are uploaded
 * with getYzTupEdit; the upload's yz_img is joined to the server URLs and saved with getPicUser.
 * With no images left, a confirmation dialog sends getPicUser with a different last argument. Each
 * successful save shows the server message and closes the screen.
 */
package com.obveria.housealliance.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.adapter.ModifyCChatGridImageAdapter;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.ModifySubImgEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ModifyCSubmitImgActivity extends BaseActivity implements View.OnClickListener {

	private TextView name;
	private ImageView back;
	private Context context = this;
	private GridView submit_imgs;
	private ImageView add_img;
	/**
	 * Backs the grid adapter and is changed in place, followed by notifyDataSetChanged. Holds
	 * server URLs and local paths, with DEFAULT_ADD appended last when there are fewer than 7 real
	 * entries.
	 */
	private ArrayList<String> picPathList = new ArrayList<String>();
	/**
	 * Marks the add cell; taps match it with equals, and contains filters it out before any list
	 * leaves this screen.
	 */
	public static final String DEFAULT_ADD = "camera_default";
	private TextView register_text1;
	private TextView submit;
	private String id;
	private ModifyCChatGridImageAdapter sendchatImageAdapter;
	private ArrayList<String> serverImgList = new ArrayList<String>();
	/** 标记用于网络请求的imgUrls */
	String httpPaths = "";
	/** 标记本地图片路径 */
	String localPaths = "";
	/**
	 * Assigned in onCreate once the views are set up, cleared when that screen is destroyed.
	 */
	public static ModifyCSubmitImgActivity subactivity;
	private int count = 0;
	private String user_rund;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sbmit_img);
		initView();
		// initView runs before initData, which reads the views, and initData before initImg, whose
		// callback uses the adapter initData creates.
		initData();
		initImg();
		initLis();
		subactivity = this;
	}

	private void initImg() {
		// The response obj is read as a comma-separated string of image URLs.
		AppAction.getInstance().getPicUser(context, id, "-1", "-1", "0", new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// An empty obj adds nothing and leaves the grid's visibility alone; add_img below
				// is still shown as the way to add images.
				if (baseJson.getObj().length() != 0) {
					String img[] = baseJson.getObj().split(",");
					for (int i = 0; i < img.length; i++) {
						picPathList.add(img[i]);
						sendchatImageAdapter.notifyDataSetChanged();
					}
					// Example: 3 URLs give 3 cells plus DEFAULT_ADD, 4 in total. 7 URLs give no
					// add cell. Above 7, the grid visibility is not touched.
					if (img.length < 7) {
						submit_imgs.setVisibility(View.VISIBLE);
						picPathList.add(DEFAULT_ADD);
					} else if (img.length == 7) {
						submit_imgs.setVisibility(View.VISIBLE);
					}
				}
				add_img.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initLis() {
		back.setOnClickListener(this);
		add_img.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void initData() {
		register_text1.setVisibility(View.GONE);
		submit.setText("提交");
		submit.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.head_back);
		// The listing id comes from s_id, the extra ModifyCSendActivity fills; every request on
		// this screen sends it.
		id = getIntent().getStringExtra("s_id");
		url = getIntent().getStringExtra("url");
		user_rund = getIntent().getStringExtra("user_rund");
		name.setText("发布图片");
		sendchatImageAdapter = new ModifyCChatGridImageAdapter(this, 0, picPathList);
		if (picPathList.size() != 0) {

		}
		submit_imgs.setAdapter(sendchatImageAdapter);
		submit_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String imgPath = picPathList.get(position);
				// Only the add cell reacts; taps on image cells do nothing. The album gets the
				// current picks without the placeholder, and code 101 ties its result to
				// onActivityResult.
				if (imgPath.equals(DEFAULT_ADD)) {
					Intent intent = new Intent();
					intent.setClass(context, AlbumImgActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
					intent.putExtras(bundle);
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
		register_text1 = (TextView) findViewById(R.id.register_text1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_img:
			Intent intent = new Intent();
			intent.setClass(context, AlbumImgActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
			intent.putExtras(bundle);
			startActivityForResult(intent, 101);
			break;
		case R.id.window_head_left_image:
			finish();
			break;
		case R.id.window_head_right_textview:
			ArrayList<String> img = new ArrayList<String>();
			// The collections and httpPaths are rebuilt on each tap, so pressing submit again
			// after a failure does not carry over server URLs from the earlier attempt.
			serverImgList = new ArrayList<String>();
			httpPaths = "";
			// Entries with "http" are already on the server. Everything else except the
			// placeholder is a local file to upload. Server URLs keep the grid's order, each with a
			// trailing comma: [a, b] becomes "a,b,".
			for (int i = 0; i < picPathList.size(); i++) {
				if (picPathList.get(i).contains("http")) {
					serverImgList.add(picPathList.get(i));
					httpPaths = httpPaths + picPathList.get(i) + ",";
				} else if (!picPathList.get(i).contains(DEFAULT_ADD)) {
					img.add(picPathList.get(i));
					localPaths = picPathList.get(i) + "," + localPaths;
				}
			}
			// Only server images remain: their URLs are sent as they are, with no upload.
			if (img.size() == 0 && serverImgList.size() != 0) {
				showProgressDialog(R.string.list_loading);
				AppAction.getInstance().getPicUser(context, id, "-1", httpPaths, "0", new HttpResponseHandler() {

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
			} else if (img.size() != 0) {
				// Local files are uploaded first. The returned yz_img is then appended after
				// httpPaths, e.g. "a,b," + yz_img, and sent with the same call as the line above.
				showProgressDialog(R.string.list_loading);
				List<String> pics = getIntentArrayList(img);
				AppAction.getInstance().getYzTupEdit(context, id, pics, new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

						ModifySubImgEntity entity = FastJsonUtils
								.parseObject(baseJson.getObj(), ModifySubImgEntity.class);
						String WImg = entity.getYz_img();
						AppAction.getInstance().getPicUser(context, id, "-1", httpPaths + WImg, "0",
								new HttpResponseHandler() {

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

					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// A failed upload ends the flow here; the save call is never made and the
						// screen stays open.
						super.onResponeseFail(reason, e);
						dismissProgressDialog();
						ToastUtil.Show(context, e);
					}
				});

			} else if (img.size() == 0 && serverImgList.size() == 0) {
				// No images at all: the user is asked first, and only on confirm is getPicUser
				// sent with "-1" as the paths and "1" as the last argument instead of "0"; cancel
				// just closes the dialog.
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("提示").setMessage("确认放弃上传房源图片")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								showProgressDialog(R.string.list_loading);
								AppAction.getInstance().getPicUser(context, id, "-1", "-1", "1",
										new HttpResponseHandler() {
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
							}
						}).setNegativeButton("取消", null);
				alert.create().show();
			} else if (serverImgList.size() != 0 && img.size() == 0) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		// Returns a new list without the entries that contain DEFAULT_ADD, leaving the input list
		// untouched; [a, b, camera_default] becomes [a, b].
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String imgPath : dataList) {
			if (!imgPath.contains(DEFAULT_ADD)) {
				tDataList.add(imgPath);
			}
		}
		return tDataList;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result from the album request is used; a cancelled pick leaves the grid
		// unchanged.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
			if (tDataList != null) {
				// Example: 4 picks become 5 cells with the add cell last; 7 picks stay 7 cells. An
				// empty result still gives one add cell.
				if (tDataList.size() < 7) {
					tDataList.add(DEFAULT_ADD);
				}
				// The returned list replaces the grid's contents outright rather than being merged
				// with them.
				picPathList.clear();
				picPathList.addAll(tDataList);
				// Even an empty pick gets the add cell, so the list is not empty here; add_img is
				// hidden and the grid's add cell takes its place.
				if (picPathList.size() != 0) {
					add_img.setVisibility(View.GONE);
					submit_imgs.setVisibility(View.VISIBLE);
				}
				sendchatImageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check stops an older screen's destruction from clearing a newer screen that has
		// already assigned itself to subactivity.
		if (subactivity == this) {
			subactivity = null;
		}
	}
}
