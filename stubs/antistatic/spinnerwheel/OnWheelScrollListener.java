// Stand-in for the spinner-wheel library's OnWheelScrollListener: told when a drag on a wheel starts and ends.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
