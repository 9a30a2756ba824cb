/*
 * Builds a set of house-listing filters and hands them back to the screen that started it, through
 * setResult. onCreate binds the views, loads one list from the server and wires the clicks, in
 * that order. Most rows open a fixed-choice dialog that writes its pick into that row's label. The
 * area row fetches categories and opens CitiessActivity, and onActivityResult records the place
 * chosen there. On confirm, the labels plus the dq, s and dqText fields become extras on the
 * result intent. The rent dialog reads Area, which TabAddressHandrler fills asynchronously.
 */
package com.obveria.housealliance.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.ShopAreaEntity;
import com.obveria.housealliance.entity.ShopCateEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 详细筛选界面
 */
public class ScreenActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView name;
	private Button screen_sure;// 确定
	private RelativeLayout screen_hx;// 房型
	private RelativeLayout screen_dq;// 地区
	private RelativeLayout screen_zj;// 租金
	private RelativeLayout screen_fs;// 方式
	private RelativeLayout screen_zx;// 装修
	private RelativeLayout screen_lc;// 楼层
	private RelativeLayout screen_lx;// 类型
	private TextView screen_hx_textView;// 卧室量
	private TextView screen_dq_textView;// 地区
	private TextView screen_zj_textView;// 租金
	private TextView screen_fs_textView;// 方式
	private TextView screen_zx_textView;// 装修
	private TextView screen_lc_textView;// 楼层
	private TextView screen_lx_textView;// 类型
	private View fs_View;
	private Context context = this;
	private String hx;
	private String fs;
	private String zx;
	private String lc;
	private String lx;
	private String zj;
	private String dqText;
	private TextView me_center_img1;
	/**
	 * Area code returned as the "dq" extra; stays "不限" until onActivityResult reads a "dq" value
	 * from CitiessActivity.
	 */
	private String dq = "不限";
	/**
	 * One handler instance serves both requests made in initInfo, so either result lands in Area.
	 */
	private TabAddressHandrler addressHand = new TabAddressHandrler();
	private TabCateHandrler cateHand = new TabCateHandrler();
	/**
	 * Holds whichever list initInfo fetched: shop addresses when "iser" is "0", rent options
	 * otherwise. The rent dialog reads its labels and ids from here.
	 */
	private List<ShopAreaEntity> Area = new ArrayList<ShopAreaEntity>();
	/**
	 * Cleared and refilled on each tap of the area row, then sent whole to CitiessActivity.
	 */
	private List<ShopCateEntity> Cate = new ArrayList<ShopCateEntity>();
	private String iser;
	private ShopAreaEntity Address;
	private ShopCateEntity typeCate;
	/**
	 * Id of the chosen rent option, returned as the "s" extra; stays "0" if no rent option is
	 * picked.
	 */
	private String s="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_screen);
		initView();
		initInfo();
		initLis();
	}

	private void initLis() {
		back.setOnClickListener(this);
		screen_sure.setOnClickListener(this);
		screen_hx.setOnClickListener(this);
		screen_dq.setOnClickListener(this);
		screen_zj.setOnClickListener(this);
		screen_fs.setOnClickListener(this);
		screen_zx.setOnClickListener(this);
		screen_lc.setOnClickListener(this);
		screen_lx.setOnClickListener(this);
	}

	private void initInfo() {
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("详细筛选");
		// Dismissed in TabAddressHandrler's callbacks.
		showProgressDialog(R.string.please_wait);
		if (getIntent().getStringExtra("iser").equals("0")) {
			//获取地址
			AppAction.getInstance().getNewShopAddress(context, addressHand);
		} 
		else {
			//获取租金
			AppAction.getInstance().getHomeMoney(context, addressHand);
		}
		// With "iser" equal to "1", the rental-mode row and its divider are hidden and the rent
		// heading becomes a sale-price heading. Any value other than "0" still fetches rent
		// options.
		if (getIntent().getStringExtra("iser").equals("1")) {
			screen_fs.setVisibility(View.GONE);
			fs_View.setVisibility(View.GONE);
			me_center_img1.setText("售价");
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		screen_sure = (Button) findViewById(R.id.screen_sure);
		screen_hx = (RelativeLayout) findViewById(R.id.screen_hx);
		screen_dq = (RelativeLayout) findViewById(R.id.screen_dq);
		screen_zj = (RelativeLayout) findViewById(R.id.screen_zj);
		screen_fs = (RelativeLayout) findViewById(R.id.screen_fs);
		screen_zx = (RelativeLayout) findViewById(R.id.screen_zx);
		screen_lc = (RelativeLayout) findViewById(R.id.screen_lc);
		screen_lx = (RelativeLayout) findViewById(R.id.screen_lx);

		screen_hx_textView = (TextView) findViewById(R.id.screen_hx_textView);
		screen_dq_textView = (TextView) findViewById(R.id.screen_dq_textView);
		screen_zj_textView = (TextView) findViewById(R.id.screen_zj_textView);
		screen_fs_textView = (TextView) findViewById(R.id.screen_fs_textView);
		screen_zx_textView = (TextView) findViewById(R.id.screen_zx_textView);
		screen_lc_textView = (TextView) findViewById(R.id.screen_lc_textView);
		screen_lx_textView = (TextView) findViewById(R.id.screen_lx_textView);
		fs_View = findViewById(R.id.fs_View);
		me_center_img1 = (TextView) findViewById(R.id.me_center_img1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定 ------- 返回筛选
		case R.id.queding:
		case R.id.screen_sure:
			// Each filter is read back from its label text, so a row the user never touched
			// returns the text its layout starts with. dqText is null unless an area was picked.
			Intent intent1 = new Intent();
			intent1.putExtra("dq", dq);
			intent1.putExtra("s", s);
			intent1.putExtra("hx", screen_hx_textView.getText().toString());
			intent1.putExtra("fs", screen_fs_textView.getText().toString());
			intent1.putExtra("zx", screen_zx_textView.getText().toString());
			intent1.putExtra("lc", screen_lc_textView.getText().toString());
			intent1.putExtra("lx", screen_lx_textView.getText().toString());
			intent1.putExtra("zj", screen_zj_textView.getText().toString());
			intent1.putExtra("dqText", dqText);
			setResult(RESULT_OK, intent1);
			finish();
			break;
		// 房型
		case R.id.screen_hx:
			final String[] shx = { "不限", "1室", "2室", "3室", "4室", "5室",
					"6室或6以上" };
			// Each fixed-choice dialog writes the picked entry to both a field and the row label;
			// "取消" closes the dialog without changing either.
			new AlertDialog.Builder(context).setTitle("请选择")
					.setItems(shx, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							hx = shx[which];
							screen_hx_textView.setText(hx);
						}
					}).setNegativeButton("取消", null).show();
			break;
		// 地区
		case R.id.screen_dq:
			// The progress dialog is dismissed in both callbacks below, so it stays up until the
			// category request ends.
			showProgressDialog(R.string.please_wait);
			AppAction.getInstance().getNewTakeoutCate(context, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							List<ShopCateEntity> cates = FastJsonUtils
									.getObjectsList(baseJson.getObj(),
											ShopCateEntity.class);
							dismissProgressDialog();
							Cate.clear();
							// An empty category list opens nothing and leaves Cate empty, so
							// tapping the row has no visible effect beyond the progress dialog.
							if (cates.size() != 0) {
								Cate.addAll(cates);
								Intent intent = new Intent();
								intent.setClass(context, CitiessActivity.class);
								intent.putExtra("cate", (Serializable) Cate);
								// Request code 1 is the one onActivityResult checks for.
								startActivityForResult(intent, 1);
							}
						}

						@Override
						public void onResponeseFail(Throwable reason, String e) {
							super.onResponeseFail(reason, e);
							dismissProgressDialog();
							ToastUtil.Show(context, e);
						}
					});
			break;
		// 租金
		case R.id.screen_zj:
			// If the address or rent request has not returned or has failed, Area is empty and the
			// dialog shows no items.
			final List<ShopAreaEntity> list = Area;
			final String[] item = new String[list.size()];
			for (int i = 0; i < item.length; i++) {
				item[i] = list.get(i).getYz_mname();
			}
			new AlertDialog.Builder(context).setTitle("请选择")
					.setItems(item, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							zj = item[which];
							// item was built from list in the same order, so index which picks
							// both the label and its id. For example, picking the third entry sets
							// zj to list.get(2).getYz_mname() and s to list.get(2).getId().
							s=list.get(which).getId();
							screen_zj_textView.setText(zj);
						}
					}).setNegativeButton("取消", null).show();
			break;
		// 方式 ------- 不限等
		case R.id.screen_fs:
			final String[] sfs = { "不限", "整租", "合租" };
			new AlertDialog.Builder(context).setTitle("请选择")
					.setItems(sfs, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fs = sfs[which];
							screen_fs_textView.setText(fs);
						}
					}).setNegativeButton("取消", null).show();
			break;
		// 装修
		case R.id.screen_zx:
			final String[] szx = { "不限", "简装", "精装", "毛坯" };
			new AlertDialog.Builder(context).setTitle("请选择")
					.setItems(szx, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							zx = szx[which];
							screen_zx_textView.setText(zx);
						}
					}).setNegativeButton("取消", null).show();
			break;
		// 楼层
		case R.id.screen_lc:
			final String[] slc = { "不限", "1楼", "2楼", "3楼", "4楼", "5楼", "6楼",
					"7楼", "8楼或8楼以上" };
			new AlertDialog.Builder(context).setTitle("请选择")
					.setItems(slc, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lc = slc[which];
							screen_lc_textView.setText(lc);
						}
					}).setNegativeButton("取消", null).show();
			break;
		// 类型
		case R.id.screen_lx:
			final String[] slx = { "不限", "住宅", "公寓", "门市", "商铺", "写字间", "别墅" };
			new AlertDialog.Builder(context).setTitle("请选择")
					.setItems(slx, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lx = slx[which];
							screen_lx_textView.setText(lx);
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.window_head_left_image:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// Only the request code and a non-null intent are checked, not resultCode, so any return
		// that carries data updates the area.
		if(requestCode==1&&data!=null){
			String countrys=data.getStringExtra("countrys");
			String citys=data.getStringExtra("citys");
			// Shows the city followed by the district in one label and keeps the same text for the
			// "dqText" extra.
			screen_dq_textView.setText(citys+countrys);
			dqText= citys+countrys;
			dq=data.getStringExtra("dq");
		}
	}

	/**
	 * Parses the response into ShopAreaEntity objects and replaces Area. It also closes the
	 * progress dialog opened in initInfo and shows the server message as a toast on failure.
	 */
	private class TabAddressHandrler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopAreaEntity.class);
			dismissProgressDialog();
			Area.clear();
			Area.addAll(s);
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
			dismissProgressDialog();
			ToastUtil.Show(context, content);
		}
	}

	/**
	 * Replaces Cate with parsed categories on success. It leaves the progress dialog alone and
	 * only shows a toast on failure.
	 */
	private class TabCateHandrler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopCateEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopCateEntity.class);
			Cate.clear();
			if (s.size() != 0) {
				Cate.addAll(s);
			}
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
			ToastUtil.Show(context, content);
		}
	}
}
