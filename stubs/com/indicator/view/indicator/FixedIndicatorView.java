// Stand-in for the indicator library's FixedIndicatorView: the Indicator used in layouts, its tabs sharing the width equally.
package com.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

public class FixedIndicatorView extends Indicator {

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
