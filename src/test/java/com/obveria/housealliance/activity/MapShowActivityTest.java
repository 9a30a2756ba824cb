/*
 * Tests the agency map page, its listings page and the badge drawn on each marker, all against the
 * backend held by BackendRule. start() places MapShowActivity in a Host activity. Host records
 * every TextView inflated with id img_text, in order, so marker counts can be read back as text.
 * The texts helpers turn views into string lists, and lastForm reads the last form sent for a
 * request key from BackendRule.state(). Because loading is asynchronous, tests advance the main
 * looper or call waitFor before asserting.
 */
package com.obveria.housealliance.activity;

import static com.obveria.housealliance.BackendRule.answered;
import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;
import com.obveria.housealliance.entity.MapDataEntity;
import com.pullrefresh.ui.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapShowActivityTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	/**
	 * Both fields are set by start(). JUnit makes a new test instance for each test, so the fields
	 * never carry over between tests.
	 */
	private Host host;
	private MapShowActivity map;

	@Test
	public void showsAMarkerPerAgencyWithItsCountAndATapFillsThePanel() throws Exception {
		start();
		final BaiduMap baiduMap = ((MapView) map.getView().findViewById(R.id.map_mapview)).getMap();
		// 没有定位时停在起始位置（哈尔滨）
		assertEquals(45.76, baiduMap.getMapStatus().target.latitude, 0.01);
		waitFor(() -> baiduMap.getMarkers().size() == 3);
		// Host recorded one img_text badge per marker in creation order, so this list gives each
		// agency's listing count in marker order.
		assertEquals(Arrays.asList("3", "3", "1"), texts(host.badges));
		Marker marker = baiduMap.getMarkers().get(1);
		assertEquals("运河地产", ((MapDataEntity) marker.getExtraInfo().get("info")).getYz_name());
		assertEquals(30.29, marker.getPosition().latitude, 0.001);

		// Tapping one marker and then another switches the chosen icon. recycled() then reads the
		// private bitmap of both icons to show that neither was recycled by the switch.
		baiduMap.performMarkerClick(baiduMap.getMarkers().get(0));
		baiduMap.performMarkerClick(marker);
		// Both icons are still on the map.
		assertFalse(recycled(baiduMap.getMarkers().get(0)) || recycled(marker));
		View panel = map.getView().findViewById(R.id.map_over_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(Arrays.asList("运河地产", "杭州市拱墅区湖墅南路8号", "13800000002"),
				texts(map.getView(), R.id.map_name_tv, R.id.map_distance_tv, R.id.map_distance_tel));
		// Tapping the filled panel opens PropertiesActivity with the chosen agency's id.
		panel.performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(PropertiesActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("id"));
	}

	@Test
	public void theMapMadeAgainShowsEachAgencyOnce() throws Exception {
		start();
		waitFor(() -> ((MapView) map.getView().findViewById(R.id.map_mapview)).getMap().getMarkers().size() == 3);
		// The page is one instance for the process; its view is made again, as when MainActivity is opened again.
		host.getSupportFragmentManager().beginTransaction().detach(map).attach(map).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final BaiduMap again = ((MapView) map.getView().findViewById(R.id.map_mapview)).getMap();
		// This waits for at least three markers and then asserts exactly three. Markers added
		// twice by the remade view therefore fail the assertion instead of leaving the wait
		// hanging.
		waitFor(() -> again.getMarkers().size() >= 3);
		assertEquals(3, again.getMarkers().size());
	}

	@Test
	public void theOtherMapPageMakesItsMapCentredOnItsStartingPoint() {
		host = Robolectric.buildActivity(Host.class).setup().get();
		// MapActivity is a separate page with its own starting point. Only its initial map status
		// is checked, with no backend wait.
		MapActivity page = new MapActivity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		BaiduMap baiduMap = ((MapView) page.getView().findViewById(R.id.map_mapview)).getMap();
		assertEquals(47.36, baiduMap.getMapStatus().target.latitude, 0.01);
	}

	@Test
	public void aCountPastThreeCharactersIsCutWithADot() throws Exception {
		start();
		// Each setImg call inflates a new badge, so the last two entries belong to these calls. A
		// five-character count is cut to its first three characters plus a dot, while a
		// three-character count is shown unchanged.
		map.setImg(R.drawable.store_map_smalling_no, "12345");
		map.setImg(R.drawable.store_map_smalling_no, "123");
		assertEquals(Arrays.asList("123.", "123"), texts(host.badges.subList(host.badges.size() - 2, host.badges.size())));
	}

	@Test
	public void listsAnAgencysRentalsAndSecondHandAndARowOpensItsDetails() throws Exception {
		final PropertiesActivity properties = Robolectric.buildActivity(PropertiesActivity.class,
				new Intent().putExtra("id", "1")).setup().get();
		final ListView list = ((PullToRefreshListView) properties.findViewById(R.id.my_collection)).getRefreshableView();
		// Advancing the main looper by 100 ms lets the delayed first load start before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("黄龙单间合租", "1300元/月"),
				texts(list.getAdapter().getView(0, null, list), R.id.item_takeout_name, R.id.item_takeout_many));
		assertEquals("文三路精装两室整租", texts(list.getAdapter().getView(1, null, list), R.id.item_takeout_name).get(0));

		// 二手房标签（页面把两个标签的 id 改成了 0 和 1）
		((ViewGroup) properties.findViewById(R.id.order_radio)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("文三新村学区两室", "280万元"),
				texts(list.getAdapter().getView(0, null, list), R.id.item_takeout_name, R.id.item_takeout_many));
		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(properties).getNextStartedActivity();
		assertEquals(HouseDilsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("5", started.getStringExtra("sid"));
		assertEquals("13900000001", started.getStringExtra("tel"));
	}

	@Test
	public void pullingUpAsksForTheNextPageAndKeepsTheRows() throws Exception {
		final PropertiesActivity properties = Robolectric.buildActivity(PropertiesActivity.class,
				new Intent().putExtra("id", "1")).setup().get();
		final ListView list = ((PullToRefreshListView) properties.findViewById(R.id.my_collection)).getRefreshableView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> list.getAdapter().getCount() == 2);
		// answered runs the pull-up and waits for the list's answer. A count still at 2 shows that
		// the empty next page left the earlier rows in place.
		answered(list, () -> properties.onPullUpToRefresh(null));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2", lastForm("yz_yhome").get("page"));
		assertEquals("1", lastForm("yz_yhome").get("cat_class"));
		// A next page that gets no answer is asked for again by the next pull-up.
		BackendRule.unreachable(() -> properties.onPullUpToRefresh(null), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		answered(list, () -> properties.onPullUpToRefresh(null));
		// The pull-up that got no answer asked for page 3. The next pull-up asks for page 3 again
		// instead of moving on to page 4.
		assertEquals("3", lastForm("yz_yhome").get("page"));
	}

	/** 把地图页放进一个页面 */
	private void start() {
		host = Robolectric.buildActivity(Host.class).setup().get();
		map = new MapShowActivity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commit();
		// Running pending transactions now gives the fragment its view before start() returns, so
		// map.getView() can be used at once.
		host.getSupportFragmentManager().executePendingTransactions();
	}

	/** 记下各标记图片上显示房源数的 img_text，按生成的先后 */
	public static class Host extends FragmentActivity {
		/**
		 * Every inflated img_text TextView, in inflation order. Tests read the whole list or its
		 * last entries.
		 */
		final List<TextView> badges = new ArrayList<TextView>();

		@Override
		public View onCreateView(String name, Context context, AttributeSet attrs) {
			if (!name.equals("TextView")) {
				return super.onCreateView(name, context, attrs);
			}
			TextView view = new TextView(context, attrs);
			if (view.getId() == R.id.img_text) {
				badges.add(view);
			}
			return view;
		}
	}

	private static boolean recycled(Marker marker) throws Exception {
		// Reads BitmapDescriptor's private bitmap field by reflection. If the field is missing,
		// the lookup throws and the test errors.
		Field bitmap = BitmapDescriptor.class.getDeclaredField("bitmap");
		bitmap.setAccessible(true);
		return ((Bitmap) bitmap.get(marker.getIcon())).isRecycled();
	}

	private static List<String> texts(List<TextView> views) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	/**
	 * Looks up each id under parent in the given order and returns their texts. An id that isn't
	 * found gives a null view, and texts(List) then throws NullPointerException.
	 */
	private static List<String> texts(View parent, int... ids) {
		List<TextView> views = new ArrayList<TextView>();
		for (int id : ids) {
			views.add((TextView) parent.findViewById(id));
		}
		return texts(views);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> lastForm(String key) {
		try {
			// Returns null when no request was sent under that key. A failure while reading the
			// state is rethrown as an AssertionError.
			return (Map<String, String>) ((Map<String, Object>) BackendRule.state().get("requests")).get(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
