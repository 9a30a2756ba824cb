/*
 * Hosts the FirstActivity fragment in a plain FragmentActivity and checks the home page's banners
 * and its listing buttons against BackendRule's backend. home sets agency 1's backend session to
 * s1 and stores a login in UserPF with the given session, so passing s1 or s0 chooses a current or
 * a stale session. host adds the fragment and runs the transaction at once, so its views exist
 * when host returns. slides reaches the banner pager as the first child of index_slider_img.
 */
package com.obveria.housealliance.activity;

import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;
import com.obveria.housealliance.app.HouseAllianceApplication;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	/** Logged in as agency 1 with the given session; the backend's current session is "s1". */
	@SuppressWarnings("unchecked")
	static FragmentActivity home(String session) throws Exception {
		((Map<String, Object>) ((List<?>) BackendRule.state().get("agencies")).get(0)).put("session_key", "s1");
		// The stored login matches agency 1, so only the session key differs between the tests.
		HouseAllianceApplication.UserPF.saveIsLogin("1");
		HouseAllianceApplication.UserPF.saveUserId("1");
		HouseAllianceApplication.UserPF.saveYz_tel("13800000001");
		HouseAllianceApplication.UserPF.saveSession_key(session);
		return host(new FirstActivity());
	}

	static FragmentActivity host(FirstActivity page) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// Without running pending transactions, the commit would not have happened yet and
		// findViewById would miss the fragment's views.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	static ViewPager slides(FragmentActivity host) {
		return (ViewPager) ((ViewGroup) host.findViewById(R.id.index_slider_img)).getChildAt(0);
	}

	@Test
	public void aBannerOpensItsPageAndRentalsOpenForACurrentSession() throws Exception {
		final FragmentActivity host = home("s1");
		// The backend gives two banners, and the pager holds a child for each once the answer
		// lands.
		waitFor(() -> slides(host).getChildCount() == 2);
		slides(host).getChildAt(1).performClick();
		Intent banner = shadowOf(host).getNextStartedActivity();
		SlideDilsActivity page = Robolectric.buildActivity(SlideDilsActivity.class, banner).setup().get();
		// The banner page loads the clicked banner's link in its WebView.
		assertEquals("http://backend.example/news/1",
				shadowOf((WebView) page.findViewById(R.id.silde_web)).getLastLoadedUrl());

		host.findViewById(R.id.chuzu).performClick();
		// The click is answered only after a request, so the started activity appears later. peek
		// leaves it in place for the get below.
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent list = shadowOf(host).getNextStartedActivity();
		assertEquals(TakeoutActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("0", list.getStringExtra("ischuzu"));
	}

	@Test
	public void aStaleSessionShowsTheMessageClearsTheLoginAndAsksToLogIn() throws Exception {
		final FragmentActivity host = home("s0");
		// With s0 the session is refused: the app shows a toast, clears the stored login and opens
		// LoginActivity.
		host.findViewById(R.id.ershou).performClick();
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertEquals("账号异常请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("0", HouseAllianceApplication.UserPF.readIsLogin());
		assertEquals("0", HouseAllianceApplication.UserPF.readUserId());
		assertEquals("", HouseAllianceApplication.UserPF.readYz_tel());
	}

	@Test
	public void theHomePageMadeAgainShowsEachBannerOnce() throws Exception {
		// The same fragment instance is added, removed and added again. A count of exactly 2 on
		// both rounds shows the second view creation does not add to the first round's banners.
		FirstActivity page = new FirstActivity();
		for (int i = 0; i < 2; i++) {
			final FragmentActivity host = host(page);
			waitFor(() -> slides(host).getAdapter().getCount() == 2);
			host.getSupportFragmentManager().beginTransaction().remove(page).commit();
			host.getSupportFragmentManager().executePendingTransactions();
		}
	}
}
