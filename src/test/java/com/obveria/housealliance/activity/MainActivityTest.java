/*
 * Tests the main screen's tab bar, the banner pager of its home page, the logged-out handling of
 * tab taps, and the double-back exit. Each test builds MainActivity fresh with Robolectric. Banner
 * loading goes through the backend held by BackendRule, so the pager check waits on the number of
 * banners in BackendRule.state() instead of asserting at once. The back test relies on real
 * elapsed time, so the sleep length against the two-second window decides its result.
 */
package com.obveria.housealliance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	@Test
	public void opensOnItsFiveTabsWithTheBannersOfTheBackend() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabmain_indicator);
		// The middle tab's label is a single space. The loop checks count, order and that exact
		// text.
		String[] names = { "房源", "地图", " ", "我的", "消息" };
		assertEquals(names.length, tabs.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		final int banners = ((List<?>) BackendRule.state().get("banners")).size();
		// The home page and its pager are made after setup, so slides may still return null and is
		// checked before its adapter is read.
		BackendRule.waitFor(() -> slides(main) != null && slides(main).getAdapter().getCount() == banners);
	}

	/** The home page's banner pager, once the page is made. */
	private static ViewPager slides(MainActivity main) {
		// Returns the first ViewPager among the slider's direct children. It returns null when the
		// slider is not in the layout yet or holds no pager.
		ViewGroup slider = (ViewGroup) main.findViewById(R.id.index_slider_img);
		for (int i = 0; slider != null && i < slider.getChildCount(); i++) {
			if (slider.getChildAt(i) instanceof ViewPager) {
				return (ViewPager) slider.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void loggedOutAnotherTabOpensLoginAndTabZeroStays() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.main_tabmain_indicator)).getChildAt(3).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Tapping tab 3 while logged out starts LoginActivity instead of switching tabs, so the
		// indicator pager stays on item 0.
		assertEquals(0, main.getIndicatorViewPager().getCurrentItem());
	}

	@Test
	public void backTwiceWithinTwoSecondsOnTabZeroFinishes() throws InterruptedException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// At 2100 ms the second press falls outside the two-second window and counts as a new
		// first press, so the activity does not finish. The third press comes right after it and
		// finishes the activity.
		Thread.sleep(2100);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
