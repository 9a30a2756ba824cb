/*
 * Exercises the house list, its screening page, the area wheels and the header tabs. fix() feeds a
 * location to the shadow LocationManager, start() opens the list for a given ischuzu, and the
 * tests read rows through the adapter and the forms through lastForm. The rental list ("0") loads
 * only after a fix, and a screening choice comes back as an activity result that reloads the list
 * with the chosen filter. A price band picked from the header popup reloads page one with that
 * band. The page counter starts again whenever a tab choice reloads. With no server answer, the
 * screening page shows a toast and closes its dialog.
 */
package com.obveria.housealliance.activity;

import static com.obveria.housealliance.BackendRule.answered;
import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;
import com.obveria.housealliance.entity.ShopCateEntity;
import com.pullrefresh.ui.PullToRefreshListView;

import antistatic.spinnerwheel.AbstractWheel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeoutActivityTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	/** The device reports a fix near 文三路. */
	static void fix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.28);
		fix.setLongitude(120.13);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The fix goes to every listener registered with the shadow LocationManager, which is how
		// the list screen learns its position.
		shadowOf(manager).simulateLocation(fix);
	}

	static TakeoutActivity start(String ischuzu) {
		// The intent names the component, so the activity is built from a complete launch intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutActivity.class);
		return Robolectric.buildActivity(TakeoutActivity.class, intent.putExtra("ischuzu", ischuzu)).setup().get();
	}

	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.takeout_list_refresh_listview)).getRefreshableView();
	}

	static String text(ListView list, int row, int id) {
		// The row view is built straight from the adapter, so rows can be read whether or not the
		// list has laid them out.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> lastForm(String key) throws Exception {
		// Returns the form recorded under that request name in the requests map, or null if that
		// request was never sent.
		return (Map<String, String>) ((Map<String, Object>) BackendRule.state().get("requests")).get(key);
	}

	@Test
	public void listsRentalsAndSecondHandNearestFirstAndScreeningNarrowsThem() throws Exception {
		TakeoutActivity rentals = start("0");
		// Idling first gives the screen every chance to send a request before a fix exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("no list before a location fix", lastForm("integral_home"));
		fix();
		final ListView list = list(rentals);
		waitFor(() -> list.getCount() == 4);
		// The list request carries the fix's latitude as a string.
		assertEquals("30.28", lastForm("integral_home").get("lat"));
		assertEquals("文三路精装两室整租", text(list, 0, R.id.item_takeout_name));
		assertEquals("2800元/月", text(list, 0, R.id.item_takeout_many));
		assertEquals("2室1厅1卫", text(list, 0, R.id.item_takeout_house));
		assertEquals("78㎡", text(list, 0, R.id.item_takeout_size));
		assertEquals("楼层5/18", text(list, 0, R.id.item_takeout_cat_storey));

		// 筛选: 3室 on the screening page narrows the list to the one three-room rental
		rentals.findViewById(R.id.screen_button).performClick();
		IntentForResult screening = shadowOf(rentals).getNextStartedActivityForResult();
		ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, screening.intent).setup().get();
		screen.findViewById(R.id.screen_hx).performClick();
		// Item 3 of the room-type dialog is the 3室 choice, which is sent as cat_house "3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		screen.findViewById(R.id.screen_sure).performClick();
		// The screening result is handed back to the list as its onActivityResult.
		shadowOf(rentals).receiveResult(screening.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> list.getCount() == 1);
		assertEquals("3", lastForm("integral_home").get("cat_house"));
		assertEquals("3室2厅2卫", text(list, 0, R.id.item_takeout_house));

		// The second-hand list shows three listings with prices in 万元, while rental prices are in
		// 元/月.
		final ListView sales = list(start("1"));
		waitFor(() -> sales.getCount() == 3);
		assertEquals("280万元", text(sales, 0, R.id.item_takeout_many));
	}

	@Test
	public void theAreaWheelShowsTheChosenDistrictsStreetsAndReturnsThePickedOne() throws Exception {
		ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, new Intent().putExtra("iser", "0")).setup().get();
		screen.findViewById(R.id.screen_dq).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		CitiessActivity wheels = Robolectric.buildActivity(CitiessActivity.class,
				shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
		// 西湖区 has three streets: the wheel ends at 黄龙
		AbstractWheel streets = (AbstractWheel) wheels.findViewById(R.id.city);
		// The street wheel is set to 2 and then 3, and the result returned is the last street, 黄龙.
		streets.setCurrentItem(2);
		streets.setCurrentItem(3);
		wheels.findViewById(R.id.queding).performClick();
		// The result carries the code dq alongside the names citys and countrys.
		assertEquals("12", shadowOf(wheels).getResultIntent().getStringExtra("dq"));
		assertEquals("西湖区黄龙", shadowOf(wheels).getResultIntent().getStringExtra("citys")
				+ shadowOf(wheels).getResultIntent().getStringExtra("countrys"));

		// Opened with no areas: they are fetched, then both wheels show them.
		ActivityController<CitiessActivity> fetched = Robolectric.buildActivity(CitiessActivity.class,
				new Intent().putExtra("cate", new ArrayList<ShopCateEntity>())).setup();
		waitFor(() -> ((ViewGroup) fetched.get().findViewById(R.id.city)).getChildCount() > 0);
		((AbstractWheel) fetched.get().findViewById(R.id.city)).setCurrentItem(1);
		fetched.get().findViewById(R.id.queding).performClick();
		assertEquals("11", shadowOf(fetched.get()).getResultIntent().getStringExtra("dq"));
	}

	@Test
	public void withNoAnswerTheScreeningPageClosesItsDialog() throws Exception {
		// A one-element array lets the lambda hand back the activity it builds.
		ScreenActivity[] screen = new ScreenActivity[1];
		BackendRule.unreachable(() -> screen[0] = Robolectric.buildActivity(ScreenActivity.class,
				new Intent().putExtra("iser", "0")).setup().get(), () -> ShadowToast.shownToastCount() == 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Opening the area picker with no answer shows a second toast and again leaves no dialog
		// open.
		BackendRule.unreachable(() -> screen[0].findViewById(R.id.screen_dq).performClick(), () -> ShadowToast.shownToastCount() == 2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPriceBandFromTheHeaderTabReloadsWithThatBand() throws Exception {
		fix();
		TakeoutActivity sales = start("1");
		final ListView list = list(sales);
		final ViewGroup tabs = (ViewGroup) sales.findViewById(R.id.takeout_head_tab);
		// Tab index 1 is the price tab; its choices appear in a popup window.
		tabs.getChildAt(1).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView bands = (ListView) ((ViewGroup) menu.getContentView()).getChildAt(0);
		// Both the three listings and the four bands must be loaded before a band is picked.
		waitFor(() -> list.getCount() == 3 && bands.getCount() == 4);
		// the fourth band, 300万以上: there are fewer areas than bands
		bands.performItemClick(null, 3, 3);
		waitFor(() -> list.getCount() == 1);
		// The chosen band is sent as yz_mname "13", and only the 650万元 listing matches it.
		assertEquals("13", lastForm("integral_home_two").get("yz_mname"));
		assertEquals("650万元", text(list, 0, R.id.item_takeout_many));
		// The tab then shows the band's name in place of its heading.
		assertEquals("300万以上", ((TextView) tabs.getChildAt(1)).getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aHeaderTabChoiceStartsAgainAtPageOne() throws Exception {
		// 14 rentals: ten copies of the first
		List<Object> listings = (List<Object>) BackendRule.state().get("listings");
		for (int i = 0; i < 10; i++) {
			// Each copy gets a new id from "100" to "109", giving 14 rentals: ten on page one and
			// four on page two.
			Map<String, Object> listing = BackendRule.copy(listings.get(0));
			listing.put("id", "10" + i);
			listings.add(listing);
		}
		fix();
		final TakeoutActivity rentals = start("0");
		final ListView list = list(rentals);
		waitFor(() -> list.getCount() == 10);
		rentals.onPullUpToRefresh(null);
		waitFor(() -> list.getCount() == 14);
		// 不限 on the price tab reloads page 1; the next page is then page 2
		((ViewGroup) rentals.findViewById(R.id.takeout_head_tab)).getChildAt(1).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView bands = (ListView) ((ViewGroup) menu.getContentView()).getChildAt(0);
		waitFor(() -> bands.getCount() == 4);
		// Band 0, 不限, reloads page one with ten rows.
		bands.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 10);
		// If the page counter had not been reset, this pull-up would ask for page three, get
		// nothing and leave 10 rows; getting 14 proves it asked for page two.
		answered(list, () -> rentals.onPullUpToRefresh(null));
		assertEquals(14, list.getCount());
	}
}
