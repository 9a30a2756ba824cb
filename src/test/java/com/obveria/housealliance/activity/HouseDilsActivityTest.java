/*
 * Tests the listing detail screen against the backend that BackendRule runs. open saves a user id,
 * then builds the screen from an intent for listing 1. star reads which drawable the header's
 * right image was given, so each test can wait for the favourite state the backend reports. Taps
 * on that image add and remove rows, which are checked in the collections list of
 * BackendRule.state().
 */
package com.obveria.housealliance.activity;

import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;
import com.obveria.housealliance.app.HouseAllianceApplication;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HouseDilsActivityTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	/**
	 * Returns 0 while the image has no background yet. No drawable id equals 0, so a waitFor on a
	 * given drawable keeps waiting until the first answer has set the star.
	 */
	static int star(HouseDilsActivity activity) {
		View star = activity.findViewById(R.id.window_head_right_image_one);
		return star.getBackground() == null ? 0 : shadowOf(star.getBackground()).getCreatedFromResId();
	}

	static HouseDilsActivity open(String uid) {
		// The id has to be saved before the activity is built, because the first assertion expects
		// it as the uid query parameter on the loaded page.
		HouseAllianceApplication.UserPF.saveUserId(uid);
		Intent intent = new Intent().putExtra("url", "http://backend.example/house/1").putExtra("sid", "1")
				.putExtra("tel", "13900000001").putExtra("yz_name", "文三路精装两室整租");
		return Robolectric.buildActivity(HouseDilsActivity.class, intent).setup().get();
	}

	@Test
	public void collectsTheListingAndTakesItBack() throws Exception {
		final HouseDilsActivity house = open("3");
		assertEquals("http://backend.example/house/1?uid=3",
				shadowOf((WebView) house.findViewById(R.id.webView1)).getLastLoadedUrl());
		waitFor(() -> star(house) == R.drawable.like_no);
		// The same list object stays live, so its size can be read after each tap: it goes from 1
		// to 2 on collecting and back to 1 on taking the listing back.
		List<?> collections = (List<?>) BackendRule.state().get("collections");

		house.findViewById(R.id.window_head_right_image_one).performClick();
		waitFor(() -> star(house) == R.drawable.like_sel);
		assertEquals(2, collections.size());

		house.findViewById(R.id.window_head_right_image_one).performClick();
		waitFor(() -> star(house) == R.drawable.like_no);
		assertEquals(1, collections.size());
	}

	@Test
	public void aTapWhenTheCollectedStateGotNoAnswerCollects() throws Exception {
		final HouseDilsActivity[] house = new HouseDilsActivity[1];
		// The first collected-state request gets no answer, and the wait ends once something is
		// logged under HttpResponseHandler. The one-slot array lets the lambda hand back the built
		// activity.
		BackendRule.unreachable(() -> house[0] = open("3"), () -> !ShadowLog.getLogsForTag("HttpResponseHandler").isEmpty());
		house[0].findViewById(R.id.window_head_right_image_one).performClick();
		waitFor(() -> star(house[0]) == R.drawable.like_sel);
	}

	@Test
	public void showsAListingAlreadyCollectedAsCollected() throws Exception {
		// the seed has agency 2 collecting listing 1
		final HouseDilsActivity house = open("2");
		waitFor(() -> star(house) == R.drawable.like_sel);
	}
}
