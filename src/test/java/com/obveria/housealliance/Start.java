/*
 * Runs the launch screen outside the test suite and prints what it shows. main starts
 * BackendRule's server first, then hands this class to JUnitCore so that the Robolectric runner
 * builds the application and calls start. start finds the launcher activity through the package
 * manager, builds it with the launch intent, lets the main looper work for about two seconds, then
 * walks the window's view tree. The exit status is 0 only when JUnit reported no failure.
 */
package com.obveria.housealliance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
		// runClasses adds no listener that prints, so each failure's trace is printed here and
		// counted for the exit status.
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
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
				.setup().get();
		// The screen's requests answer on the main looper.
		for (int i = 0; i < 20; i++) {
			// Twenty rounds of idling, each followed by a 100 ms sleep, give background replies
			// about two seconds to post their callbacks before the tree is read.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		System.out.println("Showing " + name + ":");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// A pager may not have every page attached as a child, so its adapter's count is printed
		// instead, labelled with the parent view's class.
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			System.out.println("  [" + ((View) view.getParent()).getClass().getSimpleName() + ": "
					+ ((ViewPager) view).getAdapter().getCount() + " pages]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
