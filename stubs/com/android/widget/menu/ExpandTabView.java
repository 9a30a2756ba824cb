// Stand-in for the menu library's ExpandTabView, written from this project's callers.
package com.android.widget.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs; a tap on a tab opens its ExpandView below the row. Choosing a father without
 * sons calls onFatherSelect, choosing a son calls onSonSelect, then onFinish; the tab then shows
 * the chosen title.
 */
public class ExpandTabView extends LinearLayout {
	public interface onSelectListerer {
		void onFatherSelect(int tab, int position);

		void onSonSelect(int tab, int fatherPos, int sonPos);

		void onFinish();
	}

	private final List<TextView> tabs = new ArrayList<TextView>();
	private final List<PopupWindow> popups = new ArrayList<PopupWindow>();
	private onSelectListerer selectLis;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setData(ExpandView<?>... views) {
		removeAllViews();
		tabs.clear();
		popups.clear();
		for (int i = 0; i < views.length; i++) {
			final int index = i;
			ExpandView<?> view = views[i];
			TextView tab = new TextView(getContext());
			tab.setText(view.getTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 20, 0, 20);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, view.getIcon(), 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(index);
				}
			});
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);

			PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
			popup.setOutsideTouchable(true);
			popups.add(popup);
			view.setOnChoose(new ExpandView.OnChoose() {
				@Override
				public void onChoose(ExpandView<?> v, int fatherPos, int sonPos, String title) {
					choose(index, fatherPos, sonPos, title);
				}
			});
		}
	}

	public void setOnSelectLis(onSelectListerer selectLis) {
		this.selectLis = selectLis;
	}

	public void setTabText(int tab, String text) {
		tabs.get(tab).setText(text);
	}

	/** Closes an open list; true when one was open. */
	public boolean onPressBack() {
		for (PopupWindow popup : popups) {
			if (popup.isShowing()) {
				popup.dismiss();
				return true;
			}
		}
		return false;
	}

	private void toggle(int index) {
		PopupWindow popup = popups.get(index);
		boolean open = popup.isShowing();
		onPressBack();
		if (!open) {
			popup.showAsDropDown(this);
		}
	}

	private void choose(int tab, int fatherPos, int sonPos, String title) {
		popups.get(tab).dismiss();
		setTabText(tab, title);
		if (selectLis == null) {
			return;
		}
		if (sonPos < 0) {
			selectLis.onFatherSelect(tab, fatherPos);
		} else {
			selectLis.onSonSelect(tab, fatherPos, sonPos);
		}
		selectLis.onFinish();
	}
}
