// Stand-in for the widget library's ToastUtil, written from this project's callers.
package cn.zcx.android.widget.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/** Shows text in a short toast. */
	public static void Show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
