// Stand-in for the indicator library's IndicatorViewPager: binds an Indicator's tabs to a support-v4 ViewPager's fragment pages.
package com.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {

	/** Gives, for each position, the tab's view and the page's fragment. */
	public static abstract class IndicatorFragmentPagerAdapter {
		private final FragmentPagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);
	}

	private final Indicator indicator;
	private final ViewPager viewPager;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		// 默认: 点击标签翻到对应页, 翻页时标签跟随
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				IndicatorViewPager.this.indicator.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		viewPager.setAdapter(adapter.pagerAdapter);
		indicator.setTabs(adapter);
	}

	/** Shows the page and marks its tab, without telling the tab listener. */
	public void setCurrentItem(int item, boolean smooth) {
		viewPager.setCurrentItem(item, smooth);
		indicator.setCurrentItem(item);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}
}
