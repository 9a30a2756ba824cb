/*
 * Shows listings for the id passed in the launching Intent's "id" extra, in a pull-to-refresh list
 * split into two categories by a radio pair. It follows the collection screen's layout and flow:
 * pulling down or switching category reloads page 1, and pulling up fetches the next page.
 * PostListData replaces or appends to the shared list according to refreshMode. Requests go
 * through getYzYhome with that extra, the page and cat_class. Tapping an entry opens
 * HouseDilsActivity with "is" set to "0".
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.adapter.PropettiesAdapter;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.ShopItemEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: PropertiesActivity 
 * @Description: 物业信息
 */
public class PropertiesActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
RadioGroup.OnCheckedChangeListener {
	private Context context = this;
	private PullToRefreshListView my_collection; // 收藏列表
	private RadioGroup order_radio; // 操作
	private RadioButton new_order; // 新房收藏
	private RadioButton already_order; // 二手房收藏
	private ListView listView;
	private ImageView back;
	private PropettiesAdapter adapter;
	private int page = 1;
	private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
	private PostListData postListData = new PostListData();
	private String cat_class = "1";
	/**
	 * Set by each request before it is sent, and read by PostListData when the reply arrives.
	 */
	private int refreshMode = 1; // 1 下拉刷新, 2 上拉加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the collection screen's layout, so the view ids below are the same as in
		// MyCollection.
		setContentView(R.layout.activity_my_collection);
		initView();
		initdata();
		initLis();
		// Initial load, fired after the listeners are attached so onPullDownToRefresh receives it.
		my_collection.doPullRefreshing(true, 100L);

	}
	private void initLis() {
		listView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		my_collection.setOnRefreshListener(this);
		order_radio.setOnCheckedChangeListener(this);
	}
	private void initdata() {
		// Checked before the checked-change listener exists, so the default tab does not trigger
		// an extra refresh.
		new_order.setChecked(true);
		my_collection.setScrollLoadEnabled(true);
		my_collection.setPullRefreshEnabled(true);
		listView = my_collection.getRefreshableView();
		adapter = new PropettiesAdapter(context, list);
		listView.setAdapter(adapter);
		
	}
	private void initView() {
		my_collection = (PullToRefreshListView) findViewById(R.id.my_collection);
		order_radio = (RadioGroup) findViewById(R.id.order_radio);
		new_order = (RadioButton) findViewById(R.id.new_order);
		// The ids 0 and 1 replace the layout ids so onCheckedChanged can compare checkedId with 0.
		new_order.setId(0);
		already_order = (RadioButton) findViewById(R.id.already_order);
		already_order.setId(1);
		back=(ImageView) findViewById(R.id.back);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(context, HouseDilsActivity.class);
		intent.putExtra("url", list.get(position).getNew_url());
		intent.putExtra("sid", list.get(position).getId());
		intent.putExtra("is", "0");
		// The phone number comes from the entry's first son element, so that list must hold at
		// least one item.
		intent.putExtra("tel", list.get(position).getSon().get(0)
				.getYz_tel_two());
		intent.putExtra("img", list.get(position).getCat_img());
		intent.putExtra("yz_name", list.get(position).getCat_title());
		startActivity(intent);
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshMode = 1;
		page = 1;
		// The "id" extra is read from the launching Intent on every request, and the page is sent
		// as the literal "1".
		AppAction.getInstance().getYzYhome(context, getIntent().getStringExtra("id"), "1", cat_class, postListData);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshMode = 2;
		page++;
		// Example: after page 2 has loaded, page becomes 3 and "3" is requested.
		AppAction.getInstance().getYzYhome(context, getIntent().getStringExtra("id"), page + "", cat_class, postListData);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 0 is the first button and selects category "1"; any other id selects "2", and both
		// reload from page 1.
		if (checkedId == 0) {
			cat_class = "1";
			my_collection.doPullRefreshing(true, 100L);
		}else{
			cat_class = "2";
			my_collection.doPullRefreshing(true, 100L);
		}
	}
	
	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			my_collection.onPullDownRefreshComplete();
			my_collection.onPullUpRefreshComplete();
			List<ShopItemEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			// Replacing only on pull-down keeps earlier pages when a pull-up reply is appended.
			if (refreshMode == 1) {
				list.clear();
			}
			list.addAll(l);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
			my_collection.onPullDownRefreshComplete();
			my_collection.onPullUpRefreshComplete();
			// A next page that did not load is asked for again by the next pull-up.
			if (refreshMode == 2) {
				page--;
			}
		}
	}
}
