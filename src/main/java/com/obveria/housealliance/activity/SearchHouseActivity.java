/*
 * Shows a paged list of house search results for the "searchText" extra from the launching intent,
 * with pull-to-refresh. onCreate sets up the views, adapter and listeners, then initdate sends one
 * request for the current page with the saved longitude and latitude. Pull-down resets page to 1
 * and pull-up raises it by one; each then calls initdate again. The response handlers stop both
 * refresh indicators, replace or extend the shared list, and notify the adapter; a failed later
 * page steps page back. The "ischuzu" extra picks which AppAction request is sent and is also
 * handed to the adapter.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.adapter.TakeoutShopAdapter;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.ShopItemEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHouseActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private Context context = this;
	private ImageView back;
	private TextView name;
	private ListView listView;
	private TakeoutShopAdapter adapter;
	/**
	 * The adapter's backing list: the handlers change it in place, so rows only update after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
	/**
	 * The page currently shown or being loaded, starting at 1: pull-down sets it to 1, pull-up
	 * raises it by one, and a failed load above 1 lowers it again.
	 */
	private int page = 1;
	private String lat;
	private String lng;
	private String searchText;
	private PullToRefreshListView search_house;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_house);
		initView();
		// initInfo has to run before initListener, because listView is only assigned in initInfo
		// and initListener registers the item listener on it.
		initInfo();
		initListener();
		initdate();
	}

	private void initdate() {
		lng = BaseApplication.BASE_SHAREPREFERENCE.readLon();
		lat = BaseApplication.BASE_SHAREPREFERENCE.readLat();
		searchText = getIntent().getStringExtra("searchText");

		// The "ischuzu" extra must be present. "0" sends getIntegral_home and "1" sends
		// getIntegral_home_two, with the same arguments; any other value sends no request.
		if (getIntent().getStringExtra("ischuzu").equals("0")) {
			// The six "0" values and the empty string are fixed. The page goes as text, so page 3
			// is sent as "3".
			AppAction.getInstance().getIntegral_home(context, "0", "0", "0", "0", "0",
					"0", searchText, "", lat, lng, page + "",
					new HttpResponseHandler() {
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							// One handler serves both pull-down and pull-up loads, so it ends both
							// indicators instead of working out which one is active.
							search_house.onPullDownRefreshComplete();
							search_house.onPullUpRefreshComplete();
							List<ShopItemEntity> l = FastJsonUtils
									.getObjectsList(baseJson.getObj(),
											ShopItemEntity.class);
							// Page 1 replaces the list and later pages append.
							if (page == 1) {
								list.clear();
							}
							list.addAll(l);
							adapter.notifyDataSetChanged();
						};

						@Override
						public void onResponeseFail(Throwable reason, String e) {
							super.onResponeseFail(reason, e);
							search_house.onPullDownRefreshComplete();
							search_house.onPullUpRefreshComplete();
							// A next page that did not load is asked for again by the next pull-up.
							if (page > 1) {
								page--;
							}
							ToastUtil.Show(context, e);
						}

					});
		} else if (getIntent().getStringExtra("ischuzu").equals("1")) {
			AppAction.getInstance().getIntegral_home_two(context, "0", "0", "0", "0",
					"0", "0", searchText, "", lat, lng, page + "",
					new HttpResponseHandler() {
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							search_house.onPullDownRefreshComplete();
							search_house.onPullUpRefreshComplete();
							List<ShopItemEntity> l = FastJsonUtils
									.getObjectsList(baseJson.getObj(),
											ShopItemEntity.class);
							// Page 1 replaces the list and later pages append.
							if (page == 1) {
								list.clear();
							}
							list.addAll(l);
							adapter.notifyDataSetChanged();
						};

						@Override
						public void onResponeseFail(Throwable reason, String e) {
							super.onResponeseFail(reason, e);
							search_house.onPullDownRefreshComplete();
							search_house.onPullUpRefreshComplete();
							// A next page that did not load is asked for again by the next pull-up.
							if (page > 1) {
								page--;
							}
							ToastUtil.Show(context, e);
						}

					});
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		search_house = (PullToRefreshListView) findViewById(R.id.search_house_listView);
		// With scroll loading on, reaching the end of the list also leads to onPullUpToRefresh,
		// which loads the next page.
		search_house.setScrollLoadEnabled(true);
		search_house.setPullRefreshEnabled(true);
	}

	private void initListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		search_house.setOnRefreshListener(this);
	}

	private void initInfo() {
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("搜索结果");
		listView = search_house.getRefreshableView();
		adapter = new TakeoutShopAdapter(context, list, getIntent()
				.getStringExtra("ischuzu"));
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens HouseDilsActivity for the tapped row. The phone number comes from the first entry
		// of getSon(), so every item shown must have at least one such entry.
		Intent intent = new Intent(context, HouseDilsActivity.class);
		intent.putExtra("url", list.get(position).getNews_url());
		intent.putExtra("sid", list.get(position).getId());
		intent.putExtra("is", "0");
		intent.putExtra("tel", list.get(position).getSon().get(0)
				.getYz_tel_two());
		intent.putExtra("yz_name", list.get(position).getCat_title());
		intent.putExtra("img", list.get(position).getCat_img());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.window_head_left_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Going back to page 1 makes the success handler clear the list before it adds the fresh
		// results.
		page = 1;
		initdate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, page 2 becomes 3 and "3" is requested. If that load fails, the handler sets
		// page back to 2, so the next pull-up asks for 3 again.
		page++;
		initdate();
	}
}
