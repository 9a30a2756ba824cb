// Stand-in for the slider library's BaseSliderView: one slide with a picture address, a Bundle for the caller's
// values and a click listener; subclasses make its view.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseSliderView {

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	protected Context mContext;
	protected String mUrl;
	/**
	 * Made together with the slide here; in the library the Bundle stays null until bundle() sets
	 * one.
	 */
	private final Bundle mBundle = new Bundle();
	private OnSliderClickListener mOnSliderClickListener;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mOnSliderClickListener = listener;
		return this;
	}

	/** The slide's view, as the SliderLayout shows it. */
	public abstract View getView();

	/** A tap on the view tells the slide's listener. */
	protected void bindClick(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
	}
}
