/*
 * Lets the user enter a house search term, stores it in a persisted history and opens
 * SearchHouseActivity with it. The saved history is shown again on every onResume, limited to five
 * entries. Tapping a history entry copies its text into the input box. A delete icon appears once
 * the text changes.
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
 * 搜索房源模块首页
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back; // 返回
	private Button search_btn; // 搜索
	private History history_list_widget; // 搜索历史
	private EditText search_edit; // 搜索内容
	private LinearLayout search_delete; // 删除搜索
	/**
	 * Replaced on every initInfo by the list read from UserPF, then trimmed and reversed in place.
	 */
	private List<String> historyList = new ArrayList<String>();
	private ImageView deleteUsername;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// removeItem runs before initInfo so entries added by an earlier resume do not appear
		// twice after coming back from the results screen.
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
		history_list_widget.setOnHistoryClickListener(new HistoryClickListener());
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Fires on any text change, including the setText("") in the delete case. That is
				// why the delete case hides the icon only after clearing the text.
				deleteUsername.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initInfo() {
		// 读取搜索历史
		historyList = HouseAllianceApplication.UserPF.readSearchHistory();
		List<String> tempList = new ArrayList<String>();
		int count = historyList.size();
		// Keeps only the final five stored entries. With 8 entries, subList(3, 8) keeps indices 3
		// to 7.
		if (count > 5) {
			tempList.addAll(historyList);
			historyList.clear();
			historyList.addAll(tempList.subList(count - 5, count));
		}
		// Reversal puts the last stored entry first, so those 8 entries display in index order 7,
		// 6, 5, 4, 3.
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
			HouseAllianceApplication.UserPF.deleteHistory();
			historyList.clear();
			history_list_widget.removeItem();
			break;
		// 搜索
		case R.id.search_btn:
			// Trimmed text that is empty is ignored. Otherwise it is saved to history before the
			// results screen starts.
			String searchText = search_edit.getText().toString().trim();
			if (searchText.length()!=0) {
				HouseAllianceApplication.UserPF.saveSearchHistory(searchText);
				Intent i = new Intent(context, SearchHouseActivity.class);
				// Passes the caller's "ischuzu" extra through unchanged, null if the caller gave
				// none.
				i.putExtra("ischuzu", getIntent().getStringExtra("ischuzu"));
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
	 * Expects each history view's tag to be a String. The text is only put in the box; the search
	 * runs when the button is pressed.
	 */
	class HistoryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			search_edit.setText((String) (tag));
		}
	}
}
