// Stand-in for trinea's common ToastOnly, written from this project's callers.
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/** Shows one toast at a time: a new one replaces the one on screen. */
public class ToastOnly {
	private static Toast toast;

	public static void show(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
	}
}
