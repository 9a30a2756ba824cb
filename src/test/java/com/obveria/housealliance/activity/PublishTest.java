/*
 * Drives the house-publishing screens under Robolectric against the BackendRule, with user 1
 * logged in before every test. Each screen is reached the way the app reaches it: start() takes
 * the intent the previous activity launched and builds that activity from it. submitForm() plays
 * the part of the WebView by fetching the form page, posting the fields and calling the page's
 * openSubmitImg bridge. pick() fills the device media store and hands an album selection back as
 * an activity result. Assertions check both the views and the listings and requests held in the
 * rule's state, so each test covers what was shown and what was stored.
 */
package com.obveria.housealliance.activity;

import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.pullrefresh.ui.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 发布房源、我的发布、修改房源图片：以中介 1（安居房产，房源 5、2、1，新的在前）对着后台替身走一遍 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * Its state() map, with "listings" and "requests", is what listing() and the request checks
	 * read back.
	 */
	@Rule
	public final BackendRule backend = new BackendRule();

	@Before
	public void logIn() {
		// The user id and the login flag are both saved, and every row count of 3 below assumes
		// user 1's three listings.
		HouseAllianceApplication.UserPF.saveUserId("1");
		HouseAllianceApplication.UserPF.saveIsLogin("1");
	}

	@Test
	public void aRentalPublishedThroughTheFormAppearsInMyListingsWithItsPictures() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tabmain_indicator)).getChildAt(2).performClick();
		main.findViewById(R.id.send_chuzu).performClick();
		SendWebActivity form = start(main, SendWebActivity.class);
		// submitForm must both finish the form and launch SubmitImgActivity through openSubmitImg,
		// as the next two steps check.
		submitForm(form, "cat_title=" + URLEncoder.encode("新发布的整租", "UTF-8") + "&cat_money=3000&shi=2&ting=1&wei=1");
		assertTrue(form.isFinishing());

		SubmitImgActivity submit = start(form, SubmitImgActivity.class);
		pick(submit, () -> submit.findViewById(R.id.add_img).performClick(), "a.png", "b.png");
		// The header's right text is the submit action; it uploads the picked pictures and opens
		// MySendActivity.
		submit.findViewById(R.id.window_head_right_textview).performClick();
		MySendActivity mine = start(submit, MySendActivity.class);
		// Four rows: the three existing listings plus the new one, which sits at index 0 because
		// newer listings come first.
		ListView rows = rows(mine, 4);
		assertEquals("新发布的整租", text(rows.getChildAt(0), R.id.myc_send_name));
		assertEquals("出租房", text(rows.getChildAt(0), R.id.my_send_ise));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// A row click starts the details screen with the picture URLs joined by commas in the
		// "img" extra.
		Intent details = shadowOf(mine).getNextStartedActivity();
		assertEquals(HouseDilsActivity.class.getName(), details.getComponent().getClassName());
		String[] pictures = details.getStringExtra("img").split(",");
		assertEquals(2, pictures.length);
		// A 200 for the second URL shows the uploaded file can actually be fetched, not just that
		// a path was recorded.
		assertEquals(200, ((HttpURLConnection) new URL(pictures[1]).openConnection()).getResponseCode());
	}

	@Test
	public void deletingAListingAsksThenDropsItsRow() throws Exception {
		MySendActivity mine = Robolectric.buildActivity(MySendActivity.class).setup().get();
		ListView rows = rows(mine, 3);
		// In the newest-first order 5, 2, 1, row 1 is listing 2.
		rows.getChildAt(1).findViewById(R.id.item_my_send_delete).performClick();
		// Cancelling must leave the row in place, which is why the same row can be tapped again.
		answer(DialogInterface.BUTTON_NEGATIVE);
		rows.getChildAt(1).findViewById(R.id.item_my_send_delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// With listing 2 gone the list reloads to two rows, 5 then 1, so listing 1's title moves
		// up to index 1.
		assertEquals("文三路精装两室整租", text(rows(mine, 2).getChildAt(1), R.id.myc_send_name));
		// listing() returns null for an id that is no longer in the stored listings.
		assertNull(listing("2"));
	}

	@Test
	public void editingAListingsPicturesKeepsTheKeptOnesAndAddsTheNewOnes() throws Exception {
		MySendActivity mine = Robolectric.buildActivity(MySendActivity.class).setup().get();
		// Row 2 is the oldest, listing 1, and its modify button opens ModifyCSendActivity.
		rows(mine, 3).getChildAt(2).findViewById(R.id.item_my_send_modify).performClick();
		ModifyCSendActivity form = start(mine, ModifyCSendActivity.class);
		submitForm(form, "cat_title=" + URLEncoder.encode("文三路两室", "UTF-8") + "&shi=2&ting=1&wei=1");

		ModifyCSubmitImgActivity pictures = start(form, ModifyCSubmitImgActivity.class);
		// Three tiles: listing 1's two saved pictures, /uploads/h1.png and /uploads/h2.png, then
		// the add tile at the end.
		GridView grid = grid(pictures, 3);
		// Unchecking tile 0 drops h1, leaving h2 and the add tile, so the grid shrinks to two
		// children.
		grid.getChildAt(0).findViewById(R.id.child_checkbox1).performClick();
		waitFor(() -> grid.getChildCount() == 2);
		// Tile 1 is now the add tile; picking c.png through it gives h2, c and the add tile, which
		// is the adapter count of 3 checked next.
		pick(pictures, () -> grid.performItemClick(grid.getChildAt(1), 1, 1), "c.png");
		assertEquals(3, grid.getAdapter().getCount());
		pictures.findViewById(R.id.window_head_right_textview).performClick();
		waitFor(pictures::isFinishing);
		// The kept picture stays first and the upload follows it with a server-made name, so only
		// its shape is matched.
		String[] saved = listing("1").get("cat_img").toString().split(",");
		assertEquals(2, saved.length);
		assertEquals("/uploads/h2.png", saved[0]);
		assertTrue(saved[1], saved[1].matches("/uploads/u\\d+\\.(jpg|png)"));
		assertEquals("文三路两室", listing("1").get("cat_title"));
	}

	@Test
	public void picturesSavedUnchangedKeepTheirOrder() throws Exception {
		ModifyCSubmitImgActivity rental = Robolectric.buildActivity(ModifyCSubmitImgActivity.class,
				new Intent().putExtra("s_id", "1")).setup().get();
		grid(rental, 3);
		View save = rental.findViewById(R.id.window_head_right_textview);
		// No answer: the dialog closes and a second tap sends the pictures once.
		BackendRule.unreachable(save::performClick, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		save.performClick();
		waitFor(rental::isFinishing);
		// Saving without changes must write the two paths back in their original order.
		assertEquals("/uploads/h1.png,/uploads/h2.png", listing("1").get("cat_img"));

		// h5 before h3 is not in numeric order, so an unchanged save that sorted the paths would
		// fail the check below.
		listing("5").put("cat_img", "/uploads/h5.png,/uploads/h3.png");
		ModifyESubmitImgActivity sale = Robolectric.buildActivity(ModifyESubmitImgActivity.class,
				new Intent().putExtra("s_id", "5")).setup().get();
		grid(sale, 3);
		sale.findViewById(R.id.window_head_right_textview).performClick();
		waitFor(sale::isFinishing);
		assertEquals("/uploads/h5.png,/uploads/h3.png", listing("5").get("cat_img"));
	}

	@Test
	public void aSecondHandEditRemovingEveryPictureAsksThenClearsThem() throws Exception {
		MySendActivity mine = Robolectric.buildActivity(MySendActivity.class).setup().get();
		// Row 0 is listing 5, whose modify button opens the ModifyE screens.
		rows(mine, 3).getChildAt(0).findViewById(R.id.item_my_send_modify).performClick();
		ModifyESendActivity form = start(mine, ModifyESendActivity.class);
		submitForm(form, "cat_title=" + URLEncoder.encode("学区两室", "UTF-8"));
		ModifyESubmitImgActivity pictures = start(form, ModifyESubmitImgActivity.class);
		// Two tiles: listing 5's single picture and the add tile.
		GridView grid = grid(pictures, 2);
		grid.getChildAt(0).findViewById(R.id.child_checkbox1).performClick();
		pictures.findViewById(R.id.window_head_right_textview).performClick();
		// Saving with no picture left asks first, and confirming stores an empty cat_img rather
		// than keeping the old one.
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(pictures::isFinishing);
		assertEquals("", listing("5").get("cat_img"));
	}

	@Test
	public void withNoPictureSubmittingAsksAndSkipsTheUpload() throws Exception {
		SubmitImgActivity submit = Robolectric.buildActivity(SubmitImgActivity.class,
				new Intent().putExtra("id", "1").putExtra("user_rund", "x").putExtra("is", "chu")).setup().get();
		submit.findViewById(R.id.window_head_right_textview).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling the no-picture prompt starts nothing.
		assertNull(shadowOf(submit).getNextStartedActivity());
		submit.findViewById(R.id.window_head_right_textview).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MySendActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
		// No yz_tup entry in the recorded requests means the upload was never sent.
		assertNull(((Map<?, ?>) BackendRule.state().get("requests")).get("yz_tup"));
	}

	@Test
	public void theAddTileStaysUntilSevenPicturesArePicked() throws Exception {
		SubmitImgActivity submit = Robolectric.buildActivity(SubmitImgActivity.class,
				new Intent().putExtra("is", "chu")).setup().get();
		GridView grid = (GridView) submit.findViewById(R.id.submit_imgs_gridview);
		// Six pictures plus the add tile give seven children.
		pick(submit, () -> submit.findViewById(R.id.add_img).performClick(), "1.png", "2.png", "3.png", "4.png", "5.png", "6.png");
		waitFor(() -> grid.getChildCount() == 7);
		// Tile 6 is still the add tile, so its checkbox is hidden.
		assertEquals(View.GONE, grid.getChildAt(6).findViewById(R.id.child_checkbox1).getVisibility());
		// A seventh picture, picked through the add tile itself, replaces that tile.
		pick(submit, () -> grid.performItemClick(grid.getChildAt(6), 6, 6), "7.png");
		// At seven the add tile is gone, so tile 6 is now a picture with a visible checkbox and
		// the count stays 7.
		waitFor(() -> grid.getChildAt(6).findViewById(R.id.child_checkbox1).getVisibility() == View.VISIBLE);
		assertEquals(7, grid.getAdapter().getCount());
	}

	@Test
	public void theFormsAskBeforeLeavingByTheArrowOrTheBackKey() throws Exception {
		for (Class<? extends Activity> type : List.of(SendErbActivity.class, SendWebActivity.class)) {
			Activity form = Robolectric.buildActivity(type).setup().get();
			form.findViewById(R.id.window_head_left_image).performClick();
			// Cancelling the leave prompt from the arrow keeps the form open.
			answer(DialogInterface.BUTTON_NEGATIVE);
			assertFalse(form.isFinishing());
			// A back press needs both key down and key up to reach the activity; it asks again,
			// and this time the answer is yes.
			form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(form.isFinishing());
			answer(DialogInterface.BUTTON_POSITIVE);
			assertTrue(form.isFinishing());
		}
	}

	@Test
	public void myListingsAddTheNextPageAndAPullDownStartsAgain() throws Exception {
		for (int i = 0; i < 8; i++) {
			// Eight more listings make eleven, one more than the ten rows on the first page.
			post(new URL("http://backend.example/publish/1?uid=1"), "cat_title=n" + i);
		}
		MySendActivity mine = Robolectric.buildActivity(MySendActivity.class).setup().get();
		ListView rows = rows(mine, 10);
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.my_send_listview);
		// A next page that gets no answer is asked for again by the next pull-up.
		BackendRule.unreachable(() -> mine.onPullUpToRefresh(list), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		// The retried pull-up fetches page two, which holds the single eleventh listing.
		mine.onPullUpToRefresh(list);
		waitFor(() -> rows.getAdapter().getCount() == 11);
		// A pull-down reloads page one, replacing the eleven rows with ten.
		mine.onPullDownToRefresh(list);
		waitFor(() -> rows.getAdapter().getCount() == 10);
	}

	/** 浏览器提交表单：取回网页，按它的 action 把字段 POST 回去；页面的脚本再调用注册的那个 openSubmitImg */
	private static void submitForm(Activity form, String fields) throws Exception {
		// Robolectric's WebView records the loaded URL but runs no page, so the test fetches and
		// posts the page itself.
		WebView web = (WebView) form.findViewById(R.id.send_webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		URL page = new URL(shadowOf(web).getLastLoadedUrl());
		// Takes the action attribute of the page's post form.
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(read(page.openConnection()));
		assertTrue(action.find());
		Matcher call = Pattern.compile("window\\.(\\w+)\\.openSubmitImg\\(\"([^\"]*)\",\"([^\"]*)\"\\)")
				.matcher(post(new URL(page, action.group(1).replace("&amp;", "&")), fields));
		assertTrue(call.find());
		// Group 1 is the name the activity registered its JavaScript interface under, and groups 2
		// and 3 are the two string arguments.
		Object bridge = shadowOf(web).getJavascriptInterface(call.group(1));
		// Reflection is used because the bridge's type is whatever object the activity registered.
		bridge.getClass().getMethod("openSubmitImg", String.class, String.class).invoke(bridge, call.group(2), call.group(3));
	}

	private static String post(URL url, String fields) throws Exception {
		HttpURLConnection post = (HttpURLConnection) url.openConnection();
		// With output enabled, HttpURLConnection sends a POST.
		post.setDoOutput(true);
		// The body is closed before the response is read, so the request is complete when read()
		// asks for the reply.
		try (OutputStream out = post.getOutputStream()) {
			out.write(fields.getBytes("UTF-8"));
		}
		return read(post);
	}

	/** 设备的图片库里存下这些图片；打开相册，选它们，确定，结果交回 */
	private static void pick(Activity screen, Runnable openAlbum, String... names) throws Exception {
		ContentResolver media = screen.getContentResolver();
		List<String> paths = new ArrayList<String>();
		for (String name : names) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			// Each inserted image row is queried back for its DATA path, which is where the album
			// will look for the file.
			Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			row.moveToFirst();
			File file = new File(row.getString(0));
			paths.add(file.getPath());
			row.close();
			// A real 400 by 300 PNG is written at that path, creating the folders first, so the
			// screens can decode the picture.
			file.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
		}
		openAlbum.run();
		// The album is started for a result, so its intent comes from the for-result queue.
		Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Robolectric also records that launch in the plain started-activity queue; consuming it
		// here keeps start() and later checks from mistaking the album for the next screen.
		shadowOf(screen).getNextStartedActivity();
		AlbumImgActivity album = Robolectric.buildActivity(AlbumImgActivity.class, open).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.alubm_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Only the files inserted above are selected; any other images in the album are left
			// alone.
			if (paths.contains(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
			}
		}
		album.findViewById(R.id.aubum_ok_button).performClick();
		// The album's result code and data go back to the caller's onActivityResult along with the
		// intent that started it.
		shadowOf(screen).receiveResult(open, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
	}

	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert dialog must be showing, or the step that should have asked did not.
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Idling the main looper runs whatever the button click posted before the test asserts on
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView rows(MySendActivity mine, int count) throws Exception {
		ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.my_send_listview)).getRefreshableView();
		// 100 ms of looper time lets delayed posts such as the list load run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The list is returned only once it holds count rows, has laid out children and has no
		// layout pending, so getChildAt reads the current rows.
		waitFor(() -> rows.getAdapter().getCount() == count && rows.getChildCount() > 0 && !rows.isLayoutRequested());
		return rows;
	}

	private static GridView grid(Activity pictures, int count) throws Exception {
		GridView grid = (GridView) pictures.findViewById(R.id.submit_imgs_gridview);
		// The count includes the add tile when it is shown.
		waitFor(() -> grid.getChildCount() == count);
		return grid;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> listing(String id) throws Exception {
		// Listing ids are compared as strings; null means no listing with that id is stored.
		for (Object listing : (List<Object>) BackendRule.state().get("listings")) {
			if (id.equals(((Map<String, Object>) listing).get("id"))) {
				return (Map<String, Object>) listing;
			}
		}
		return null;
	}

	private static <T extends Activity> T start(Activity from, Class<T> type) throws Exception {
		// Waits until the caller has started something, then consumes that intent so it is not
		// seen twice.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The new activity is built from that same intent, so the extras the caller passed reach
		// it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String read(URLConnection connection) throws Exception {
		try (InputStream in = connection.getInputStream()) {
			// The whole body is decoded as UTF-8 so Chinese titles compare equal.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
