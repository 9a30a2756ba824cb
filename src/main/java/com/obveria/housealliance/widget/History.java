/*
 * A vertical layout holding one inflated inner LinearLayout, which the search-history TextViews go
 * into, so clearing removes only the items. Each item carries its text as both label and tag and
 * shares one click listener.
 */
package com.obveria.housealliance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.housealliance.R;

import java.util.List;

/**
 * <p/>
 * Description:搜索历史列表，每一项的tag为它的文字
 */
public class History extends LinearLayout {
	private LinearLayout history_linearlayout;
	private OnClickListener onHistoryClickListener;

	public History(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		history_linearlayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.history_linearlayout, this, false);
		// The inner layout is inflated unattached and then added, so it keeps the layout params
		// from its own XML root.
		addView(history_linearlayout);
	}

	/**
	 * 点击某一项时回调，v.getTag()为该项文字；在addItem之前设置
	 */
	public void setOnHistoryClickListener(OnClickListener listener) {
		// Items added earlier keep the listener they were given, because addItem copies the
		// current value into each new item.
		onHistoryClickListener = listener;
	}

	/**
	 * 按顺序追加各项
	 */
	public void addItem(List<String> list) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (String text : list) {
			TextView item = (TextView) inflater.inflate(R.layout.history_item_view,
					history_linearlayout, false);
			item.setText(text);
			item.setTag(text);
			item.setOnClickListener(onHistoryClickListener);
			history_linearlayout.addView(item);
		}
	}

	/**
	 * 清空所有项
	 */
	public void removeItem() {
		history_linearlayout.removeAllViews();
	}
}
