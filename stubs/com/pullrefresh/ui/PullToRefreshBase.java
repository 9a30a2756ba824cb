// Stand-in for the pull-to-refresh library's PullToRefreshBase, written from this project's callers.
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view T between a header and a footer. Pulling down at its top refreshes,
 * pulling up at its bottom (or, with scroll loading, reaching its end) loads more; the listener
 * is told, and the owner reports the end with onPullDownRefreshComplete/onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	/** The height a pull has to reach, and the height a running refresh shows. */
	private final int barHeight;
	private final int touchSlop;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean scrollLoadEnabled;
	private boolean pullRefreshing;
	private boolean pullLoading;
	private float downY;
	/** 1 while pulling down, -1 while pulling up, 0 otherwise. */
	private int pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = bar(context);
		footer = bar(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView bar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		return bar;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether T shows its first row at its top. */
	protected abstract boolean isReadyForPullDown();

	/** Whether T shows its last row at its bottom. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	protected boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	/** Starts a pull-down refresh after delayMillis, as if the user had pulled. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		pullRefreshing = false;
		setBarHeight(header, 0);
	}

	public void onPullUpRefreshComplete() {
		pullLoading = false;
		setBarHeight(footer, 0);
	}

	private void startRefreshing() {
		if (pullRefreshing) {
			return;
		}
		pullRefreshing = true;
		header.setText("正在刷新...");
		setBarHeight(header, barHeight);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	/** Starts loading more, unless a refresh or a load is already running. */
	protected void startLoading() {
		if (pullLoading || pullRefreshing) {
			return;
		}
		pullLoading = true;
		footer.setText("正在加载...");
		setBarHeight(footer, barHeight);
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void setBarHeight(TextView bar, int height) {
		LayoutParams params = (LayoutParams) bar.getLayoutParams();
		params.height = height;
		bar.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = 0;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			decide(event.getY() - downY);
		}
		return pulling != 0;
	}

	/** Starts a pull when the move goes past the touch slop where T allows it. */
	private void decide(float dy) {
		if (pullRefreshing || pullLoading) {
			pulling = 0;
		} else if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) {
			pulling = 1;
		} else if (-dy > touchSlop && pullLoadEnabled && isReadyForPullUp()) {
			pulling = -1;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Reached when T takes no touches (an empty list): keep the gesture to pull it.
			downY = event.getY();
			pulling = 0;
			return true;
		}
		if (pulling == 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
			decide(event.getY() - downY);
		}
		if (pulling == 0) {
			return true;
		}
		int pulled = (int) Math.max(0, (event.getY() - downY) * pulling / 2);
		TextView bar = pulling > 0 ? header : footer;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling > 0) {
				bar.setText(pulled >= barHeight ? "松开刷新" : "下拉刷新");
			} else {
				bar.setText(pulled >= barHeight ? "松开加载" : "上拉加载");
			}
			setBarHeight(bar, pulled);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean far = event.getAction() == MotionEvent.ACTION_UP && pulled >= barHeight;
			int direction = pulling;
			pulling = 0;
			setBarHeight(bar, 0);
			if (far && direction > 0) {
				startRefreshing();
			} else if (far) {
				startLoading();
			}
			break;
		}
		return true;
	}
}
