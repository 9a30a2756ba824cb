package com.obveria.housealliance.activity;

import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.indicator.view.indicator.Indicator;
import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final BackendRule backend = new BackendRule();
	private ActivityController<MainActivity> controller;

	/** The tabs' fragments are the app's singletons: each test's MainActivity ends as the app's would. */
	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	private MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	@Test
	public void opensOnFiveTabsWithTheBannersLoaded() throws Exception {
		MainActivity main = start();
		Indicator tabs = (Indicator) main.findViewById(R.id.main_tabmain_indicator);
		String[] names = { "房源", "地图", " ", "我的", "消息" };
		assertEquals(names.length, tabs.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertTrue(tabs.getChildAt(0).isSelected());
		final ViewPager banners = (ViewPager) ((SliderLayout) main.findViewById(R.id.index_slider_img)).getChildAt(0);
		final int count = ((List<?>) BackendRule.state().get("banners")).size();
		waitFor(() -> banners.getAdapter().getCount() == count);
	}

	@Test
	public void loggedOutAnotherTabOpensLoginAndKeepsTabZero() {
		MainActivity main = start();
		Indicator tabs = (Indicator) main.findViewById(R.id.main_tabmain_indicator);
		tabs.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, main.getIndicatorViewPager().getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());
	}

	@Test
	public void backTwiceOnTabZeroWithinTwoSecondsFinishes() {
		MainActivity main = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次,退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
