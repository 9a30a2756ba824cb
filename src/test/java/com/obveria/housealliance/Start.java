package com.obveria.housealliance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program under Robolectric, its host here: the backend stand-in (BackendRule), the
 * application, then the manifest's LAUNCHER activity, and prints the texts its first screen
 * shows. Run by `mvn test-compile exec:java` (README); not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) throws Exception {
		System.out.println("Backend stand-in on port " + BackendRule.start());
		int failures = 0;
		for (Failure failure : JUnitCore.runClasses(Start.class).getFailures()) {
			System.out.println(failure.getTrace());
			failures++;
		}
		System.exit(failures == 0 ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		System.out.println("Application started: " + RuntimeEnvironment.getApplication().getClass().getName());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = launch.getComponent().getClassName();
		Class<? extends Activity> launcher;
		try {
			launcher = Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println(name + " is not in the build yet: the application alone started.");
			return;
		}
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Showing " + name + ":");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
