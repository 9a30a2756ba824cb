/*
 * Shows the user's browsing history in a pull-to-refresh list, and tapping an entry opens its URL
 * in SendDetailsActivity. onCreate builds the views, binds the adapter to the shared list, wires
 * the listeners and then starts a pull-down refresh, which makes the first request. Both pull
 * directions call AppAction.getUserLock with the user id and a page number and share one
 * PostListData handler. loadType and page are set before each request, so the handler knows
 * whether to replace the list or append to it, and a failed load-more can step the page back.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.obveria.housealliance.adapter.BrowsingHistoryAdapter;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.entity.BrowsingHistoryEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BrowsingHistoryActivity extends FragmentActivity implements AdapterView.OnItemClickListener,View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
     private PullToRefreshListView my_collection;
     private ListView listView;
	 private BrowsingHistoryAdapter adapter;
	 /**
	  * The adapter holds this same list object, so the handler changes it in place and then
	  * notifies the adapter; reassigning the field would leave the adapter showing the old list.
	  */
	 private List<BrowsingHistoryEntity> list=new ArrayList<BrowsingHistoryEntity>();
	private ImageView back;
	private TextView name;
	private Context context=this;
	/**
	 * Number of the last page requested: pull-down resets it to 1 and pull-up adds one before each
	 * request.
	 */
	private int page=1;
	private PostListData cateHand=new PostListData();
	// 1 = refresh (replace list), 2 = load more (append)
	private int loadType=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_borwsing_history);
		// initView must run first because initInfo uses the views it finds, and initInfo must run
		// before initLis because it assigns listView.
		initView();
	    initInfo();
		initLis();
		// Starts a pull-down refresh from code, which calls onPullDownToRefresh and so loads page
		// 1 without the user pulling.
		my_collection.doPullRefreshing(true, 100);
    }
	private void initLis() {
		listView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		my_collection.setOnRefreshListener(this);
		
	}
	private void initInfo() {
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("浏览记录");
		listView=my_collection.getRefreshableView();
		adapter=new BrowsingHistoryAdapter(context, list);
		listView.setAdapter(adapter);
	}
	private void initView() {
		my_collection=(PullToRefreshListView) findViewById(R.id.my_borwsing_listview);
		my_collection.setScrollLoadEnabled(true);
		my_collection.setPullRefreshEnabled(true);
		my_collection.setPullLoadEnabled(true);
		back=(ImageView) findViewById(R.id.window_head_left_image);
		name=(TextView) findViewById(R.id.window_head_name);
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
      Intent intent=new Intent(context,SendDetailsActivity.class);
      // position indexes the shared list directly, which is the list the adapter renders.
      intent.putExtra("url", list.get(position).getNew_url());
      startActivity(intent);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadType=1;
		page=1;
		// The literal "1" matches the page reset above, so the first page is always the one
		// fetched.
		AppAction.getInstance().getUserLock(context, HouseAllianceApplication.UserPF.readUserId(), "1", cateHand);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		my_collection.onPullDownRefreshComplete();
    	my_collection.onPullUpRefreshComplete();
		loadType=2;
		page++;
		
		// After the first page has loaded, page goes from 1 to 2 and "2" is sent.
		AppAction.getInstance().getUserLock(context, HouseAllianceApplication.UserPF.readUserId(), page+"", cateHand);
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
	private class PostListData extends HttpResponseHandler{
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			my_collection.onPullDownRefreshComplete();
	    	my_collection.onPullUpRefreshComplete();
			// The response's obj payload is parsed into BrowsingHistoryEntity items.
			List<BrowsingHistoryEntity> histories= FastJsonUtils.getObjectsList(baseJson.getObj(),BrowsingHistoryEntity.class);
			if(loadType==1){
				list.clear();
			}
			list.addAll(histories);
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
			my_collection.onPullDownRefreshComplete();
	    	my_collection.onPullUpRefreshComplete();
			// A next page that did not load is asked for again by the next pull-up.
			if (loadType == 2) {
				page--;
			}
		}
	}
	

}
