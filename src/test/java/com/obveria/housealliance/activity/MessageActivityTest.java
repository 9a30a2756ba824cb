/*
 * Tests the message list and its detail pages, and three JPush broadcasts: an opened notification,
 * the message that clears the login, and a received notification that sets the red dot. Every test
 * runs logged in as user 1, set by logIn. Broadcasts are sent through the application and
 * delivered by idling the main looper, and the started intent is then used to build the page.
 * message() finds a message in BackendRule.state() so the read flag can be checked.
 */
package com.obveria.housealliance.activity;

import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.pullrefresh.ui.PullToRefreshListView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	/**
	 * Broadcasts are sent through this application, and the activities they start are read from
	 * its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void logIn() {
		HouseAllianceApplication.UserPF.saveIsLogin("1");
		HouseAllianceApplication.UserPF.saveUserId("1");
	}

	@Test
	public void listsTheMessagesNewestFirstAndARowOpensItsPage() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MessageActivity fragment = new MessageActivity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// 列表在 100 ms 后自动下拉刷新
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.message_listview))
				.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("房源即将过期", text(list.getAdapter().getView(0, null, list), R.id.message_title));
		assertEquals("2024-03-02 09:00", text(list.getAdapter().getView(1, null, list), R.id.message_time));
		// 下拉刷新换掉列表，不再追加
		final int[] changes = { 0 };
		// Counts the adapter's change notifications. The refresh leaves the count at 2, so the
		// wait below has to end on a notification instead.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		fragment.onPullDownToRefresh(null);
		waitFor(() -> changes[0] > 0);
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(MessageDescActivity.class.getName(), started.getComponent().getClassName());
		final MessageDescActivity desc = Robolectric.buildActivity(MessageDescActivity.class, started).setup().get();
		assertEquals("房源即将过期", text(desc.getWindow().getDecorView(), R.id.message_title));
		assertEquals("2024-06-01 08:00", text(desc.getWindow().getDecorView(), R.id.message_time));
		assertEquals("房源“文三路精装两室整租”将在七天后下架，请及时更新。", text(desc.getWindow().getDecorView(), R.id.message_desc));
		// Opening the message marks message 2 read in state. The flag is set only after the
		// backend answers, hence the wait.
		waitFor(() -> "1".equals(message("2").get("read")));
	}

	@Test
	public void anOpenedNotificationShowsItsMessage() throws Exception {
		// The extras JSON carries only the message id. The page loads the rest itself, so the test
		// waits for a non-empty title.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"2\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageDescTActivity.class.getName(), started.getComponent().getClassName());
		final View page = Robolectric.buildActivity(MessageDescTActivity.class, started).setup().get().getWindow().getDecorView();
		waitFor(() -> text(page, R.id.message_title).length() > 0);
		assertEquals("房源即将过期", text(page, R.id.message_title));
		assertEquals("2024-06-01 08:00", text(page, R.id.message_time));
		assertEquals("房源“文三路精装两室整租”将在七天后下架，请及时更新。", text(page, R.id.message_desc));
	}

	@Test
	public void theAccountInUseElsewhereClearsTheLoginAndOpensLogin() throws Exception {
		// An alias is set first so the button's clearing shows up as an empty alias in JPush's
		// preferences.
		JPushInterface.setAlias(app, "1", null);
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ReceiverDieaAcitivity.class.getName(), started.getComponent().getClassName());
		ReceiverDieaAcitivity diea = Robolectric.buildActivity(ReceiverDieaAcitivity.class, started).setup().get();
		diea.findViewById(R.id.button).performClick();
		assertEquals("0", HouseAllianceApplication.UserPF.readIsLogin());
		assertEquals("0", HouseAllianceApplication.UserPF.readUserId());
		assertEquals("", app.getSharedPreferences(JPushInterface.PREFERENCES, Context.MODE_PRIVATE)
				.getString(JPushInterface.KEY_ALIAS, null));
		assertEquals(LoginActivity.class.getName(), shadowOf(diea).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReceivedNotificationShowsTheRedDotUntilTheMessagesTabIsSelected() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View dot = controller.get().findViewById(R.id.child_checkbox);
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		// Idling the looper delivers the broadcast that makes the dot visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		((ViewGroup) controller.get().findViewById(R.id.main_tabmain_indicator)).getChildAt(4).performClick();
		assertEquals(View.GONE, dot.getVisibility());
		controller.pause().stop().destroy();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> message(String id) {
		try {
			// Returns the message whose id matches, or null when none does. A state of the wrong
			// shape becomes an AssertionError.
			for (Map<String, Object> m : (List<Map<String, Object>>) BackendRule.state().get("messages")) {
				if (id.equals(m.get("id"))) {
					return m;
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return null;
	}
}
