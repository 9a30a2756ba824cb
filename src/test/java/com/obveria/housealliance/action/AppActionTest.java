/*
 * Calls AppAction's request methods directly and checks both the callback sequence and what the
 * backend received. Calls records each HttpResponseHandler callback as a string, so a single list
 * comparison covers the order of success, failure and finish. Waiting is handed to waitFor with a
 * condition on that list. BackendRule.state() exposes the backend's data: under "requests" the
 * last form posted to each interface, and under "keys" the interface list the client fetches
 * before a call.
 */
package com.obveria.housealliance.action;

import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.entity.LoginEntity;
import com.obveria.housealliance.entity.ShopItemEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActionTest {
	@Rule
	public final BackendRule backend = new BackendRule();
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The Robolectric runner builds the application named in the manifest, so this cast holds only
	 * while that is HouseAllianceApplication.
	 */
	private final HouseAllianceApplication app = (HouseAllianceApplication) RuntimeEnvironment.getApplication();

	/** Records the callbacks in the order they come. */
	static class Calls extends HttpResponseHandler {
		final List<String> events = new ArrayList<String>();
		BaseJsonEntity entity;

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJson) {
			entity = baseJson;
			// The status code goes into the entry, so a success with another status fails the list
			// comparison.
			events.add("success " + statusCode);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			events.add("code " + baseJson.getCode());
			// The base handler goes on to the two-argument fail callback. In the wrong-password
			// test that adds the fail entry after the code entry, with a null reason and so no
			// "reason " prefix.
			super.onResponeseFail(baseJson);
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			// A null reason marks a failure taken from the answer's body. A non-null one, as when
			// there is no answer or a key is missing, adds "reason ".
			events.add("fail " + (reason == null ? "" : "reason ") + e);
		}

		@Override
		public void onResponesefinish() {
			events.add("finish");
		}

		boolean finished() {
			// Finish is the last entry of every sequence that has one, so waiting on it waits for
			// the whole exchange.
			return events.contains("finish");
		}
	}

	@Test
	public void registersThenLogsInAsTheNewAgency() throws Exception {
		Calls register = new Calls();
		AppAction.getInstance().getRegister(app, "", "新居房产", "杭州市滨江区江南大道1号", "周法", "330106199001010011",
				"周联", "88881111", "13811112222", "pass12", register);
		waitFor(register::finished);
		assertEquals(Arrays.asList("success 200", "finish"), register.events);

		Calls login = new Calls();
		AppAction.getInstance().getLogin(app, "13811112222", "pass12", login);
		waitFor(login::finished);
		assertEquals(Arrays.asList("success 200", "finish"), login.events);
		LoginEntity agency = FastJsonUtils.parseObject(login.entity.getObj(), LoginEntity.class);
		assertEquals("新居房产", agency.getYz_name());
		assertEquals("周法", agency.getYz_pname());
		assertEquals("88881111", agency.getYz_htel());
		assertEquals("13811112222", agency.getYz_tel());
		assertFalse(agency.getSession_key().isEmpty());
	}

	@Test
	public void aCodeZeroAnswerAndNoAnswerReachTheFailCallbacksAndFinishFollows() throws Exception {
		Calls wrong = new Calls();
		AppAction.getInstance().getLogin(app, "13800000001", "wrong", wrong);
		waitFor(wrong::finished);
		assertEquals(Arrays.asList("code 0", "fail 手机号或密码错误", "finish"), wrong.events);

		Calls none = new Calls();
		// Because the call is made inside BackendRule.unreachable, no answer arrives. The expected
		// list has only the reasoned failure and finish, with no code entry.
		BackendRule.unreachable(() -> AppAction.getInstance().getLogin(app, "13800000001", "123456", none), none::finished);
		assertEquals(Arrays.asList("fail reason 网络连接失败", "finish"), none.events);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aKeyTheListLacksReachesOnResponeseFailUntilTheListIsFetchedAgain() throws Exception {
		List<Object> keys = (List<Object>) BackendRule.state().get("keys");
		keys.remove("yz_home_d");
		// The key list is kept getCacheTime() ms (ten minutes): a day on, it is fetched again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
		Calls missing = new Calls();
		AppAction.getInstance().getHouseCalculator(app, missing);
		// Only one event is expected, since a missing key fails with no finish after it. Waiting
		// on finished here would never end.
		waitFor(() -> !missing.events.isEmpty());
		assertEquals(Arrays.asList("fail reason 接口不存在：yz_home_d"), missing.events);

		keys.add("yz_home_d");
		// Another day passes so that the restored list is fetched again instead of the cached one
		// that lacks the key.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
		Calls found = new Calls();
		AppAction.getInstance().getHouseCalculator(app, found);
		waitFor(found::finished);
		assertEquals(Arrays.asList("success 200", "finish"), found.events);
	}

	@Test
	public void integralHomeLeavesOutItsMinusOneFiltersAndAnEmptyCity() throws Exception {
		Calls all = new Calls();
		AppAction.getInstance().getIntegral_home(app, "-1", "-1", "-1", "-1", "-1", "-1", "", "-1", "30.2790", "120.1310", "1", all);
		waitFor(all::finished);
		assertEquals("[lat, lng, page]", lastForm("integral_home").keySet().toString());
		List<ShopItemEntity> houses = FastJsonUtils.getObjectsList(all.entity.getObj(), ShopItemEntity.class);
		assertEquals(4, houses.size());
		assertEquals("1", houses.get(0).getId());
		assertEquals("安居房产", houses.get(0).getSon().get(0).getYz_name());

		Calls filtered = new Calls();
		// Two arguments other than -1 and a non-empty city add three cat_ keys. Every argument
		// still at -1 stays out of the form.
		AppAction.getInstance().getIntegral_home(app, "1", "2", "-1", "-1", "-1", "-1", "文三", "-1", "30.2790", "120.1310", "1", filtered);
		waitFor(filtered::finished);
		assertEquals("[cat_city, cat_did, cat_house, lat, lng, page]", lastForm("integral_home").keySet().toString());
		houses = FastJsonUtils.getObjectsList(filtered.entity.getObj(), ShopItemEntity.class);
		assertEquals(1, houses.size());
		assertEquals("文三路精装两室整租", houses.get(0).getCat_title());
	}

	@Test
	public void getTupPostsThePicturesThatCanBeReadAndSkipsTheOther() throws Exception {
		// The middle path names no file, so only entries 0 and 2 are posted. The field names keep
		// each picture's list index rather than renumbering.
		List<String> pics = Arrays.asList(picture("a.png"), folder.getRoot() + "/missing.png", picture("c.png"));
		Calls tup = new Calls();
		AppAction.getInstance().getTup(app, pics, tup);
		waitFor(tup::finished);
		assertEquals(Arrays.asList("success 200", "finish"), tup.events);
		assertEquals("[yz_img[0], yz_img[2]]", lastForm("tup").keySet().toString());
		// The answer's obj is a comma-separated list with one entry per picture that was posted.
		assertEquals(2, tup.entity.getObj().split(",").length);
	}

	private String picture(String name) throws Exception {
		File file = folder.newFile(name);
		// Writes a real 1600 by 1200 PNG so that the upload has a readable image to process.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> lastForm(String key) throws Exception {
		// Returns null while nothing has been posted to that interface.
		return (Map<String, Object>) ((Map<String, Object>) BackendRule.state().get("requests")).get(key);
	}
}
