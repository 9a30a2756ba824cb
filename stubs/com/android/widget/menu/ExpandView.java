// Stand-in for the menu library's ExpandView, written from this project's callers.
package com.android.widget.menu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list a tab of ExpandTabView opens: the father titles of its entities and, beside them, the
 * son titles of a father that has sons.
 */
public class ExpandView<T extends ExpandViewEntity> extends LinearLayout {
	/** Told which father (and son, or -1) was chosen. */
	interface OnChoose {
		void onChoose(ExpandView<?> view, int fatherPos, int sonPos, String title);
	}

	private final String title;
	private final int icon;
	private final ListView fatherList;
	private final ListView sonList;
	private final ArrayAdapter<String> fatherAdapter;
	private final ArrayAdapter<String> sonAdapter;
	private List<T> data = new ArrayList<T>();
	private int fatherPos = -1;
	private OnChoose onChoose;

	public ExpandView(Context context, String title, int icon) {
		super(context);
		this.title = title;
		this.icon = icon;
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xffffffff);
		fatherAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		sonAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		fatherList = new ListView(context);
		fatherList.setAdapter(fatherAdapter);
		sonList = new ListView(context);
		sonList.setAdapter(sonAdapter);
		sonList.setBackgroundColor(0xffeeeeee);
		sonList.setVisibility(GONE);
		addView(fatherList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(sonList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		fatherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				T father = data.get(position);
				if (father.getSonCount() > 0) {
					fatherPos = position;
					sonAdapter.clear();
					for (int i = 0; i < father.getSonCount(); i++) {
						sonAdapter.add(father.getSonTitle(i));
					}
					sonList.setVisibility(VISIBLE);
				} else if (onChoose != null) {
					onChoose.onChoose(ExpandView.this, position, -1, father.getFatherTitle());
				}
			}
		});
		sonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onChoose != null) {
					onChoose.onChoose(ExpandView.this, fatherPos, position, sonAdapter.getItem(position));
				}
			}
		});
	}

	/** The entities to list; the list is read again on each call. */
	public void setData(List<T> data) {
		this.data = data;
		fatherAdapter.clear();
		for (T entity : data) {
			fatherAdapter.add(entity.getFatherTitle());
		}
		sonAdapter.clear();
		sonList.setVisibility(GONE);
		fatherPos = -1;
	}

	String getTitle() {
		return title;
	}

	int getIcon() {
		return icon;
	}

	void setOnChoose(OnChoose onChoose) {
		this.onChoose = onChoose;
	}
}
