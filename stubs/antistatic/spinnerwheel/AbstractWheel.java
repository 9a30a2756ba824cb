// Stand-in for the spinner-wheel library's AbstractWheel: shows the visible items around the current one; a tap on an
// item, or a vertical drag of one row's height per item, makes it current and tells the listeners.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public abstract class AbstractWheel extends LinearLayout {
	private AbstractWheelTextAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final int touchSlop;
	private float lastY;
	private boolean scrolling;

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes the item current and tells the changing listeners; an index outside the adapter is ignored. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()
				|| index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** One row per visible item, the current one in the middle and fully opaque. */
	private void showItems() {
		removeAllViews();
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View item;
			if (i >= 0 && i < count) {
				item = viewAdapter.getItem(i, null, this);
				final int index = i;
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurrentItem(index);
					}
				});
				item.setAlpha(i == currentItem ? 1f : 0.4f);
			} else {
				// 空行占位, 保持行高
				item = viewAdapter.getItem(0, null, this);
				item.setVisibility(INVISIBLE);
			}
			addView(item);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - lastY) > touchSlop) {
				startScrolling();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			if (!scrolling && Math.abs(y - lastY) > touchSlop) {
				startScrolling();
			}
			int rowHeight = getHeight() / Math.max(visibleItems, 1);
			// Each full row height of drag steps the current item by one, and no partial offset is
			// drawn. The library's wheel instead moves its items smoothly, pixel by pixel, while
			// dragging.
			if (scrolling && rowHeight > 0) {
				// 手指上移一行, 下一项成为当前项
				while (lastY - y >= rowHeight) {
					lastY -= rowHeight;
					setCurrentItem(currentItem + 1);
				}
				while (y - lastY >= rowHeight) {
					lastY += rowHeight;
					setCurrentItem(currentItem - 1);
				}
			}
			break;
		// Release or cancel ends scrolling at once, because this stub has no fling or settling
		// animation. The library's wheel keeps scrolling after a fling and reports
		// onScrollingFinished only when it comes to rest.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (scrolling) {
			return;
		}
		scrolling = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}
}
