/*
 * Shows the current user's messages in a pull-to-refresh list inside a fragment and opens a detail
 * screen on tap. A pull-down fetches the messages with getMessage and parses the response as a
 * list. That list refills the list field in place, and the adapter built over it then redraws.
 * Tapping a row passes that row's title, time, text and id as intent extras to
 * MessageDescActivity, and a pull-up only ends the refresh indicators.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.adapter.MessageAdapter;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseFragment;
import com.obveria.housealliance.entity.MessageEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private static MessageActivity messageActivity = null;
	private Context context;
	private ListView listView;
	private MessageAdapter adapter;
	private PullToRefreshListView message_listview;
	private ArrayList<MessageEntity> list = new ArrayList<MessageEntity>();
	private static MeActivity meActivity = null;
	private TextView name;

	/**
	 * Creates the shared fragment lazily; the second null check inside the lock stops two callers
	 * that both saw null from each creating an instance.
	 */
	public static MessageActivity getInstance() {

		// 单例实现
		if (messageActivity == null) {
			synchronized (TakeoutActivity.class) {
				if (messageActivity == null) {
					messageActivity = new MessageActivity();
				}
			}
		}
		return messageActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_message, null);
		context = getActivity();
		// These three must run in this order: initInfo uses the views initView looks up, and
		// initLis attaches to listView, which initInfo assigns.
		initView(view);
		initInfo(view);
		initLis(view);
		// Starts a refresh from code, so the first load runs through onPullDownToRefresh without a
		// user gesture.
		message_listview.doPullRefreshing(true, 100);
		return view;
	}

	@Override
	protected void initView(View view) {
		message_listview = (PullToRefreshListView) view.findViewById(R.id.message_listview);
		name = (TextView) view.findViewById(R.id.window_head_name);
	}

	@Override
	protected void initInfo(View view) {
		name.setText("消息");
		listView = message_listview.getRefreshableView();
		message_listview.setScrollLoadEnabled(true);
		message_listview.setPullRefreshEnabled(true);
		message_listview.setPullLoadEnabled(false);
		adapter = new MessageAdapter(context, list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initLis(View view) {
		message_listview.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(context, MessageDescActivity.class);
		intent.putExtra("title", list.get(position).getTitle());
		intent.putExtra("time", list.get(position).getTime());
		intent.putExtra("desc", list.get(position).getProblem_message());
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Here the id argument is "-1" and the response is parsed as a list; MessageDescTActivity
		// passes a real id to the same call and parses a single object.
		AppAction.getInstance().getMessage(context, "-1", HouseAllianceApplication.UserPF.readUserId(),
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						message_listview.onPullDownRefreshComplete();
						message_listview.onPullUpRefreshComplete();
						List<MessageEntity> entities = FastJsonUtils.getObjectsList(baseJson.getObj(),
								MessageEntity.class);
						// Clearing before adding replaces the previous contents rather than
						// appending, so repeated refreshes do not duplicate rows.
						list.clear();
						list.addAll(entities);
						adapter.notifyDataSetChanged();
					}

				});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Scroll loading is switched on in initInfo, but a pull-up only resets the indicators, so
		// the list keeps exactly what the last pull-down returned.
		message_listview.onPullDownRefreshComplete();
		message_listview.onPullUpRefreshComplete();
	}
}
