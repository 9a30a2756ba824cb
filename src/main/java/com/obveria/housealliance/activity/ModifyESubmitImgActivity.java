/*
 * Edits the image list of one item, named by the "s_id" extra. It loads the saved image URLs into
 * picPathList, which the grid adapter shows. It takes a new selection from AlbumImgActivity and
 * saves the list when submit is pressed. picPathList may end with the DEFAULT_ADD placeholder,
 * which opens the album from the grid and is removed before any list leaves this screen. On
 * submit, entries containing "http" count as already on the server. Other entries are uploaded
 * with getYzTupEdit, and the names it returns are saved together with the server URLs through
 * getPicUser.
 */
package com.obveria.housealliance.activity;

import android.app.Activity;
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
import com.obveria.housealliance.adapter.ModifyChatGridImageAdapter;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.ModifySubImgEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ModifyESubmitImgActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context = ModifyESubmitImgActivity.this;
	/**
	 * The adapter holds this same list object, so it is changed in place with clear/addAll rather
	 * than replaced. Entries are server URLs, local paths, and at most one trailing DEFAULT_ADD.
	 */
	private ArrayList<String> picPathList = new ArrayList<String>();
	/**
	 * Rebuilt on each submit and holds the entries treated as already on the server.
	 */
	private ArrayList<String> serverImgList = new ArrayList<String>();
	private GridView submit_imgs;

	private ModifyChatGridImageAdapter sendchatImageAdapter;
	private ImageView add_img;
	private String id;
	private String url;
	private TextView register_text1;
	private TextView submit;
	private String user_rund;
	private ImageView back;
	private TextView name;

	/**
	 * Matching uses contains, so any entry whose text includes this marker is treated as the
	 * placeholder and dropped.
	 */
	public static final String DEFAULT_ADD = "camera_default";
	public static ModifyESubmitImgActivity subactivity = null;

	/**
	 * Comma-terminated list of server URLs built on submit; the nested upload callback reads it
	 * later through the outer instance.
	 */
	private String serverImgs = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sbmit_img);
		// initData reads id and creates the adapter, and initImg uses both, so these calls must
		// stay in this order after initView.
		initView();
		initData();
		initImg();
		initLis();
		// Static reference to the most recently created instance, cleared when it is destroyed.
		subactivity = this;
	}

	private void initImg() {
		// The reply object is a comma-separated string of saved image URLs.
		AppAction.getInstance().getPicUser(context, id, "-1", "-1", "0",
				new HttpResponseHandler() {
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {

						// An empty reply means no saved images; splitting "" would yield one empty
						// entry.
						if (baseJson.getObj().length() != 0) {
							String img[] = baseJson.getObj()
									.split(",");
							for (int i = 0; i < img.length; i++) {
								picPathList.add(img[i]);
								sendchatImageAdapter.notifyDataSetChanged();
							}

							// Seven images is the limit: below it the placeholder cell is added,
							// so 3 URLs give 4 grid cells. At exactly 7 there is no placeholder,
							// and above 7 the grid visibility is left unchanged.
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
		// The id is the one ModifyESendActivity passes under "s_id".
		id = getIntent().getStringExtra("s_id");
		url = getIntent().getStringExtra("url");
		user_rund = getIntent().getStringExtra("user_rund");
		name.setText("发布图片");
		sendchatImageAdapter = new ModifyChatGridImageAdapter(this, 0,
				picPathList);
		int size = picPathList.size();
		submit_imgs.setAdapter(sendchatImageAdapter);

		submit_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the placeholder cell reacts to a tap. The album gets the current list
				// without the placeholder, and request code 101 is what onActivityResult checks.
				if (picPathList.get(position).equals(DEFAULT_ADD)) {
					Intent intent = new Intent();
					intent.setClass(context, AlbumImgActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("dataList",
							getIntentArrayList(picPathList));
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
		// Same as tapping the placeholder: the album starts from the current selection.
		case R.id.add_img:
			Intent intent = new Intent();
			intent.setClass(context, AlbumImgActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("dataList",
					getIntentArrayList(picPathList));
			intent.putExtras(bundle);
			startActivityForResult(intent, 101);
			break;

		case R.id.window_head_right_textview:
			ArrayList<String> img = new ArrayList<String>();
			serverImgList = new ArrayList<String>();
			serverImgs = "";
			for (int i = 0; i < picPathList.size(); i++) {
				// Example: with [u1 (a URL), p1 (a local path), DEFAULT_ADD], serverImgList is
				// [u1], serverImgs is "u1,", and img is [p1].
				if (picPathList.get(i).contains("http")) {
					serverImgList.add(picPathList.get(i));
					// Each URL is appended with a trailing comma, so [u1, u2] gives "u1,u2,".
					// Because of that comma, names returned by the upload can be appended
					// directly, e.g. "u1,u2," + "n1".
					serverImgs = serverImgs + picPathList.get(i) + ",";
				} else {
					if (!picPathList.get(i).contains(DEFAULT_ADD)) {
						img.add(picPathList.get(i));
					}
				}
			}

			// Only server images remain, so one getPicUser call saves them, including the trailing
			// comma, and closes the screen on success.
			if ((img.size() == 0) && serverImgList.size() != 0) {
				showProgressDialog(R.string.list_loading);
				AppAction.getInstance().getPicUser(context, id, "-1", serverImgs, "0",
						new HttpResponseHandler() {
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								ModifyESubmitImgActivity.this
										.dismissProgressDialog();
								ToastUtil.Show(context, baseJson.getMessage());
								ModifyESubmitImgActivity.this.finish();
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								super.onResponeseFail(reason, e);
								dismissProgressDialog();
								ToastUtil.Show(context, e);
							}
						});
			} else if (img.size() != 0) {
				// Local files are uploaded first. Their returned names are then saved together
				// with serverImgs in a second request, and the screen only closes after that
				// request succeeds.
				showProgressDialog(R.string.list_loading);
				List<String> pics = getIntentArrayList(img);
				AppAction.getInstance().getYzTupEdit(
						context,
						id,
						pics,
						new HttpResponseHandler() {
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								ModifySubImgEntity subImgEntity = FastJsonUtils
										.parseObject(baseJson.getObj(),
												ModifySubImgEntity.class);
								String uploadedImgs = subImgEntity.getYz_img();
								AppAction.getInstance().getPicUser(
										ModifyESubmitImgActivity.this.context,
										ModifyESubmitImgActivity.this.id,
										"-1",
										ModifyESubmitImgActivity.this.serverImgs
												+ uploadedImgs,
										"0",
										new HttpResponseHandler() {
											public void onResponeseSucess(
													int code,
													BaseJsonEntity baseJson) {
												ModifyESubmitImgActivity.this
														.dismissProgressDialog();
												ToastUtil.Show(
														context,
														baseJson.getMessage());
												ModifyESubmitImgActivity.this
														.finish();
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
								super.onResponeseFail(reason, e);
								dismissProgressDialog();
								ToastUtil.Show(context, e);
							}
						});

			} else if (img.size() == 0 && serverImgList.size() == 0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("提示")
						.setMessage("确认放弃上传房源图片")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										AppAction
												.getInstance()
												.getPicUser(
														context,
														id,
														"-1",
														"-1",
														"1",
														new HttpResponseHandler() {
															public void onResponeseSucess(
																	int code,
																	BaseJsonEntity baseJson) {
																ToastUtil
																		.Show(context,
																				baseJson.getMessage());
																ModifyESubmitImgActivity.this
																		.finish();
															}
														});
									}
								}).setNegativeButton("取消", null);
				alert.create().show();
			} else if (serverImgList.size() != 0 && img.size() == 0) {
				finish();
			}
			break;

		case R.id.window_head_left_image:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Returns a new list without placeholder entries and leaves the input unchanged; it is used
	 * for the album extras and for the upload list.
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

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The album returns the whole selection, which replaces picPathList rather than adding to
		// it.
		if (requestCode == 101
				&& resultCode == Activity.RESULT_OK) {

			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras()
					.getSerializable("dataList");
			if (tDataList != null) {
				// As in initImg, the placeholder is added back only below seven entries, so 5
				// returned paths give 6 cells.
				if (tDataList.size() < 7) {
					tDataList.add(DEFAULT_ADD);
				}
				picPathList.clear();
				picPathList.addAll(tDataList);
				if (picPathList.size() != 0) {
					// Once the grid holds entries, the separate add button is hidden and the grid
					// takes over picking.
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
		// The reference is cleared only if it still points here, so a newer instance that has
		// replaced it keeps its reference.
		if (subactivity == this) {
			subactivity = null;
		}
	}
}
