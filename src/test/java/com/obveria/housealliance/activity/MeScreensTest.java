/*
 * Tests the screens of the Me tab against the backend held by BackendRule: profile edit, profile
 * picture upload, favourites, feedback, browsing history and the agency book with its search.
 * login copies an agency from BackendRule.state() into UserPF, the same way the login screen
 * would. request returns the last form sent under a key. row flattens a list row into
 * pipe-separated texts. refreshed first lets the delayed pull refresh fire and then waits on a
 * condition. Most assertions compare either backend state or rendered row text.
 */
package com.obveria.housealliance.activity;

import static com.obveria.housealliance.BackendRule.answered;
import static com.obveria.housealliance.BackendRule.state;
import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.app.UserPF;
import com.obveria.network.application.BaseApplication;
import com.pullrefresh.ui.PullToRefreshListView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	/** Stores the stand-in's agency as LoginActivity does after yz_login. */
	@SuppressWarnings("unchecked")
	static void login(String id) throws Exception {
		// Scans the agencies list in state and writes the fields of the matching agency to UserPF.
		// An id with no match writes nothing and leaves the user logged out.
		for (Object o : (List<Object>) state().get("agencies")) {
			Map<String, Object> agency = (Map<String, Object>) o;
			if (agency.get("id").equals(id)) {
				UserPF pf = HouseAllianceApplication.UserPF;
				pf.saveIsLogin("1");
				pf.saveUserId(id);
				pf.saveUserP_name((String) agency.get("yz_pname"));
				pf.saveYz_htel((String) agency.get("yz_htel"));
				pf.saveYz_tel_Two((String) agency.get("yz_tel_two"));
			}
		}
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> request(String key) {
		try {
			// Returns null when that key was never requested. The tests use this to show a request
			// was not sent.
			return (Map<String, Object>) ((Map<String, Object>) state().get("requests")).get(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of a list row as its adapter draws it. */
	static String row(ListView list, int position) {
		// Passing a null convertView makes the adapter build a fresh row, so the text reflects the
		// adapter's current data.
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		collect(row, texts);
		return texts.toString();
	}

	/**
	 * Walks the view tree depth first and appends each TextView's text followed by '|'. A row
	 * therefore reads like name|price|layout|, and views that are neither TextView nor ViewGroup
	 * add nothing.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The lists start loading after a delay (doPullRefreshing): lets it pass, then waits. */
	static void refreshed(BooleanSupplier done) throws InterruptedException {
		// One second of looper time lets the delayed refresh start, after which waitFor polls the
		// condition.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(done);
	}

	static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	@Test
	public void profileEditChecksItsFieldsInOrderThenSavesAndShowsTheAnswer() throws Exception {
		login("1");
		ActivityController<UserActivity> userScreen = Robolectric.buildActivity(UserActivity.class).setup();
		UserActivity user = userScreen.get();
		assertEquals("张安", text(user, R.id.user_Name_Edit));
		assertEquals("88880001", text(user, R.id.user_Tel_Edit));
		user.findViewById(R.id.window_head_right_textview).performClick();
		ModifyUserActivity modify = Robolectric
				.buildActivity(ModifyUserActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
		EditText name = (EditText) modify.findViewById(R.id.user_Name_Edit);
		EditText phone = (EditText) modify.findViewById(R.id.user_Phone_Edit);
		EditText tel = (EditText) modify.findViewById(R.id.user_Tel_Edit);
		assertEquals("13900000001", phone.getText().toString());
		View confirm = modify.findViewById(R.id.window_head_right_textview);

		// All three fields are wrong at once. Each click shows only the toast of the first failing
		// check, and nothing is sent until every check passes.
		name.setText("");
		tel.setText("123");
		phone.setText("abc");
		confirm.performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		name.setText("周新");
		confirm.performClick();
		assertEquals("请填写固定电话", ShadowToast.getTextOfLatestToast());
		tel.setText("88886666");
		// Resetting the toasts here lets the count below show that this click raised exactly one
		// toast.
		ShadowToast.reset();
		confirm.performClick();
		assertEquals("请填写正确的固话", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(null, request("user_edit"));

		phone.setText("13911112222");
		confirm.performClick();
		waitFor(modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("周新", request("user_edit").get("yz_pname"));
		// Pausing and resuming the profile screen makes it show the newly saved values.
		userScreen.pause().resume();
		assertEquals("周新", text(user, R.id.user_Name_Edit));
		assertEquals("13911112222", text(user, R.id.user_Phone_Edit));
		assertEquals("88886666", text(user, R.id.user_Tel_Edit));
	}

	@Test
	public void aProfilePictureFromTheCameraIsCroppedAndUploadedAndARefusalClosesTheDialog() throws Exception {
		login("1");
		// User id 99 matches no agency, so the upload is refused. The assertion after the toast
		// shows that the refusal also closes the dialog.
		HouseAllianceApplication.UserPF.saveUserId("99");
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		takePicture(user);
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		HouseAllianceApplication.UserPF.saveUserId("1");
		takePicture(user);
		waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(request("yz_upload_pic").containsKey("pic"));
		assertTrue(HouseAllianceApplication.UserPF.readUploadPic().startsWith("File://"));
	}

	/** 头像：拍照，裁剪，交回 */
	private static void takePicture(UserActivity user) throws Exception {
		user.findViewById(R.id.title_img_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The screen asks for two results, first the camera capture and then the crop. Each time,
		// a picture is written at the intent's EXTRA_OUTPUT path before RESULT_OK is delivered.
		for (int step = 0; step < 2; step++) {
			Intent intent = shadowOf(user).getNextStartedActivityForResult().intent;
			AccountsTest.picture(new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(user).receiveResult(intent, Activity.RESULT_OK, null);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void favouriteIsListedOnItsTabAndRemovedAfterTheConfirm() throws Exception {
		login("2");
		MyCollection collection = Robolectric.buildActivity(MyCollection.class).setup().get();
		ListView rows = list(collection, R.id.my_collection);
		refreshed(() -> rows.getAdapter().getCount() == 1);
		assertEquals("文三路精装两室整租|2800元/月|2室1厅1卫|78㎡|精装|楼层5/18|", row(rows, 0));
		// A room layout that lacks its parts shows what it has.
		for (Object listing : (List<?>) state().get("listings")) {
			if ("1".equals(((Map<?, ?>) listing).get("id"))) {
				((Map<String, Object>) listing).put("cat_house", "2");
			}
		}
		answered(rows, () -> collection.onPullDownToRefresh(null));
		assertTrue(row(rows, 0).contains("|2室厅卫|"));

		// MyCollection renumbers its two tabs 0 and 1.
		RadioGroup tabs = (RadioGroup) collection.findViewById(R.id.order_radio);
		tabs.getChildAt(1).performClick();
		// The wait needs both the new tab's cat_class in the last request and an empty list, so it
		// cannot pass on the first tab's data.
		refreshed(() -> "2".equals(request("yz_my_collection").get("cat_class")) && rows.getAdapter().isEmpty());
		tabs.getChildAt(0).performClick();
		refreshed(() -> rows.getAdapter().getCount() == 1);

		rows.performItemClick(null, 0, 0);
		Intent details = shadowOf(collection).getNextStartedActivity();
		assertEquals(HouseDilsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("sid"));

		// A long press asks for confirmation, and the positive button removes the collection. The
		// state list is checked empty afterwards.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		refreshed(() -> rows.getAdapter().isEmpty());
		assertTrue(((List<?>) state().get("collections")).isEmpty());
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndSentOtherwise() throws Exception {
		login("1");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View submit = feedback.findViewById(R.id.window_head_right_textview);
		submit.performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertEquals(null, request("add_feedback"));

		((EditText) feedback.findViewById(R.id.add_mien_editText)).setText("希望增加地铁筛选");
		// The counter reads 112 after the eight characters above were entered.
		assertEquals("112", text(feedback, R.id.namber_text));
		BackendRule.unreachable(submit::performClick, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the send that got no answer, the waiting dialog is closed and the screen stays
		// open, so the next click can send again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		submit.performClick();
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("希望增加地铁筛选", ((Map<?, ?>) ((List<?>) state().get("feedback")).get(0)).get("feed_desc"));
	}

	@Test
	public void browsingHistoryListsAListingWhosePageWasOpened() throws Exception {
		login("1");
		HouseDilsActivity details = Robolectric.buildActivity(HouseDilsActivity.class, new Intent()
				.putExtra("url", "http://backend.example/house/1").putExtra("sid", "1").putExtra("tel", "")).setup().get();
		// What the page's WebView fetches.
		String page = shadowOf((WebView) details.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The shadow WebView only records the URL it was given, so the page is fetched directly to
		// check that it answers with 200.
		assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());

		BrowsingHistoryActivity history = Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().get();
		ListView rows = list(history, R.id.my_borwsing_listview);
		refreshed(() -> rows.getAdapter().getCount() == 1);
		assertTrue(row(rows, 0).startsWith("文三路精装两室整租|出租房|"));
		rows.performItemClick(null, 0, 0);
		SendDetailsActivity shown = Robolectric
				.buildActivity(SendDetailsActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
		assertEquals("http://backend.example/house/1",
				shadowOf((WebView) shown.findViewById(R.id.send_webView)).getLastLoadedUrl());
	}

	@Test
	public void theAgencyBookAndItsSearchEndTheirRefreshWhenTheLoadGetsNoAnswer() throws Exception {
		login("1");
		refreshEndsWithNoAnswer(Robolectric.buildActivity(IntermediaryBookActivity.class).setup().get());
		refreshEndsWithNoAnswer(Robolectric.buildActivity(SearchIntermediaryBookActivity.class,
				new Intent().putExtra("searchText", "运河")).setup().get());
	}

	private static void refreshEndsWithNoAnswer(Activity book) throws Exception {
		ShadowToast.reset();
		// The delayed first load runs while the backend is unreachable, and the wait ends on the
		// failure toast.
		BackendRule.unreachable(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)),
				() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		View header = ((ViewGroup) book.findViewById(R.id.intermediary_book_listView)).getChildAt(0);
		// The list's first child is the refresh header. A height of 0 shows that the refresh was
		// ended after the failure.
		assertEquals(0, header.getLayoutParams().height);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void agencyBookListsNearestFirstByPagesAndItsSearchTheMatches() throws Exception {
		login("1");
		// Sets a saved location so the book can order agencies by their distance from it.
		BaseApplication.BASE_SHAREPREFERENCE.saveLat("30.2700");
		BaseApplication.BASE_SHAREPREFERENCE.saveLon("120.1400");
		List<Object> agencies = (List<Object>) state().get("agencies");
		// Adds ten copies of agency index 1, with ids "100" to "109" and lat "30.40" to "30.49",
		// each farther north than the last. With the three seeded agencies that makes 13, so the
		// first page holds 10 and the next page brings the last 3.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> far = BackendRule.copy(agencies.get(1));
			far.put("id", "10" + i);
			far.put("yz_name", "城北分店" + i);
			far.put("lat", "30.4" + i);
			agencies.add(far);
		}
		IntermediaryBookActivity book = Robolectric.buildActivity(IntermediaryBookActivity.class).setup().get();
		ListView rows = list(book, R.id.intermediary_book_listView);
		refreshed(() -> rows.getAdapter().getCount() == 10);
		assertEquals("黄龙置业|陈龙|13800000003|房源|拨打|", row(rows, 0));
		assertTrue(row(rows, 1).startsWith("安居房产|"));
		// A next page that gets no answer is asked for again by the next pull-up.
		BackendRule.unreachable(() -> book.onPullUpToRefresh(null), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		book.onPullUpToRefresh(null);
		waitFor(() -> rows.getAdapter().getCount() == 13);
		// The copy with lat "30.49" is the farthest away, so it comes last at row 12.
		assertTrue(row(rows, 12).startsWith("城北分店9|"));

		View first = rows.getAdapter().getView(0, null, rows);
		first.findViewById(R.id.intermediary_house).performClick();
		Intent listings = shadowOf(book).getNextStartedActivity();
		assertEquals(PropertiesActivity.class.getName(), listings.getComponent().getClassName());
		assertEquals("3", listings.getStringExtra("id"));
		first.findViewById(R.id.intermediary_tel_img).performClick();
		// The call button only opens a dialog. Its queding button starts the tel: intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		assertEquals("tel:13800000003", shadowOf(book).getNextStartedActivity().getDataString());

		book.findViewById(R.id.window_head_right_textview).performClick();
		SearchBookActivity search = Robolectric
				.buildActivity(SearchBookActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText("运河");
		search.findViewById(R.id.search_btn).performClick();
		// Searching saves the text to the search history before the results screen is started.
		assertEquals(Arrays.asList("运河"), HouseAllianceApplication.UserPF.readSearchBookHistory());
		SearchIntermediaryBookActivity found = Robolectric
				.buildActivity(SearchIntermediaryBookActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		ListView matches = list(found, R.id.intermediary_book_listView);
		refreshed(() -> matches.getAdapter().getCount() == 1);
		assertTrue(row(matches, 0).startsWith("运河地产|"));
		// an empty next page keeps the match
		answered(matches, () -> found.onPullUpToRefresh(null));
		assertEquals(1, matches.getAdapter().getCount());
	}
}
