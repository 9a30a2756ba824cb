/*
 * Shows the signed-in user's saved listings in a pull-to-refresh list, split into two categories
 * chosen by a radio pair. Pulling down, switching category or deleting an entry reloads page 1.
 * Pulling up fetches the next page, and the shared PostListData handler either replaces or extends
 * the backing list depending on refreshMode. The page counter, refreshMode and cat_class are
 * fields the handler reads when a reply arrives, so each request sets them before it is sent.
 * Tapping an entry opens HouseDilsActivity, and a long press offers to remove it.
 */
package com.obveria.housealliance.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.obveria.housealliance.adapter.MyCollectionAdapter;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.MyCollectionEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MyCollection
 * @Description: 我的收藏
 */
public class MyCollection extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemLongClickListener {
	/**
	 * Activity context reused by the adapter, intents, dialogs and network calls.
	 */
	private Context context = this;
	private PullToRefreshListView my_collection; // 收藏列表
	private RadioGroup order_radio; // 操作
	private RadioButton new_order; // 新房收藏
	private RadioButton already_order; // 二手房收藏
	private ListView listView;
	private ImageView back;
	private MyCollectionAdapter adapter;
	/**
	 * Number of the last requested page; only pull-up requests send it, because pull-down always
	 * asks for "1".
	 */
	private int page = 1;
	/**
	 * Backing list owned by this activity and handed to the adapter, so changes appear only after
	 * notifyDataSetChanged.
	 */
	private ArrayList<MyCollectionEntity> list = new ArrayList<MyCollectionEntity>();
	private PostListData postListData = new PostListData();
	/**
	 * Category sent with every request: "1" for the first radio button, "2" for the second.
	 */
	private String cat_class = "1";
	/**
	 * Mode of the most recent request; the handler reads it when the reply arrives to choose
	 * between replacing and appending.
	 */
	private int refreshMode = 1; // 1 下拉刷新, 2 上拉加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_collection);
		// Views are looked up first because initdata and initLis use them, and initdata must run
		// before initLis since it assigns listView.
		initView();
		initdata();
		initLis();
		// Starts the first load by triggering the pull-down refresh, which reaches
		// onPullDownToRefresh because the listener is already attached.
		my_collection.doPullRefreshing(true, 100L);

	}

	private void initLis() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		my_collection.setOnRefreshListener(this);
		order_radio.setOnCheckedChangeListener(this);
		back.setOnClickListener(this);
	}

	private void initdata() {
		// Checked before initLis attaches the checked-change listener, so selecting the default
		// tab does not start a second refresh.
		new_order.setChecked(true);
		my_collection.setScrollLoadEnabled(true);
		my_collection.setPullRefreshEnabled(true);
		listView = my_collection.getRefreshableView();
		adapter = new MyCollectionAdapter(context, list);
		listView.setAdapter(adapter);
		
	}

	private void initView() {
		my_collection = (PullToRefreshListView) findViewById(R.id.my_collection);
		order_radio = (RadioGroup) findViewById(R.id.order_radio);
		new_order = (RadioButton) findViewById(R.id.new_order);
		// Replacing the layout ids with 0 and 1 lets onCheckedChanged tell the buttons apart by
		// comparing checkedId with 0.
		new_order.setId(0);
		already_order = (RadioButton) findViewById(R.id.already_order);
		already_order.setId(1);
		back=(ImageView) findViewById(R.id.back);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(context, HouseDilsActivity.class);
		// Extras come from the tapped entry, and "is" is fixed to "1" here; the phone number is
		// read from the entry's first son element, so that list must hold at least one item.
		intent.putExtra("url", list.get(position).getNew_url());
		intent.putExtra("sid", list.get(position).getId());
		intent.putExtra("is", "1");
		intent.putExtra("tel",list.get(position).getSon().get(0).getYz_tel_two());
		intent.putExtra("yz_name", list.get(position).getCat_title());
		intent.putExtra("img", list.get(position).getCat_img());
		startActivity(intent);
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshMode = 1;
		// Resets paging so that the next pull-up asks for page 2.
		page = 1;
		AppAction.getInstance().getYzMyCollection(context, "1", HouseAllianceApplication.UserPF.readUserId(), cat_class, postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshMode = 2;
		// Example: after pages 1 and 2 have loaded, page becomes 3 and "3" is sent.
		page++;
		AppAction.getInstance().getYzMyCollection(context, page + "", HouseAllianceApplication.UserPF.readUserId(), cat_class, postListData);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than 0, which is the second button, selects category "2"; both branches
		// then reload from page 1 through the pull-down refresh.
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
			// Both indicators are completed because the same handler serves pull-down and pull-up
			// requests.
			my_collection.onPullDownRefreshComplete();
			my_collection.onPullUpRefreshComplete();
			List<MyCollectionEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), MyCollectionEntity.class);
			// A pull-down reply replaces the list, while a pull-up reply is appended after the
			// existing entries.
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

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Returning true at the end consumes the long press, so the item click does not also open
		// the details.
		AlertDialog.Builder alert=new AlertDialog.Builder(context);
		alert.setTitle("提示")
		.setMessage("删除此条收藏")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes the entry by its sid through the collection call, with "0" as the first
				// argument; position is the one captured when the dialog opened.
				AppAction.getInstance().getYzcollectionAdd(
						context, 
						"0", 
						HouseAllianceApplication.UserPF.readUserId(), 
						list.get(position).getSid(), new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								ToastUtil.Show(context, baseJson.getMessage());
								// Reloads from page 1 so the list reflects the removal.
								my_collection.doPullRefreshing(true, 100L);
							}
						});
				
			}
		})
		.setNegativeButton("取消", null);
		alert.create().show();
		
		return true;
	}
	
}
