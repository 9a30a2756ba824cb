// Stand-in for the slider library's SliderLayout: a support-v4 ViewPager of slides with a row of dots marking the shown one.
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {

	/** Where the dots sit. */
	public enum PresetIndicators {
		Center_Bottom
	}

	private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
	private final ViewPager pager;
	private final LinearLayout dots;
	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return sliders.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = sliders.get(position).getView();
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};

	/**
	 * Slides here change only when swiped; the library's SliderLayout also turns them by itself on
	 * a timer.
	 */
	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setAdapter(adapter);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setPresetIndicator(PresetIndicators.Center_Bottom);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	public <T extends BaseSliderView> void addSlider(T slider) {
		sliders.add(slider);
		adapter.notifyDataSetChanged();
		showDots();
	}

	public void removeAllSliders() {
		sliders.clear();
		adapter.notifyDataSetChanged();
		showDots();
	}

	public void setPresetIndicator(PresetIndicators presetIndicator) {
		LayoutParams params = (LayoutParams) dots.getLayoutParams();
		switch (presetIndicator) {
		case Center_Bottom:
			params.addRule(ALIGN_PARENT_BOTTOM);
			params.addRule(CENTER_HORIZONTAL);
			break;
		}
		int margin = dp(8);
		params.setMargins(margin, margin, margin, margin);
		dots.setLayoutParams(params);
	}

	private void showDots() {
		dots.removeAllViews();
		int size = dp(8);
		for (int i = 0; i < sliders.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dots.addView(new View(getContext()), params);
		}
		markDot(pager.getCurrentItem());
	}

	private void markDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : Color.GRAY);
			dots.getChildAt(i).setBackground(dot);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
