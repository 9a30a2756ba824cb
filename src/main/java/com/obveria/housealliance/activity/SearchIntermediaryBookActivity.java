/*
 * Lists intermediary contacts that match the "searchText" extra, loaded page by page with
 * pull-to-refresh. onCreate sets up the header, the adapter over bookEntity and the saved
 * coordinates, and records the instance in mactivity. It then triggers a pull-down refresh, and
 * nothing else in onCreate sends a request. Both pull directions send getYzHometel with the
 * current page through one shared YzHometel handler, which clears or appends to bookEntity and
 * rolls page back on failure. The header's right text opens SearchBookActivity.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class SearchIntermediaryBookActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private Context context = this;
	private PullToRefreshListView intermediary_book_listView;
	private ListView listView;
	private IntermediaryBookAdapter adapter;
	private ArrayList<IntermediaryBookEntity> bookEntity = new ArrayList<IntermediaryBookEntity>();
	private ImageView back;
	private TextView name;
	private TextView right;
	/**
	 * One handler is reused for every page request. It reads page when the response arrives, not
	 * when the request was sent.
	 */
	private YzHometel hometel = new YzHometel();
	private String lng;
	private String lat;
	/**
	 * Current page number: pull-down resets it to 1, pull-up raises it, and a failed load above 1
	 * lowers it.
	 */
	private int page = 1;
	/**
	 * Holds the most recently created instance. It is null until onCreate runs and after it is
	 * destroyed.
	 */
	public static SearchIntermediaryBookActivity mactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intermediarb_book);
		initView();
		initData();
		initLis();
		// mactivity is set before the first refresh starts, so other code can see the instance
		// while page 1 is loading.
		mactivity = SearchIntermediaryBookActivity.this;
		// The first page is loaded through this programmatic pull-down refresh, so the indicator
		// shows while it loads.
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
		// Scroll loading lets reaching the end of the list trigger onPullUpToRefresh for the next
		// page.
		intermediary_book_listView.setScrollLoadEnabled(true);
		intermediary_book_listView.setPullRefreshEnabled(true);
		// The adapter holds bookEntity itself; YzHometel changes that list in place and then
		// notifies the adapter.
		adapter = new IntermediaryBookAdapter(context, bookEntity);
		listView.setAdapter(adapter);
		lng = BaseApplication.BASE_SHAREPREFERENCE.readLon();
		lat = BaseApplication.BASE_SHAREPREFERENCE.readLat();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		name = (TextView) findViewById(R.id.window_head_name);
		right = (TextView) findViewById(R.id.window_head_right_textview);
		intermediary_book_listView = (PullToRefreshListView) findViewById(R.id.intermediary_book_listView);
		// listView is taken here so that initData can attach the adapter to the list inside the
		// pull-to-refresh view.
		listView = intermediary_book_listView.getRefreshableView();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			finish();
			break;
		case R.id.window_head_right_textview:
			// Opens SearchBookActivity with no extras; this screen stays on the back stack.
			Intent intent = new Intent(context, SearchBookActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles every getYzHometel response. On success page 1 replaces bookEntity and later pages
	 * add to it. On failure it shows the message, ends both indicators and steps page back.
	 */
	private class YzHometel extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			intermediary_book_listView.onPullDownRefreshComplete();
			intermediary_book_listView.onPullUpRefreshComplete();
			List<IntermediaryBookEntity> entity = FastJsonUtils.getObjectsList(
					baseJson.getObj(), IntermediaryBookEntity.class);
			// Page 1 replaces the list and later pages append.
			if (page == 1) {
				bookEntity.clear();
			}
			bookEntity.addAll(entity);
			adapter.notifyDataSetChanged();
		};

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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// The search text is read from the intent on each request, and latitude goes before
		// longitude in this call.
		AppAction.getInstance().getYzHometel(context, lat, lng,
				getIntent().getStringExtra("searchText"), page + "", hometel);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		AppAction.getInstance().getYzHometel(context, lat, lng,
				getIntent().getStringExtra("searchText"), page + "", hometel);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points to this instance, so destroying an older
		// instance does not wipe a newer one's reference.
		if (mactivity == this) {
			mactivity = null;
		}
	}
}
