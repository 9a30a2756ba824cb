/*
 * Lists the signed-in user's own postings in a pull-to-refresh list and opens a tapped posting in
 * HouseDilsActivity. Pull-down and pull-up both call getYzYhome with the user id, a page number
 * and the fixed value "0". The single MySendHandrler fills the shared list from each reply. Unlike
 * the collection screen, the handler chooses between replacing and appending by looking only at
 * page, so page must be set before each request goes out. The first load starts at the end of
 * onCreate by triggering a pull-down refresh.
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
import com.obveria.housealliance.adapter.MySendAdapter;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.MySendEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MySendActivity 
 * @Description: 我的发布
 */
public class MySendActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener{
	private Context context=this;
	private PullToRefreshListView my_send_listview;//下拉刷新控件
	private ImageView back;//返回
    private TextView name;//标题抬头
    private ListView listView;
    private MySendAdapter adapter;
    /**
     * One handler instance serves every request, so it reads the current page when each reply
     * comes in.
     */
    private MySendHandrler cateHand = new MySendHandrler();//加载数据
    private ArrayList<MySendEntity> list = new ArrayList<MySendEntity>();//数据源;
    private int page = 1; //页码
    /**
     * Static field holding the most recently created instance, assigned in onCreate.
     */
    public static MySendActivity mactivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_send);
		// initView runs first because initInfo and initLis use the views it finds, and initLis
		// also needs the listView set in initInfo.
		initView();
		initInfo();
		initLis();
		mactivity=this;
		// Triggers onPullDownToRefresh for the first page once the refresh listener from initLis
		// is in place.
		my_send_listview.doPullRefreshing(true, 100L);
		
	}
	/**
	 *
	 * @Title: initLis
	 * @Description: 监听
	 * @return void
	 */
	private void initLis() {
		my_send_listview.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		my_send_listview.setScrollLoadEnabled(true);
		my_send_listview.setPullRefreshEnabled(true);
	}
	/**
	 *
	 * @Title: initInfo
	 * @Description: 数据处理
	 * @return void
	 */
	private void initInfo() {
		back.setBackgroundResource(R.drawable.head_back);
		name.setText("我的发布");
		// The adapter wraps this same list instance, so handler updates show after
		// notifyDataSetChanged.
		listView=my_send_listview.getRefreshableView();
		adapter=new MySendAdapter(context,list);
		listView.setAdapter(adapter);
	}
	/**
	 *
	 * @Title: initView
	 * @Description: 初始化
	 * @return void
	 */
	private void initView() {
		my_send_listview=(PullToRefreshListView) findViewById(R.id.my_send_listview);
		back=(ImageView) findViewById(R.id.window_head_left_image);
		name=(TextView) findViewById(R.id.window_head_name);
	}
	/* (非 Javadoc)  
	 * 下拉刷新
	 * @see com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener#onPullDownToRefresh(com.pullrefresh.ui.PullToRefreshBase)  
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Back to the first page, so the handler sees page 1 and clears the list when the reply
		// arrives.
		page=1;
		AppAction.getInstance().getYzYhome(context,HouseAllianceApplication.UserPF.readUserId(), "1", "0", cateHand);
	}
	/* (非 Javadoc)  
	 * 上拉加载
	 * @see com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener#onPullUpToRefresh(com.pullrefresh.ui.PullToRefreshBase) 
	 * 
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with pages 1 and 2 shown, page becomes 3, "3" is sent, and the reply is
		// appended.
		page++;
		AppAction.getInstance().getYzYhome(context,HouseAllianceApplication.UserPF.readUserId(), page+"", "0", cateHand);
	}
	/* (非 Javadoc)  
	 * 点击事件处理
	 * @see android.view.View.OnClickListener#onClick(android.view.View)  
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image://返回
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 
	 * @ClassName: MySendHandrler 
	 * @Description: 处理我的发布的数据
	 */
	private class MySendHandrler extends HttpResponseHandler{

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			my_send_listview.onPullDownRefreshComplete();
			my_send_listview.onPullUpRefreshComplete();
			List<MySendEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), MySendEntity.class);
			// Page 1 means a fresh load, so old entries are dropped; any higher page is appended
			// after them.
			if (page==1) {
				list.clear();
			}
			list.addAll(s);
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
			my_send_listview.onPullDownRefreshComplete();
			my_send_listview.onPullUpRefreshComplete();
			// A next page that did not load is asked for again by the next pull-up.
			if (page > 1) {
				page--;
			}
		}
		
	}
	/* (非 Javadoc)  
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 * 条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(context, HouseDilsActivity.class);
		// "is" carries the entry's own cat_class rather than a fixed value, and no phone extra is
		// added on this screen.
		intent.putExtra("url", list.get(position).getNew_url());
		intent.putExtra("sid", list.get(position).getId());
		intent.putExtra("is",list.get(position).getCat_class());
		intent.putExtra("yz_name", list.get(position).getCat_title());
		intent.putExtra("img", list.get(position).getCat_img());
		startActivity(intent);
	}
}
