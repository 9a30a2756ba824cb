// Stand-in for the indicator library's SViewPager: a support-v4 ViewPager whose swiping can be turned off and
// which makes a page only when it is within the prepare number of the current page (or shown once already).
package com.indicator.view.viewpager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class SViewPager extends ViewPager {
	private boolean canScroll = true;
	/** Pages made ahead on each side of the current one; below 0 leaves it to the offscreen limit. */
	private int prepareNumber = -1;
	private PagerAdapter pages;
	private PreparingAdapter preparing;
	private OnPageChangeListener pageChangeListener;
	/** Positions whose real page exists now. */
	private final Set<Integer> made = new HashSet<Integer>();

	/** Stands for a page not made yet. */
	private static final class NotMade {
		final int position;

		NotMade(int position) {
			this.position = position;
		}
	}

	public SViewPager(Context context) {
		this(context, null);
	}

	public SViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
				// 滑动翻页后, 布局过程之外再补建该页
				post(new Runnable() {
					@Override
					public void run() {
						prepare();
					}
				});
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setPrepareNumber(int prepareNumber) {
		this.prepareNumber = prepareNumber;
		prepare();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		pages = adapter;
		made.clear();
		preparing = adapter == null ? null : new PreparingAdapter();
		super.setAdapter(preparing);
	}

	@Override
	public PagerAdapter getAdapter() {
		return pages;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		prepare();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		prepare();
	}

	private boolean ready(int position) {
		return prepareNumber < 0 || made.contains(position)
				|| Math.abs(position - getCurrentItem()) <= prepareNumber;
	}

	/** Swaps in the real pages that have come within reach. */
	private void prepare() {
		if (preparing != null) {
			preparing.notifyDataSetChanged();
		}
	}

	/** Hands the pages in reach to the caller's adapter and holds a NotMade for the others. */
	private class PreparingAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.getCount();
		}

		@Override
		public void startUpdate(ViewGroup container) {
			pages.startUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (!ready(position)) {
				return new NotMade(position);
			}
			made.add(position);
			return pages.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (!(object instanceof NotMade)) {
				made.remove(position);
				pages.destroyItem(container, position, object);
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			if (!(object instanceof NotMade)) {
				pages.setPrimaryItem(container, position, object);
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			pages.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return !(object instanceof NotMade) && pages.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			if (object instanceof NotMade) {
				// 占位页: 已在预加载范围内则换成真页
				return ready(((NotMade) object).position) ? POSITION_NONE : POSITION_UNCHANGED;
			}
			return pages.getItemPosition(object);
		}

		@Override
		public Parcelable saveState() {
			return pages.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			pages.restoreState(state, loader);
		}
	}
}
