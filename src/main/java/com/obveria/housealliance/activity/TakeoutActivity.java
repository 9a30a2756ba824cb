/*
 * Shows a pull-to-refresh list of housing listings under two filter tabs, in a rental or a sale
 * mode chosen by the "ischuzu" intent extra ("0" means rental). Each load first gets a location
 * fix, then sends the current filter fields, the coordinates and the page number to one of two
 * AppAction list calls, both answered by PostListData. A successful list reply then chains the
 * menu requests: distances first, then the area or price list for one tab, and categories for the
 * other. The filter strings, page and isp are shared state, written by tab picks, the
 * ScreenActivity result and refresh gestures, and read when a request is sent or a reply arrives.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.adapter.TakeoutShopAdapter;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.entity.DisnaceEntity;
import com.obveria.housealliance.entity.ShopAreaEntity;
import com.obveria.housealliance.entity.ShopCateEntity;
import com.obveria.housealliance.entity.ShopItemEntity;
import com.obveria.housealliance.utils.LocationUtil;
import com.obveria.housealliance.utils.TabMenuUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TakeoutActivity extends FragmentActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener, ExpandTabView.onSelectListerer {

	private PullToRefreshListView takeout_list_refresh_listview;
	private ListView listview;
	private TakeoutShopAdapter adapter;// 配适器
	private Context context = this;// 上下文
	private BadgeView visibilityBadgeView;// 数量提醒

	private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();// 数据源
	private TextView window_head_name;// 头部名称
	private ImageView back;// 返回按钮

	private ExpandTabView takeout_head_tab;// 头部
	private ExpandView<ShopAreaEntity> typeAddress;// 地址
	private ExpandView<ShopCateEntity> typeCate;// 分类

	private UtilPage pageUtil = new UtilPage();// 分页小助手
	private TextView right_text;// 搜索

	private List<ShopCateEntity> cates = new ArrayList<ShopCateEntity>();
	private List<ShopAreaEntity> address = new ArrayList<ShopAreaEntity>();
	private List<DisnaceEntity> disnace = new ArrayList<DisnaceEntity>();
	private TabAddressHandrler addressHand = new TabAddressHandrler();
	private TabCateHandrler cateHand = new TabCateHandrler();
	private DisnaceHandrler disnaceHand = new DisnaceHandrler();
	private PostListData homeData = new PostListData();
	private Button screen_button;
	private String Hlat, Hlng;
	/**
	 * Filter values sent with every list request; onActivityResult, onFatherSelect and onSonSelect
	 * overwrite them, and cat_city is always sent as the empty string set here.
	 */
	private String cat_did = "0";// 分类
	private String yz_mname = "-1";// 地址
	private String cat_house = "-1";
	private String cat_finish = "-1";
	private String cat_floor = "-1";
	private String cat_cottage = "-1";
	private String cat_city = "";
	private String cat_type = "-1";

	private TextView takout_shaixuan;
	private String iser;

	private String isErshou;

	/**
	 * Page sent with the next request: pull-up increments it before asking, and a failed pull-up
	 * decrements it again.
	 */
	private int page = 1;// 滚动页数
	/**
	 * Reply mode read by PostListData when the answer arrives: "1" replaces the list, "2" appends
	 * the new page to it.
	 */
	private String isp = "1";// 是否是刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_takeout_list);
		// Starts the first-page load; the list request itself is only sent from the location
		// callback.
		getLocation(1);
		initView();
		initInfo();
		initLis();

	}

	protected void initView() {
		right_text = (TextView) findViewById(R.id.window_head_right_textview);
		back = (ImageView) findViewById(R.id.window_head_left_image);
		back.setBackgroundResource(R.drawable.head_back);
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		back = (ImageView) findViewById(R.id.window_head_left_image);
		takeout_head_tab = (ExpandTabView) findViewById(R.id.takeout_head_tab);
		takeout_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.takeout_list_refresh_listview);
		listview = takeout_list_refresh_listview.getRefreshableView();
		// With scroll loading on, reaching the bottom of the list leads to onPullUpToRefresh and
		// the next page.
		takeout_list_refresh_listview
				.setScrollLoadEnabled(true);
		takeout_list_refresh_listview.setPullRefreshEnabled(true);
		isErshou = HouseAllianceApplication.UserPF.readIsErshou();
		takout_shaixuan = (TextView) findViewById(R.id.takout_shaixuan);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		// Gives the filter label a third of the screen width, e.g. 360 px on a 1080 px wide
		// display.
		takout_shaixuan.setWidth(d.getWidth()/3);
		// The stored preference must not be null; "0" gives the rental-list title, any other value
		// the second-hand-list title.
		if(isErshou.equals("0")){
			window_head_name.setText("出租房列表");
		}else{
			window_head_name.setText("二手房列表");
		}
		
		screen_button = (Button) findViewById(R.id.screen_button);

	}

	protected void initInfo() {
		right_text.setVisibility(View.VISIBLE);
		right_text.setText("搜索");

		// The "ischuzu" extra must be present; "0" labels the second tab as rent, anything else as
		// sale price.
		if(getIntent().getStringExtra("ischuzu").equals("0")){
			typeAddress = new ExpandView<ShopAreaEntity>(context, "租金",
					R.drawable.tab_cate_img);
			}else{
				typeAddress = new ExpandView<ShopAreaEntity>(context, "售价",
						R.drawable.tab_cate_img);
			}
			
			typeCate = new ExpandView<ShopCateEntity>(context, "全部",
					R.drawable.tab_cate_img);

			// This order fixes the tab indices: 0 is the category tab and 1 the area or price tab,
			// which onFatherSelect and every setTabText call rely on.
			takeout_head_tab.setData(typeCate, typeAddress);
			// The adapter shares the list instance; PostListData changes that list in place and
			// then notifies the adapter.
			adapter = new TakeoutShopAdapter(context, list, getIntent().getStringExtra("ischuzu"));
			listview.setAdapter(adapter);

	}

	protected void initLis() {
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		takeout_list_refresh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		screen_button.setOnClickListener(this);
		takeout_head_tab.setOnSelectLis(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.screen_button:
			// Closes any open tab dropdown before leaving the screen.
			takeout_head_tab.onPressBack();

			Intent intent2 = new Intent(context, ScreenActivity.class);
			intent2.putExtra("iser", getIntent().getStringExtra("ischuzu"));
			// Request code 100 is the one onActivityResult looks for.
			startActivityForResult(intent2, 100);
			break;
		case R.id.window_head_left_image:
			takeout_head_tab.onPressBack();
			finish();
			break;
		case R.id.window_head_right_textview:
			takeout_head_tab.onPressBack();
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("ischuzu", getIntent().getStringExtra("ischuzu"));
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100) {
			if (data != null) {
					String dq = data.getStringExtra("dq");
					String dqText = data.getStringExtra("dqText");
					// Only "fs" may be missing from the result; dq, hx, zx, lc and lx are read
					// without a null check. Each "不限" choice becomes "0".
					if(dq.equals("不限")){
						dq = "0";
					}
					// Keeps only the first character, so a value beginning with "3" gives "3", and
					// one beginning with "不" becomes "0".
					String hx = data.getStringExtra("hx").substring(0, 1);
					if(hx.equals("不")){
						hx ="0";
					}
					String fs = data.getStringExtra("fs");
					if(fs==null){
						fs ="-1";
					}else if(fs.equals("不限")){
						fs = "0";
					}
					String zx = data.getStringExtra("zx");
					if(zx.equals("不限")){
						zx = "0";
					}
					String lc = data.getStringExtra("lc").substring(0, 1);
					if(lc.equals("不")){
						lc = "0";
					}
					String lx = data.getStringExtra("lx");
					if(lx.equals("不限")){
						lx = "0";
					}
					String s = data.getStringExtra("s");
					String zj = data.getStringExtra("zj");
					// The area text goes on tab 0 and the price text on tab 1, whatever the tabs
					// were built with.
					takeout_head_tab.setTabText(0, dqText);
					takeout_head_tab.setTabText(1, zj);
					cat_house= hx;
					cat_finish= zx;
					cat_floor= lc;
					cat_cottage = lx;
					yz_mname= s;
					cat_type = fs;
					cat_did = dq;
					// Starts a pull-down refresh so the list reloads with the new filter values.
					takeout_list_refresh_listview.doPullRefreshing(
							true, 100);
		
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(context, HouseDilsActivity.class);
		intent.putExtra("url", list.get(position).getNews_url());
		intent.putExtra("sid", list.get(position).getId());
		intent.putExtra("is", "0");
		// Each listing needs at least one son entry, since the phone number is read from the first
		// one.
		intent.putExtra("tel", list.get(position).getSon().get(0)
				.getYz_tel_two());
		intent.putExtra("yz_name", list.get(position).getCat_title());
		intent.putExtra("img", list.get(position).getCat_img());
		

		startActivity(intent);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// A pull-down always restarts from page 1 and replaces the shown list.
		page = 1;
		isp = "1";
		getLocation(page);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isp = "2";
		page = page + 1;
		getLocation(page);

	}

	@Override
	public void onFatherSelect(int tab, int position) {

		// Tab 1 is the area or price tab; its "不限" entry sends "0" instead of its id.
		if (tab == 1) {
			yz_mname = address.get(position).getId();
			if (address.get(position).getYz_mname().equals("不限")) {
				yz_mname = "0";
			}
		}

	}

	@Override
	public void onFinish() {

		// Reloads page 1 with the current filters and the last stored coordinates, without a new
		// location fix.
		page = 1;
		isp = "1";
		// 搜索
		if(getIntent().getStringExtra("ischuzu").equals("0")){
		AppAction.getInstance().getIntegral_home(context, cat_did, cat_house, cat_finish, cat_floor, cat_cottage,
				yz_mname, cat_city, cat_type, Hlat, Hlng, "1", homeData);
		}else{
			AppAction.getInstance().getIntegral_home_two(context, cat_did, cat_house, cat_finish, cat_floor, cat_cottage,
					yz_mname, cat_city, cat_type, Hlat, Hlng, "1", homeData);
			}
	}

	@Override
	public void onSonSelect(int tab, int fatherPos, int sonPos) {
		// Only in the first category group does the "不限" child send "0"; in other groups the child
		// id is always used.
		if (fatherPos == 0) {
			if (cates.get(fatherPos).getSon().get(sonPos).getCat_name()
					.equals("不限")) {
				cat_did = "0";
			} else {
				cat_did = cates.get(fatherPos).getSon().get(sonPos).getCat_id();

			}
		} else {
			cat_did = cates.get(fatherPos).getSon().get(sonPos).getCat_id();
		}
		takeout_head_tab.setTabText(0, cates.get(fatherPos).getSon()
				.get(sonPos).getCat_name());

	}

	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Ends both refresh states, since the reply may belong to either gesture.
			takeout_list_refresh_listview.onPullDownRefreshComplete();
			takeout_list_refresh_listview.onPullUpRefreshComplete();

			// The menu data is fetched again after every successful list load; the address request
			// only follows once the distance reply arrives.
			AppAction.getInstance().getDisnace(context, disnaceHand);
			AppAction.getInstance().getNewTakeoutCate(context, cateHand);

			List<ShopItemEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			// In pull-up mode the new page is appended, e.g. 10 shown plus 10 received gives 20.
			if (isp.equals("1")) {
				list.clear();
			}
			list.addAll(l);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
			takeout_list_refresh_listview.onPullDownRefreshComplete();
			takeout_list_refresh_listview.onPullUpRefreshComplete();
			// A next page that did not load is asked for again by the next pull-up.
			if (isp.equals("2")) {
				page = page - 1;
			}
		}

	}

	private class DisnaceHandrler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<DisnaceEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), DisnaceEntity.class);
			disnace.clear();
			disnace.addAll(s);
			// The mode decides whether tab 1 is filled from the area list or the price list.
			if(getIntent().getStringExtra("ischuzu").equals("0")){
				AppAction.getInstance().getNewShopAddress(context, addressHand);
			}else{
				AppAction.getInstance().getHomeMoney(context, addressHand);
			}
			
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);

		}

	}

	private class TabAddressHandrler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopAreaEntity.class);
			address.clear();
			// The list kept and later indexed by onFatherSelect is the one returned by
			// TabMenuUtil.getAreaList, not the raw reply.
			address.addAll(TabMenuUtil.getAreaList(s));
			typeAddress.setData(address);
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}

	}

	private class TabCateHandrler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopCateEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopCateEntity.class);
			cates.clear();
			cates.addAll(s);
			// onSonSelect indexes this same list by group and child position.
			typeCate.setData(cates);

		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}
	}

	private static TakeoutActivity takeoutActivity = null;

	/**
	 * The request is only sent from the location callback. When no fix is obtained no request is
	 * sent: OnFail ends the refresh and says so.
	 */
	private void getLocation(final int page) {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			@Override
			public void OnSuccess(double lng, double lat, String address) {
				if (lng + "" != "" && lng + "" != null && lat + "" != ""
						&& lat + "" != null) {
					// The coordinates are stored as strings so onFinish can reuse them without a
					// new fix.
					Hlng = lng + "";
					Hlat = lat + "";
					if(getIntent().getStringExtra("ischuzu").equals("0")){
						AppAction.getInstance().getIntegral_home(context, cat_did, cat_house, cat_finish, cat_floor,
								cat_cottage, yz_mname, cat_city, cat_type, Hlat, Hlng, page + "", homeData);
						}else{
							AppAction.getInstance().getIntegral_home_two(context, cat_did, cat_house, cat_finish, cat_floor,
									cat_cottage, yz_mname, cat_city, cat_type, Hlat, Hlng, page + "", homeData);
							}
					
				} else {
					ToastOnly.show(context, "定位失败", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void OnFail() {
				takeout_list_refresh_listview.onPullDownRefreshComplete();
				takeout_list_refresh_listview.onPullUpRefreshComplete();
				if (isp.equals("2")) {
					// Uses the qualified field because the parameter named page hides it.
					TakeoutActivity.this.page = TakeoutActivity.this.page - 1;
				}
				ToastOnly.show(context, "定位失败", Toast.LENGTH_SHORT);
			}
		}, true);
	}

}
