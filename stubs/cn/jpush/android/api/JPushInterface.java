// Stand-in for the JPush SDK's JPushInterface (a host push service): keeps the device's alias in the app's preferences
// and answers through the callback on the main thread; no push server is reached.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	/** Preferences file and key holding the alias. */
	public static final String PREFERENCES = "jpush";
	public static final String KEY_ALIAS = "alias";

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(KEY_ALIAS, alias).apply();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, alias, null);
				}
			}
		});
	}

	/** Session reporting to the push service: nothing to report to here. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
