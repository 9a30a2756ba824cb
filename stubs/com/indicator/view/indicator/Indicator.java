// Stand-in for the indicator library's Indicator: a row of tab views, one selected; a tap selects a tab and tells the listener.
package com.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class Indicator extends LinearLayout {

	/** Told when a tap selects another tab: its view, its position and the one selected before. */
	public interface OnItemSelectedListener {
		void onItemSelected(View selectItemView, int select, int preSelect);
	}

	private OnItemSelectedListener onItemSelectedListener;
	private int currentItem = -1;

	protected Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	/** Fills the strip with the adapter's tab views, each an equal share of the width. */
	void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = adapter.getViewForTab(i, null, this);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == currentItem) {
						return;
					}
					int preSelect = currentItem;
					setCurrentItem(position);
					if (onItemSelectedListener != null) {
						onItemSelectedListener.onItemSelected(v, position, preSelect);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setCurrentItem(currentItem < 0 ? 0 : Math.min(currentItem, getChildCount() - 1));
	}

	/** Marks the tab selected without telling the listener. */
	void setCurrentItem(int item) {
		currentItem = item;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	int getCurrentItem() {
		return currentItem;
	}
}
