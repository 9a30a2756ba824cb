// Stand-in for the view-badger library's BadgeView: a TextView that shows a count as a badge (the project only declares one).
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain TextView here, without the library's badge styling or its show and hide methods.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
