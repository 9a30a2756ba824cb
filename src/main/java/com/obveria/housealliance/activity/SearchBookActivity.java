/*
 * Runs the search screen for intermediary bookings, reusing the house search layout but keeping
 * its own history store. Entered text is saved to the booking history and opens
 * SearchIntermediaryBookActivity. On each onResume the widget is cleared and refilled with up to
 * five entries, the last stored entry first. Tapping an entry copies its text into the input box.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obveria.housealliance.R;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.widget.History;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索中介居间首页
 */
public class SearchBookActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back; // 返回
	private Button search_btn; // 搜索
	private History history_list_widget; // 搜索历史
	private EditText search_edit; // 搜索内容
	private LinearLayout search_delete; // 删除搜索
	private List<String> historyList = new ArrayList<String>();
	private ImageView deleteUsername;
	private Context context=this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Shares the activity_search layout with SearchActivity, so the view ids below are the
		// same.
		setContentView(R.layout.activity_search);

		initView();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The widget is cleared first so each resume shows the history only once.
		history_list_widget.removeItem();
		initInfo();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.search_head_back);
		search_btn = (Button) findViewById(R.id.search_btn);
		history_list_widget = (History) findViewById(R.id.history_list_widget);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_delete = (LinearLayout) findViewById(R.id.search_delete);
		deleteUsername = (ImageView) findViewById(R.id.deleteUsername);
	}

	private void initListener() {
		back.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		search_delete.setOnClickListener(this);
		deleteUsername.setOnClickListener(this);
		history_list_widget
				.setOnHistoryClickListener(new HistoryClickListener());
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Any edit shows the delete icon; the delete case clears the text first and then
				// hides the icon, so the icon ends up hidden.
				deleteUsername.setVisibility(View.VISIBLE);
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initInfo() {
		// 读取搜索历史
		historyList = HouseAllianceApplication.UserPF
				.readSearchBookHistory();
				
		List<String>  ls = new ArrayList<String>();
		int count = historyList.size();
		// Keeps only the last five entries. For example, 7 entries become subList(2, 7), which is
		// indices 2 to 6.
		if (count>5) {
			ls.addAll(historyList);
			historyList.clear();
			historyList.addAll(ls.subList(count-5, count));
		}
		// Reversed so the last stored entry is shown first.
		Collections.reverse(historyList);
		if (!historyList.isEmpty()) {
			history_list_widget.addItem(historyList);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 删除
		case R.id.deleteUsername:
			search_edit.setText("");
			deleteUsername.setVisibility(View.GONE);
			break;
		// 清除搜索历史
		case R.id.search_delete:
			// Clears the booking history only, not the house search history.
			HouseAllianceApplication.UserPF.deleteBookHistory();
			historyList.clear();
			history_list_widget.removeItem();
			break;
		// 搜索
		case R.id.search_btn:
			// Blank or whitespace-only input does nothing. Unlike SearchActivity, no "ischuzu"
			// extra is forwarded.
			String searchText = search_edit.getText().toString().trim();
			if (searchText.length()!=0) {
				HouseAllianceApplication.UserPF.saveSearchBookHistory(searchText);
				Intent i = new Intent(context, SearchIntermediaryBookActivity.class);
				i.putExtra("searchText", searchText);
				startActivity(i);
			}
			break;
			// 返回
		case R.id.search_head_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Casts the clicked view's tag to String and puts it in the input box without starting a
	 * search.
	 */
	class HistoryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			search_edit
					.setText((String) (tag));
		}
	}
	
}
