/*
 * Shows a paged contact list of intermediaries that is filled from the server by pull-to-refresh
 * gestures. Pulling down reloads page 1 and pulling up asks for the next page; both send the
 * stored location and the page number through one shared handler, hometel. The handler replaces
 * the list on page 1 and appends on later pages, then tells the adapter. The header's search text
 * opens SearchBookActivity, and mactivity exposes the live instance to other code.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.adapter.IntermediaryBookAdapter;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.IntermediaryBookEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中介通讯录
 */
public class IntermediaryBookActivity extends BaseActivity implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private Context context = this;
	private ImageView back;
	private TextView name;
	private PullToRefreshListView intermediary_book_listView;
	private ListView listView;
	private IntermediaryBookAdapter adapter;
	/**
	 * The adapter is built over this same list object, so mutating it and then calling
	 * notifyDataSetChanged is how new rows reach the screen.
	 */
	private ArrayList<IntermediaryBookEntity> bookEntity = new ArrayList<IntermediaryBookEntity>();
	/**
	 * One handler serves both directions. Its callbacks therefore close both the pull-down and
	 * pull-up indicators, and they use page to decide whether to replace or append.
	 */
	private YzHometel hometel = new YzHometel();
	/**
	 * Number of the most recently requested page, starting at 1.
	 */
	private int page = 1;
	private TextView right;
	/**
	 * Coordinates are read from shared preferences once in initData and sent unchanged with every
	 * page request.
	 */
	private String lng;
	private String lat;
	/**
	 * Static reference to the most recently created instance, cleared when it is destroyed.
	 */
	public static IntermediaryBookActivity mactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intermediarb_book);
		initView(); // 绑定控件
		initData(); // 页面初始化
		initLis();  //绑定监听事件
		mactivity = this;
		// Starts the first load by running the pull-down refresh, which calls onPullDownToRefresh
		// for page 1. It comes after initData, so lat, lng and the adapter are ready when the
		// reply arrives.
		intermediary_book_listView.doPullRefreshing(true, 1000);
	}

	private void initLis() {
		back.setOnClickListener(this);
		intermediary_book_listView.setOnRefreshListener(this);
		right.setOnClickListener(this);
	}

	private void initData() {
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("中介通讯录");
		right.setText("搜索");
		right.setVisibility(View.VISIBLE);
		intermediary_book_listView.setScrollLoadEnabled(true);//滑动加载
		intermediary_book_listView.setPullRefreshEnabled(true);//刷新
		adapter = new IntermediaryBookAdapter(context, bookEntity);
		listView.setAdapter(adapter);
		// 获取登陆后真是定位坐标信息
		lng = BaseApplication.BASE_SHAREPREFERENCE.readLon();
		lat = BaseApplication.BASE_SHAREPREFERENCE.readLat();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		right = (TextView) findViewById(R.id.window_head_right_textview);//跳转搜索界面
		intermediary_book_listView = (PullToRefreshListView) findViewById(R.id.intermediary_book_listView);
		listView = intermediary_book_listView.getRefreshableView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			finish();
			break;
		case R.id.window_head_right_textview:
			Intent intent = new Intent(context,SearchBookActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		AppAction.getInstance().getYzHometel(context, lat, lng, "",
				page + "", hometel);
	}

	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request. For example, with pages 1 and 2 loaded, a
		// pull-up asks for page 3.
		page++;
		AppAction.getInstance().getYzHometel(context, lat, lng, "",
				page + "", hometel);
	}

	private class YzHometel extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			intermediary_book_listView.onPullDownRefreshComplete();//关闭下拉刷新
			intermediary_book_listView.onPullUpRefreshComplete();//关闭上滑加载
			List<IntermediaryBookEntity> entity = FastJsonUtils.getObjectsList(
					baseJson.getObj(), IntermediaryBookEntity.class);
			// Page 1 replaces the rows; later pages append. For example, 20 rows from a pull-down
			// plus 20 from page 2 give 40.
			if (page == 1) {
				bookEntity.clear();
			}
			bookEntity.addAll(entity);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
			intermediary_book_listView.onPullDownRefreshComplete();
			intermediary_book_listView.onPullUpRefreshComplete();
			// A next page that did not load is asked for again by the next pull-up.
			if (page > 1) {
				page--;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points at this instance, so a newer instance that
		// has already replaced it keeps its reference.
		if (mactivity == this) {
			mactivity = null;
		}
	}
}
