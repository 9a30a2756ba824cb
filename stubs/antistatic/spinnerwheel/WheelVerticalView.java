// Stand-in for the spinner-wheel library's WheelVerticalView: the vertical wheel used in layouts.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
