/*
 * A registration screen for an agency account. It collects eight text fields and exactly three
 * images, validates them locally, and then makes two chained network calls. The first call,
 * getTup, uploads the images. On success, the string it returns is passed to getRegister along
 * with the fields, and success opens SubmittedSuccessfullyActivity. picPathList is the shared
 * image state: it holds real paths, plus a trailing DEFAULT_ADD placeholder whenever fewer than
 * MAX_IMG_SIZE are present. Camera results (resultPhotoPath) and album results (onActivityResult)
 * rebuild it in place.
 */
package com.obveria.housealliance.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.adapter.ChatGridImageAdapter;
import com.obveria.housealliance.base.BasePictureActivity;
import com.obveria.housealliance.utils.IdentityUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as both the click listener and the focus listener. setListener registers it on the views
 * found in initView.
 */
public class RegisterActivity extends BasePictureActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	// 加号图片
	public static final String DEFAULT_ADD = "camera_default";
	// 最多可上传的图片数量
	public static final int MAX_IMG_SIZE = 3;
	private static final int REQUESTCODE = 3;
	/**
	 * Paths of photos taken with the camera, appended in resultPhotoPath. onActivityResult prunes
	 * any path the album screen no longer returns.
	 */
	private ArrayList<String> cameraPathList = new ArrayList<String>();
	private ImageView register_img;
	private ImageView add_img;
	private TextView register_text1;
	private Button register_submit;

	private GridView person_send_imgs_gridview;// 身份证正反和营业执照副本gridview
	private EditText register_name;// 中介名称
	private EditText register_address;// 中介地址
	private EditText register_fname;// 法人姓名
	private EditText register_IDnamber;// 法人身份证号码
	private EditText register_contacts;// 联系人
	private EditText register_tel;// 固定电话
	private EditText register_phone;// 手机号码
	private EditText register_password;// 密码
	private IdentityUtil util;
	/**
	 * Grid data: real image paths in order, then DEFAULT_ADD as the last item while there are
	 * fewer than MAX_IMG_SIZE paths. getIntentArrayList gives the list without that placeholder.
	 */
	private ArrayList<String> picPathList = new ArrayList<String>();
	/**
	 * Lets the anonymous listeners and handlers below reach the activity without writing
	 * RegisterActivity.this.
	 */
	private Context context = this;
	private ImageView window_head_left_image;
	private TextView window_head_name;
	private ChatGridImageAdapter chatImageAdapter;
	private TextView right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除系统标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to run before setContentView, as Android requires window
		// features to be set before content is added.
		setContentView(R.layout.activity_register);
		// initView must run first, because initDate and setListener dereference the views it looks
		// up.
		initView();
		initDate();
		// 设置监听器
		setListener();
	}

	/**
	 * Every view given the focus listener here is an EditText, which onFocusChange relies on when
	 * it casts.
	 */
	private void setListener() {
		add_img.setOnClickListener(this);
		window_head_left_image.setOnClickListener(this);
		register_submit.setOnClickListener(this);
		register_name.setOnFocusChangeListener(this);
		register_address.setOnFocusChangeListener(this);
		register_fname.setOnFocusChangeListener(this);
		register_IDnamber.setOnFocusChangeListener(this);
		register_contacts.setOnFocusChangeListener(this);
		register_tel.setOnFocusChangeListener(this);
		register_phone.setOnFocusChangeListener(this);
		register_password.setOnFocusChangeListener(this);
		right.setOnClickListener(this);
		person_send_imgs_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// 判断这张图片是否是加号那张
						if (picPathList.get(position).equals(RegisterActivity.DEFAULT_ADD)) {
							// Only the placeholder cell opens the chooser; tapping a real image
							// does nothing here. Option 0 is the camera, option 1 the album.
							new AlertDialog.Builder(context)
									.setTitle("图片")
									.setItems(
											new String[] { "拍照", "相册" },
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {
													if (which == 0) {
														// Picking shows the grid and hides register_text1.
														person_send_imgs_gridview
																.setVisibility(View.VISIBLE);
														register_text1
																.setVisibility(View.GONE);
														// Counts only real paths, so a full grid of 3 images
														// gives 3 and refuses the camera.
														List<String> tDataList = getIntentArrayList(picPathList);
														if (tDataList.size() >= RegisterActivity.MAX_IMG_SIZE) {
															ToastUtil
																	.showToast(
																			context,
																			"最多只能上传3张");
														} else {
															// 启动照相程序
															startCamera(null);
														}

													} else if (which == 1) {
														person_send_imgs_gridview
																.setVisibility(View.VISIBLE);
														register_text1
																.setVisibility(View.GONE);
														// 启动相册程序
														Intent intent = new Intent();
														intent.setClass(
																context,
																AlbumActivity.class);
														// Unlike the add_img chooser, this album launch also
														// passes the tapped position and canDelete=true.
														Bundle bundle = new Bundle();
														bundle.putStringArrayList(
																"dataList",
																getIntentArrayList(picPathList));
														bundle.putInt(
																"position",
																position);
														bundle.putBoolean(
																"canDelete",
																true);
														intent.putExtras(bundle);
														startActivityForResult(
																intent, 1);
													}
													dialog.dismiss();
												}

											}).setNegativeButton("取消", null)
									.show();
						}

					}
				});
	}

	/**
	 * picPathList is still empty on first creation, so it becomes [DEFAULT_ADD] and the grid shows
	 * only the add cell.
	 */
	private void initDate() {
		util = new IdentityUtil();
		chatImageAdapter = new ChatGridImageAdapter(this, 0, picPathList);
		window_head_left_image.setBackgroundResource(R.drawable.head_back);
		right.setText("提交");
		right.setVisibility(View.VISIBLE);
		window_head_name.setText("提交申请");
		// 列表为空时添加加号图片
		if (picPathList.size() == 0) {
			picPathList.add(RegisterActivity.DEFAULT_ADD);
		}
		// The adapter was built with this same picPathList object, which later updates clear and
		// refill rather than replace.
		person_send_imgs_gridview.setAdapter(chatImageAdapter);
	}

	/**
	 * Casts assume the view types in activity_register; window_head_right_textview is the header's
	 * right-hand text, which initDate turns into a visible submit button.
	 */
	private void initView() {
		add_img = (ImageView) findViewById(R.id.add_img);
		window_head_left_image = (ImageView) findViewById(R.id.window_head_left_image);
		register_submit = (Button) findViewById(R.id.register_submit);
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		register_name = (EditText) findViewById(R.id.register_name);
		register_address = (EditText) findViewById(R.id.register_address);
		register_fname = (EditText) findViewById(R.id.register_fname);
		register_IDnamber = (EditText) findViewById(R.id.register_IDnamber);
		register_contacts = (EditText) findViewById(R.id.register_contacts);
		register_tel = (EditText) findViewById(R.id.register_tel);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_password = (EditText) findViewById(R.id.register_password);
		person_send_imgs_gridview = (GridView) findViewById(R.id.person_send_imgs_gridview);
		register_text1 = (TextView) findViewById(R.id.register_text1);
		right = (TextView) findViewById(R.id.window_head_right_textview);
	}

	/** 点击监听设置 */
	@Override
	public void onClick(View v) {
		// The header text button and register_submit run identical validation and upload logic, so
		// a rule changed in one case should be changed in the other.
		switch (v.getId()) {

		case R.id.window_head_right_textview://右上角提交按钮
			// Text values are captured as final locals so the asynchronous upload callback can
			// pass them to register.
			final List<String> pics = getIntentArrayList(picPathList);
			final String zjName = register_name.getText().toString();
			final String zjAddress = register_address.getText().toString();
			final String frName = register_fname.getText().toString();
			final String ID = register_IDnamber.getText().toString();
			final String contacts = register_contacts.getText().toString();
			final String tel = register_tel.getText().toString();
			final String phone = register_phone.getText().toString();
			final String password = register_password.getText().toString();
			// 判断是否上传图片
			//如果图片方框里面有这个默认的camera_default，判断为没有添加图片
			if (picPathList.contains(RegisterActivity.DEFAULT_ADD)){
				// Because the placeholder stays in the list until three images exist, this check
				// requires exactly three. For example, [a, b, camera_default] is rejected here.
				ToastUtil.showToast(context, "请分别上传身份证正面、身份证反面、营业执照副本");
				break;
			}
			Log.i("is", picPathList.contains(RegisterActivity.DEFAULT_ADD)+"");
			// Checks run in field order and stop at the first failure, showing one toast. The ID
			// number must be 15 or 18 characters and the landline 7 or 8 characters; only length
			// is checked. The mobile number goes through IdentityUtil.isMobileNumber.
			if (zjName.length() == 0) {
				ToastUtil.showToast(context, "请填写中介名称");
				break;
			} else if (zjAddress.length() == 0) {
				ToastUtil.showToast(context, "请填写中介地址");
				break;
			} else if (frName.length() == 0) {
				ToastUtil.showToast(context, "请填写法人姓名");
				break;
			} else if (ID.length() != 15 && ID.length() != 18) {
				ToastUtil.showToast(context, "请输入正确的身份证号");
				break;
			} else if (contacts.length() == 0) {
				ToastUtil.showToast(context, "请填写联系人");
				break;
			} else if (tel.length() != 8 && tel.length() != 7) {
				ToastUtil.showToast(context, "请填写固定电话");
				break;
			} else if (!IdentityUtil.isMobileNumber(phone)) {
				ToastUtil.showToast(context, "请填写正确的手机号");
				break;
			} else if (password.length() == 0) {
				ToastUtil.showToast(context, "请填写密码");
				break;
			} else {
				// 通过了上面的所有提示后先上传图片，再执行注册的网络请求
				showProgressDialog(R.string.please_wait);
				// The progress dialog stays up across both requests. It is closed on upload
				// failure, or by register's handler once the second request ends.
				AppAction.getInstance().getTup(context, pics,
						new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// The upload response object is forwarded unchanged as the pics
								// argument of the registration request.
								String image = baseJson.getObj();
								register(image, zjName, zjAddress, frName, ID,
										contacts, tel, phone, password);
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								// On upload failure (an error answer or no answer) register is
								// never called, so the dialog must be closed here.
								super.onResponeseFail(reason, e);
								dismissProgressDialog();
								ToastUtil.showToast(context, e);
							}

						});
			}
			break;

		case R.id.add_img://图片选择（图片上传）
			// Same chooser as a tap on the grid's add cell, reached through the add_img view
			// instead.
			new AlertDialog.Builder(context)
					.setTitle("图片")
					.setItems(new String[] { "拍照", "相册" },
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										person_send_imgs_gridview
												.setVisibility(View.VISIBLE);
										register_text1
												.setVisibility(View.GONE);
										List<String> tDataList = getIntentArrayList(picPathList);
										if (tDataList.size() >= RegisterActivity.MAX_IMG_SIZE) {
											ToastUtil.showToast(context,
													"最多只能上传3张");
										} else {
											// 启动照相程序
											startCamera(null);
										}

									} else if (which == 1) {
										person_send_imgs_gridview
												.setVisibility(View.VISIBLE);
										register_text1
												.setVisibility(View.GONE);
										// 启动相册程序
										Intent intent = new Intent();
										intent.setClass(context,
												AlbumActivity.class);
										Bundle bundle = new Bundle();
										// Only the current real paths are passed, with no position
										// or canDelete extras.
										bundle.putStringArrayList(
												"dataList",
												getIntentArrayList(picPathList));
										intent.putExtras(bundle);
										startActivityForResult(intent, 1);
									}
									dialog.dismiss();
								}

							}).setNegativeButton("取消", null).show();
			break;

		case R.id.register_submit:// 提交按钮
			// Mirror of the header-button case above; keep both in step.
			final List<String> pics1 = getIntentArrayList(picPathList);
			final String zjName1 = register_name.getText().toString();
			final String zjAddress1 = register_address.getText().toString();
			final String frName1 = register_fname.getText().toString();
			final String ID1 = register_IDnamber.getText().toString();
			final String contacts1 = register_contacts.getText().toString();
			final String tel1 = register_tel.getText().toString();
			final String phone1 = register_phone.getText().toString();
			final String password1 = register_password.getText().toString();
			// 判断是否上传图片
			//如果图片方框里面有这个默认的camera_default，判断为没有添加图片
			if (picPathList.contains(RegisterActivity.DEFAULT_ADD)){
				ToastUtil.showToast(context, "请分别上传身份证正面、身份证反面、营业执照副本");
				break;
			}
			Log.i("is", picPathList.contains(RegisterActivity.DEFAULT_ADD)+"");
			if (zjName1.length() == 0) {
				ToastUtil.showToast(context, "请填写中介名称");
				break;
			} else if (zjAddress1.length() == 0) {
				ToastUtil.showToast(context, "请填写中介地址");
				break;
			} else if (frName1.length() == 0) {
				ToastUtil.showToast(context, "请填写法人姓名");
				break;
			} else if (ID1.length() != 15 && ID1.length() != 18) {
				ToastUtil.showToast(context, "请输入正确的身份证号");
				break;
			} else if (contacts1.length() == 0) {
				ToastUtil.showToast(context, "请填写联系人");
				break;
			} else if (tel1.length() != 8 && tel1.length() != 7) {
				ToastUtil.showToast(context, "请填写固定电话");
				break;
			} else if (!IdentityUtil.isMobileNumber(phone1)) {
				ToastUtil.showToast(context, "请填写正确的手机号");
				break;
			} else if (password1.length() == 0) {
				ToastUtil.showToast(context, "请填写密码");
				break;
			} else {
				// 通过了上面的所有提示后先上传图片，再执行注册的网络请求
				showProgressDialog(R.string.please_wait);
				AppAction.getInstance().getTup(context, pics1,
						new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								String image = baseJson.getObj();
								register(image, zjName1, zjAddress1, frName1,
										ID1, contacts1, tel1, phone1, password1);
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								super.onResponeseFail(reason, e);
								// Closes the dialog here, for the same reason as in the
								// header-button handler.
								dismissProgressDialog();
								ToastUtil.showToast(context, e);
							}

						});
			}
			break;

		case R.id.window_head_left_image:// 返回按钮
			// 关闭前先提示用户是否放弃编辑
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			// Leaving needs confirmation; "取消" only closes the dialog and keeps the entered data.
			alert.setTitle("提示").setMessage("是否放弃当前编辑")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 关闭当前Activity
							finish();
						}
					}).setNegativeButton("取消", null);
			alert.create().show();
			break;

		}
	}

	/**
	 * Sends the uploaded-image value and the validated fields in one request. On success it closes
	 * the dialog, opens the success screen and finishes, so back navigation does not return to the
	 * form.
	 */
	private void register(String pics, String zjName, String zjAddress,
			String frName, String ID, String contacts, String tel,
			String phone, String password) {
		AppAction.getInstance().getRegister(context, pics, zjName, zjAddress,
				frName, ID, contacts, tel, phone, password,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// 关闭对话框
						dismissProgressDialog();
						// 跳转到成功提交页
						Intent intent = new Intent();
						intent.setClass(context,
								SubmittedSuccessfullyActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// A failed registration only shows the message; the dialog is closed in
						// onResponesefinish below and the form stays filled for a retry.
						super.onResponeseFail(reason, e);
						ToastUtil.showToast(context, e);

					}

					@Override
					public void onResponesefinish() {
						// This is the only place the dialog is closed when registration fails.
						super.onResponesefinish();
						dismissProgressDialog();
					}
				});

	}

	/**
	 * 功能：去掉加号占位项，返回实际的图片路径集合
	 * 
	 * @param dataList
	 *            原始数据集合
	 * @return 不含加号占位项的图片路径集合
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		// Returns a new list, so callers may add to it without changing picPathList.
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : dataList) {
			// Matches by substring, so any entry whose text contains DEFAULT_ADD is dropped, not
			// only an exact placeholder.
			if (!s.contains(RegisterActivity.DEFAULT_ADD)) {
				tDataList.add(s);
			}
		}
		return tDataList;
	}

	/**
	 * 功能：相册回调方法
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one both album launches use; other codes are left to the
		// superclass.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			/******* 点击图片之后返回该界面刷新图片 ***********/
			List<String> tDataList = (ArrayList<String>) data.getExtras()
					.getSerializable("dataList");
			// The returned list becomes the new image set, and the album screen may have removed
			// images from it.
			if (tDataList != null) {
				// 移除已不在返回结果中的拍照路径
				for (Iterator<String> iterator = cameraPathList.iterator(); iterator.hasNext();) {
					// Camera paths missing from the returned list are dropped, keeping
					// cameraPathList a subset of the shown images.
					String p = iterator.next();
					if (!tDataList.contains(p)) {
						iterator.remove();
					}
				}
				// 未达到上限时补上加号
				if (tDataList.size() < RegisterActivity.MAX_IMG_SIZE) {
					tDataList.add(RegisterActivity.DEFAULT_ADD);
				}
				// Example: the album returns [a, b]; size 2 < 3 adds the placeholder, so the grid
				// becomes [a, b, camera_default].
				picPathList.clear();
				picPathList.addAll(tDataList);
				chatImageAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 功能：图片回调方法
	 * 
	 * @param imageView
	 *            图片控件对象
	 * @param photoPath
	 *            图片路径
	 */
	@Override
	protected void resultPhotoPath(ImageView imageView, String photoPath) {
		// Called with the path of a new camera photo after the superclass has handled it.
		super.resultPhotoPath(imageView, photoPath);
		// Example: [a, camera_default] gives temp [a], then [a, p], and since 2 < 3 the
		// placeholder is appended again.
		List<String> temp = getIntentArrayList(picPathList);
		temp.add(photoPath);
		// A third photo gives size 3, so no placeholder is added, the add cell disappears and
		// submission can pass the image check.
		if (temp.size() < RegisterActivity.MAX_IMG_SIZE) {
			temp.add(RegisterActivity.DEFAULT_ADD);
		}
		picPathList.clear();
		picPathList.addAll(temp);
		chatImageAdapter.notifyDataSetChanged();
		// Recorded after the grid update so onActivityResult can later prune it against the
		// album's result.
		cameraPathList.add(photoPath);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each of the eight fields below gets the same handling, so the switch only limits it to
		// known ids.
		EditText textView = (EditText) v;
		switch (v.getId()) {
		case R.id.register_name:
			if (hasFocus) {
				// Gaining focus saves the hint in the view's tag and blanks it; this requires each
				// field to have a hint in the layout.
				String string = textView.getHint().toString();
				textView.setTag(string);
				textView.setHint("");
			} else {
				// Losing focus restores the hint from the tag stored when this field gained focus.
				String string = textView.getTag().toString();
				textView.setHint(string);
			}
			break;
		case R.id.register_address:
			if (hasFocus) {
				String string = textView.getHint().toString();
				textView.setTag(string);
				textView.setHint("");
			} else {
				String string = textView.getTag().toString();
				textView.setHint(string);
			}
			break;
		case R.id.register_fname:
			if (hasFocus) {
				String string = textView.getHint().toString();
				textView.setTag(string);
				textView.setHint("");
			} else {
				String string = textView.getTag().toString();
				textView.setHint(string);
			}
			break;
		case R.id.register_IDnamber:
			if (hasFocus) {
				String string = textView.getHint().toString();
				textView.setTag(string);
				textView.setHint("");
			} else {
				String string = textView.getTag().toString();
				textView.setHint(string);
			}
			break;
		case R.id.register_contacts:
			if (hasFocus) {
				String string = textView.getHint().toString();
				textView.setTag(string);
				textView.setHint("");
			} else {
				String string = textView.getTag().toString();
				textView.setHint(string);
			}
			break;
		case R.id.register_tel:
			if (hasFocus) {
				String string = textView.getHint().toString();
				textView.setTag(string);
				textView.setHint("");
			} else {
				String string = textView.getTag().toString();
				textView.setHint(string);
			}
			break;
		case R.id.register_phone:
			if (hasFocus) {
				String string = textView.getHint().toString();
				textView.setTag(string);
				textView.setHint("");
			} else {
				String string = textView.getTag().toString();
				textView.setHint(string);
			}
			break;
		case R.id.register_password:
			if (hasFocus) {
				String string = textView.getHint().toString();
				textView.setTag(string);
				textView.setHint("");
			} else {
				String string = textView.getTag().toString();
				textView.setHint(string);
			}
			break;

		default:
			break;
		}
	}
}
