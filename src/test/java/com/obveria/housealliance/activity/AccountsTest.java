/*
 * Drives the accounts activities through their views and checks three places together: the toasts
 * shown, the UserPF preferences, and the backend's data read through BackendRule.state(). Each
 * test builds activities with Robolectric, fills EditTexts with type and clicks buttons. Because
 * requests answer asynchronously, it then hands waitFor a condition such as the activity
 * finishing. lastForm gives the last form the backend got for an interface, so a null proves a
 * refused form never left the device; agency finds a stored agency record by its mobile number.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.app.UserPF;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The accounts screens against the backend stand-in: login, registration, password reset, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	@Rule
	public final BackendRule backend = new BackendRule();
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	/**
	 * UserPF is static on the application class, so the tests read the same preferences the
	 * activities write.
	 */
	private final UserPF pf = HouseAllianceApplication.UserPF;

	/** Logs in through LoginActivity as the first seeded agency, until the screen closes. */
	private void logInAsTheFirstAgency() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_username, "13800000001");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login__btn).performClick();
		// The login screen finishing is the only sign of success waited on; the later checks read
		// what it saved.
		waitFor(login::isFinishing);
	}

	@Test
	public void loginStoresTheAgencysProfileAndSetsThePushAlias() throws Exception {
		logInAsTheFirstAgency();

		Map<String, Object> agency = agency("13800000001");
		assertEquals("1", pf.readIsLogin());
		assertEquals("1", pf.readUserId());
		assertEquals("安居房产", pf.readUserYz_name());
		assertEquals("张安", pf.readUserP_name());
		assertEquals("13900000001", pf.readYz_tel_Two());
		assertEquals("88880001", pf.readYz_htel());
		// Only the end of the picture URL is fixed, since the rest depends on the backend's
		// address.
		assertTrue(pf.readUploadPic().endsWith("/uploads/a1.png"));
		assertFalse(pf.readSession_key().isEmpty());
		assertEquals(agency.get("session_key"), pf.readSession_key());
		// The push alias is set to the agency's id, read back from the jpush preferences.
		assertEquals("1", alias());
		// The password is not kept on the device.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).getAll().containsValue("123456"));
	}

	@Test
	public void loginRefusesAnEmptyPhoneAndShowsTheBackendsMessageForAWrongPassword() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_password, "wrong");
		login.findViewById(R.id.login__btn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// The empty phone is refused on the device: no yz_login form reached the backend.
		assertNull(lastForm("yz_login"));

		type(login, R.id.login_username, "13800000001");
		login.findViewById(R.id.login__btn).performClick();
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("0", pf.readIsLogin());
		// The password stays for another try.
		assertEquals("wrong", text(login, R.id.login_password));

		login.findViewById(R.id.login_terms).performClick();
		// The terms link's target is read from the next started intent without running that
		// activity.
		assertEquals(TermsAcitivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registrationRefusesTheFirstBadFieldWithItsToastAndAFullFormRegisters() throws Exception {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		ShadowActivity shadow = shadowOf(register);
		register.findViewById(R.id.window_head_right_textview).performClick();
		// Submitting with no pictures fails on them first, before any text field is checked.
		assertEquals("请分别上传身份证正面、身份证反面、营业执照副本", ShadowToast.getTextOfLatestToast());

		// One picture from the camera, then the album brings the three.
		register.findViewById(R.id.add_img).performClick();
		// Item 0 of the chooser is the camera, item 1 the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String photo = ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// A real image is written at the path the camera intent asked for, then RESULT_OK is
		// answered with no data intent.
		picture(new File(photo));
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		GridView grid = (GridView) register.findViewById(R.id.person_send_imgs_gridview);
		// With one picture, the grid holds it followed by the DEFAULT_ADD placeholder.
		assertEquals(Arrays.asList(photo, RegisterActivity.DEFAULT_ADD), items(grid.getAdapter()));

		register.findViewById(R.id.add_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		// The album is sent the pictures already chosen.
		assertEquals(Arrays.asList(photo), album.getStringArrayListExtra("dataList"));
		ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(photo,
				picture(folder.newFile("back.png")), picture(folder.newFile("licence.png"))));
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));
		// With three pictures the placeholder is gone, and the grid lists exactly the chosen
		// paths.
		assertEquals(chosen, items(grid.getAdapter()));

		// Three pictures: the camera is refused; unchecking one brings the add placeholder back.
		register.findViewById(R.id.add_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("最多只能上传3张", ShadowToast.getTextOfLatestToast());
		// The camera is refused before starting: no intent was sent for a result.
		assertNull(shadow.getNextStartedActivityForResult());
		((CheckBox) grid.getAdapter().getView(2, null, grid).findViewById(R.id.child_checkbox1)).setChecked(true);
		// Checking the third item's box removes it, and the placeholder returns after the
		// remaining two.
		assertEquals(Arrays.asList(chosen.get(0), chosen.get(1), RegisterActivity.DEFAULT_ADD), items(grid.getAdapter()));
		// Answering the album again with all three restores them, so the later upload posts three
		// pictures.
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("dataList", new ArrayList<String>(chosen)));

		// Each row holds an R.id field name, a bad value, a good value and the toast expected for
		// the bad one. Rows follow the form's order because each submit reports only the first bad
		// field. Every earlier field already holds its good value when a row's bad value is tried.
		String[][] fields = { { "register_name", "", "新居房产", "请填写中介名称" },
				{ "register_address", "", "杭州市滨江区江南大道1号", "请填写中介地址" },
				{ "register_fname", "", "周法", "请填写法人姓名" },
				{ "register_IDnamber", "3301061990010100", "330106199001010011", "请输入正确的身份证号" },
				{ "register_contacts", "", "周联", "请填写联系人" },
				{ "register_tel", "888811", "88881111", "请填写固定电话" },
				{ "register_phone", "12811112222", "13811112222", "请填写正确的手机号" },
				{ "register_password", "", "pass12", "请填写密码" } };
		for (String[] field : fields) {
			// The id is looked up by name on R.id through reflection, so a renamed view fails here
			// with NoSuchFieldException.
			int id = R.id.class.getField(field[0]).getInt(null);
			type(register, id, field[1]);
			register.findViewById(R.id.register_submit).performClick();
			// The field name is the assertion message, so a failure names the row.
			assertEquals(field[0], field[3], ShadowToast.getTextOfLatestToast());
			type(register, id, field[2]);
		}
		// None of the refused submits reached the backend's upload interface.
		assertNull(lastForm("tup"));
		// No answer to the upload: the dialog closes and the form stays for another try.
		BackendRule.unreachable(() -> register.findViewById(R.id.register_submit).performClick(),
				() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		register.findViewById(R.id.register_submit).performClick();
		waitFor(register::isFinishing);
		// The upload form has one field per picture.
		assertEquals(3, lastForm("tup").size());
		Map<String, Object> agency = agency("13811112222");
		assertEquals("新居房产", agency.get("yz_name"));
		assertEquals("pass12", agency.get("yz_pass"));
		assertEquals("88881111", agency.get("yz_htel"));
		// The stored yz_img holds three comma-separated entries, one per uploaded picture.
		assertEquals(3, ((String) agency.get("yz_img")).split(",").length);
		Intent done = shadow.getNextStartedActivity();
		assertEquals(SubmittedSuccessfullyActivity.class.getName(), done.getComponent().getClassName());
		// The success screen is built from the very intent RegisterActivity started, and its back
		// arrow finishes it.
		Activity submitted = Robolectric.buildActivity(SubmittedSuccessfullyActivity.class, done).setup().get();
		submitted.findViewById(R.id.window_head_left_image).performClick();
		assertTrue(submitted.isFinishing());
	}

	@Test
	public void registrationsBackArrowAsksBeforeLeaving() {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		register.findViewById(R.id.window_head_left_image).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs anything the negative click posted before isFinishing is read; the form
		// stays open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(register.isFinishing());
		register.findViewById(R.id.window_head_left_image).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(register.isFinishing());
	}

	@Test
	public void passwordResetTakesTheIssuedCodeAndRefusesAWrongOne() throws Exception {
		ForgetActivity forget = Robolectric.setupActivity(ForgetActivity.class);
		Button getCode = (Button) forget.findViewById(R.id.forgetr_get_code_btn);
		type(forget, R.id.forget_user_phone, "13800000001");
		getCode.performClick();
		waitFor(() -> !getCode.isEnabled());
		// Once the code request is sent, the button is disabled and its label counts down from 60.
		assertTrue(getCode.getText().toString().contains("60"));
		// The code the backend issued is read from its "codes" map, keyed by phone.
		String issued = (String) ((Map<?, ?>) BackendRule.state().get("codes")).get("13800000001");

		// Picks a code that surely differs from the issued one: 000001 if the issued code is
		// 000000, otherwise 000000.
		type(forget, R.id.forgetr_code_edittext, issued.equals("000000") ? "000001" : "000000");
		type(forget, R.id.forget_user_pwd, "newpass");
		type(forget, R.id.forget_user_two_pwd, "newpass");
		forget.findViewById(R.id.forget_next_btn).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forgetr_code_edittext, issued);
		type(forget, R.id.forget_user_two_pwd, "other");
		forget.findViewById(R.id.forget_next_btn).performClick();
		assertEquals("两次输入不一致", ShadowToast.getTextOfLatestToast());
		// Neither refusal sent yz_find_pass, so the code and the repeated password are checked on
		// the device.
		assertNull(lastForm("yz_find_pass"));

		type(forget, R.id.forget_user_two_pwd, "newpass");
		forget.findViewById(R.id.forget_next_btn).performClick();
		waitFor(forget::isFinishing);
		// The issued code goes out as yz_code, and the backend stores the new password for that
		// agency.
		assertEquals(issued, lastForm("yz_find_pass").get("yz_code"));
		assertEquals("newpass", agency("13800000001").get("yz_pass"));
	}

	@Test
	public void logoutFromTheMeTabClearsTheStoredLoginAndOpensLogin() throws Exception {
		logInAsTheFirstAgency();

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Page 3 is the Me tab. Selecting it without smooth scrolling brings up the fragment that
		// MeActivity.getInstance returns.
		main.getIndicatorViewPager().setCurrentItem(3, false);
		MeActivity me = MeActivity.getInstance();
		me.getView().findViewById(R.id.window_head_right_textview).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "0".equals(pf.readIsLogin()));

		// The logout sends yz_time with the agency's id, and the backend then holds an empty
		// session_key for it.
		assertEquals("1", lastForm("yz_time").get("id"));
		assertEquals("", agency("13800000001").get("session_key"));
		assertEquals("0", pf.readUserId());
		assertEquals("", pf.readYz_tel());
		// The alias is cleared apart from the login flag and may come later, so it gets its own
		// wait.
		waitFor(() -> "".equals(alias()));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static List<Object> items(ListAdapter adapter) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	static String picture(File file) throws Exception {
		// Parent folders are made because the camera's output path may lie in a folder that does
		// not exist yet.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	private static String alias() {
		// Returns null when no alias was ever stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getString("alias", null);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> agency(String tel) throws Exception {
		for (Object o : (List<Object>) BackendRule.state().get("agencies")) {
			if (tel.equals(((Map<String, Object>) o).get("yz_tel"))) {
				return (Map<String, Object>) o;
			}
		}
		// Returns null when no agency has that mobile number.
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> lastForm(String key) throws Exception {
		return (Map<String, Object>) ((Map<String, Object>) BackendRule.state().get("requests")).get(key);
	}
}
