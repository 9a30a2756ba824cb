// Stand-in for the widget library's CountDownButton, written from this project's callers.
package com.android.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/** Disables a button for 60 seconds, counting down on its text, then gives it back. */
public class CountDownButton {
	private static final int SECONDS = 60;
	private Button button;

	public void init(Context context, Button button) {
		this.button = button;
	}

	public void start() {
		final CharSequence text = button.getText();
		button.setEnabled(false);
		new CountDownTimer(SECONDS * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		}.start();
	}
}
