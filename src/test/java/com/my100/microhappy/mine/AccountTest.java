package com.my100.microhappy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.ui.HomeTabActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import shopserver.Screens;

/** Log in and out, register, reset and change the password, edit the profile. */
public class AccountTest extends ShopCase {

	/** Screens whose get-code countdown runs: its Timer outlives the screen, so it is stopped after the test. */
	private final List<Activity> counting = new ArrayList<>();

	@After
	public void stop() throws Exception {
		// Each recorded screen's private timer and han fields are read by reflection, so renaming
		// them breaks this cleanup; the short sleep lets a running timer task post its message
		// before the handler is cleared.
		for (Activity a : counting) {
			Timer timer = (Timer) field(a, "timer").get(a);
			if (timer != null) timer.cancel();
			Thread.sleep(20);
			((Handler) field(a, "han").get(a)).removeCallbacksAndMessages(null);
		}
		// Clears the location that the register test gives LocationClient so it does not carry
		// into other tests.
		LocationClient.setLocation(null);
	}

	@Test
	public void logInFromMineShowsNameAndSignature() throws Exception {
		HomeTabActivity home = mine();
		home.findViewById(R.id.btn_login).performClick();
		Intent request = shadowOf(home).getNextStartedActivity();
		// The login screen is built from the home screen's own request so its result can be handed
		// back to that request.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
		type(login, R.id.editText_username, "13800000001");
		type(login, R.id.editText_password, "123456");
		login.findViewById(R.id.button_login).performClick();
		Screens.idleUntil("login closes", login::isFinishing);
		// Login stores the user id in the info preferences but no password.
		assertEquals("1", info().getString("userid", null));
		assertNull(info().getString("password", null));
		noSecretsInRequestLines();
		// Robolectric does not pass results between built activities, so the login result is
		// handed back to the home screen here, which then shows the member's name and signature.
		shadowOf(home).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("1", Const.userid);
		assertEquals("小明", text(home, R.id.mine_tv_level));
		assertEquals("今天也要开心", text(home, R.id.mine_tv_signature));
		assertFalse(home.findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void loginAnswersUnknownDisabledAndWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each row holds a mobile, a password and the expected toast: an unknown mobile, a
		// disabled account and a wrong password.
		String[][] tries = { { "13900000000", "123456", "用户名不存在" }, { "13800000002", "654321", "您的帐号已经被禁用" },
				{ "13800000001", "000000", "请输入正确的用户名和密码" } };
		for (String[] t : tries) {
			type(login, R.id.editText_username, t[0]);
			type(login, R.id.editText_password, t[1]);
			tap(login, R.id.button_login, t[2]);
		}
		// None of the three attempts closes the screen or stores a user id.
		assertFalse(login.isFinishing());
		assertNull(info().getString("userid", null));
	}

	@Test
	public void logOutShowsTheLoginButtonsAgain() throws Exception {
		Screens.loggedIn(shop, "1");
		HomeTabActivity home = mine();
		assertEquals("小明", text(home, R.id.mine_tv_level));
		tap(home, R.id.bt_weile_exit, "您已退出登录");
		assertNull(Const.userid);
		assertNull(info().getString("userid", null));
		assertTrue(home.findViewById(R.id.btn_login).isShown() && home.findViewById(R.id.btn_rigist).isShown());
		assertFalse(home.findViewById(R.id.mine_head_nickname_layout).isShown());
	}

	@Test
	public void registerWithTheSmsCodeCreatesAMemberWhoCanLogIn() throws Exception {
		// A fixed location is supplied before the register screen opens; the app then records
		// 39.9,116.4 as its position and stores it with the new member.
		BDLocation here = new BDLocation();
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setCity("北京市");
		LocationClient.setLocation(here);
		HomeTabActivity home = mine();
		home.findViewById(R.id.btn_rigist).performClick();
		RegisterActivity reg = (RegisterActivity) next(home);
		Screens.idleUntil("the position", () -> Const.home_ll != null);
		assertEquals("39.9,116.4", Const.ll);

		reg.findViewById(R.id.agree_contract_info).performClick();
		Activity agreement = next(reg);
		Screens.idleUntil("the agreement", () -> text(agreement, R.id.tv_content).startsWith("微欢世界会员注册协议"));

		type(reg, R.id.editText_phone, "13912345678");
		// code() reads the code the server issued for this mobile.
		String code = code(reg, R.id.get_regist_code, "13912345678");
		type(reg, R.id.editText_input_code, code);
		type(reg, R.id.editText_nickname, "小红");
		type(reg, R.id.editText_password, "abc123");
		tap(reg, R.id.regist_next, "注册成功");
		assertTrue(reg.isFinishing());
		JSONObject m = shop.find("members", "mobile", "13912345678");
		assertEquals("小红", m.getString("member_name"));
		assertEquals("39.9,116.4", m.getString("ll"));
		// The new member can log in with the chosen password, after which the nickname is in the
		// info preferences.
		assertTrue(logIn("13912345678", "abc123"));
		assertEquals("小红", info().getString("username", null));
		noSecretsInRequestLines();
	}

	@Test
	public void registerChecksItsFieldsTheCodeAndTheMobile() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The checks run in order (nickname, password, mobile format, code present, code match,
		// mobile already taken), and each tap reports only the first rule that fails.
		tap(reg, R.id.regist_next, "昵称不能为空");
		type(reg, R.id.editText_nickname, "小红");
		tap(reg, R.id.regist_next, "密码不能为空");
		type(reg, R.id.editText_password, "abc123");
		type(reg, R.id.editText_phone, "1380000");
		tap(reg, R.id.regist_next, "手机号码格式不正确");
		// Recorded for cleanup before this get-code tap so any countdown it starts is stopped
		// after the test.
		counting.add(reg);
		tap(reg, R.id.get_regist_code, "您输入的手机号码不正确");
		type(reg, R.id.editText_phone, "13800000001");
		tap(reg, R.id.regist_next, "验证码不能为空");
		String code = code(reg, R.id.get_regist_code, "13800000001");
		// Picks a wrong code that differs from the real one whatever its value.
		type(reg, R.id.editText_input_code, code.equals("000000") ? "111111" : "000000");
		tap(reg, R.id.regist_next, "您输入的验证码不一致");
		type(reg, R.id.editText_input_code, code);
		// 13800000001 already belongs to member 1, so even the right code fails and the members
		// table keeps two rows.
		tap(reg, R.id.regist_next, "该手机号已经被注册");
		assertFalse(reg.isFinishing());
		assertEquals(2, shop.table("members").length());
	}

	@Test
	public void resetAForgottenPasswordWithTheSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.find_password).performClick();
		Activity reset = next(login);
		type(reset, R.id.edit_findpassword_phone, "13800000001");
		String code = code(reset, R.id.get_regist_code, "13800000001");
		// After an idle the code field is still empty, so the screen does not fill in the code by
		// itself.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("", text(reset, R.id.edit_findpassword_code));
		type(reset, R.id.edit_findpassword_code, code.equals("000000") ? "111111" : "000000");
		type(reset, R.id.edit_resetnew_password, "newpass");
		type(reset, R.id.edit_resetagainnew_password, "newpass");
		tap(reset, R.id.reset_password_sure, "您输入的验证码不一致");
		// A wrong code leaves the old password working.
		assertTrue(logIn("13800000001", "123456"));
		type(reset, R.id.edit_findpassword_code, code);
		tap(reset, R.id.reset_password_sure, "修改成功");
		assertTrue(reset.isFinishing());
		assertFalse(logIn("13800000001", "123456"));
		assertTrue(logIn("13800000001", "newpass"));
		noSecretsInRequestLines();
	}

	@Test
	public void resetChecksItsFieldsAndAnUnknownMobile() throws Exception {
		FpasswardActivity reset = Robolectric.buildActivity(FpasswardActivity.class).setup().get();
		// The fields are checked in order: mobile, code, new-password length, the two passwords
		// matching, and only then whether the mobile is registered.
		tap(reset, R.id.reset_password_sure, "请输入手机号码");
		type(reset, R.id.edit_findpassword_phone, "13911112222");
		tap(reset, R.id.reset_password_sure, "请输入验证码");
		type(reset, R.id.edit_findpassword_code, "123456");
		type(reset, R.id.edit_resetnew_password, "12345");
		// New passwords need at least six characters, and 12345 has five.
		tap(reset, R.id.reset_password_sure, "请输入不少于6位数新密码");
		type(reset, R.id.edit_resetnew_password, "1234567");
		type(reset, R.id.edit_resetagainnew_password, "7654321");
		tap(reset, R.id.reset_password_sure, "您输入的两次密码不一致");
		type(reset, R.id.edit_resetagainnew_password, "1234567");
		tap(reset, R.id.reset_password_sure, "该手机号码尚未注册");
		assertFalse(reset.isFinishing());
	}

	@Test
	public void changeThePasswordFromSettings() throws Exception {
		Screens.loggedIn(shop, "1");
		HomeTabActivity home = mine();
		home.findViewById(R.id.rl_setting_center).performClick();
		Activity setting = next(home);
		setting.findViewById(R.id.rl_tradePsw).performClick();
		// The trade-password row only has to open MtradepswActivity; taking that intent here lets
		// next() get the login-password screen.
		assertEquals(MtradepswActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.rl_loginPsw).performClick();
		Activity change = next(setting);
		type(change, R.id.inputText_oldpass, "123456");
		type(change, R.id.inputText_newpassword, "654321x");
		type(change, R.id.inputText_cofpassword, "654321x");
		tap(change, R.id.change_password_sure, "修改密码成功");
		// A successful change clears the old-password field.
		assertEquals("", text(change, R.id.inputText_oldpass));
		assertEquals("654321x", shop.find("members", "member_id", "1").getString("password"));
		noSecretsInRequestLines();
	}

	@Test
	public void changePasswordRefusesEmptyMismatchedAndAWrongOldPassword() throws Exception {
		Screens.loggedIn(shop, "1");
		MpasswordActivity change = Robolectric.buildActivity(MpasswordActivity.class).setup().get();
		// Empty fields fail first and mismatched new passwords are caught before the old one is
		// checked; a wrong old password leaves the stored password unchanged.
		tap(change, R.id.change_password_sure, "密码不能为空");
		type(change, R.id.inputText_oldpass, "999999");
		type(change, R.id.inputText_newpassword, "aaaaaa");
		type(change, R.id.inputText_cofpassword, "bbbbbb");
		tap(change, R.id.change_password_sure, "两次输入的密码不一致");
		type(change, R.id.inputText_cofpassword, "aaaaaa");
		tap(change, R.id.change_password_sure, "原密码不正确");
		assertEquals("123456", shop.find("members", "member_id", "1").getString("password"));
	}

	@Test
	public void editSignatureAndAgeFromThePersonalPage() throws Exception {
		Screens.loggedIn(shop, "1");
		HomeTabActivity home = mine();
		Activity personal = personal(home);
		// On the personal page rl_myInfo opens the signature editor and rl_bankCard the age
		// editor, whatever the ids suggest.
		personal.findViewById(R.id.rl_myInfo).performClick();
		Activity sign = next(personal);
		type(sign, R.id.modify, "天天向上");
		tap(sign, R.id.btn, "修改签名成功");
		assertTrue(sign.isFinishing());
		// The home screen shows the new signature without being rebuilt, and the info preferences
		// hold it too.
		assertEquals("天天向上", text(home, R.id.mine_tv_signature));
		assertEquals("天天向上", info().getString("signature", null));
		personal.findViewById(R.id.rl_bankCard).performClick();
		Activity age = next(personal);
		assertTrue(Screens.texts(age), Screens.texts(age).startsWith("年龄设置"));
		type(age, R.id.modify, "30");
		tap(age, R.id.btn, "年龄设置修改成功");
		JSONObject m = shop.find("members", "member_id", "1");
		assertEquals("天天向上", m.getString("signature"));
		assertEquals("30", m.getString("age"));
	}

	@Test
	public void changeTheMobileWithACodeSentToTheOldOne() throws Exception {
		Screens.loggedIn(shop, "1");
		Activity personal = personal(mine());
		// rl_shippingAddress opens the mobile-change screen, which shows the current mobile and
		// sends the code to it.
		personal.findViewById(R.id.rl_shippingAddress).performClick();
		Activity phone = next(personal);
		assertEquals("13800000001", text(phone, R.id.editText_old_phone));
		String code = code(phone, R.id.get_regist_code, "13800000001");
		type(phone, R.id.editText_new_phone, "13700000007");
		type(phone, R.id.editText_input_code, code);
		tap(phone, R.id.ok, "您的绑定手机号已经修改成功");
		assertEquals("13700000007", info().getString("mobile", null));
		assertTrue(logIn("13700000007", "123456"));
		assertFalse(logIn("13800000001", "123456"));
		noSecretsInRequestLines();
	}

	@Test
	public void profileEditsCheckTheirInput() throws Exception {
		Screens.loggedIn(shop, "1");
		// Empty input is refused; Modifyage is given the content extra 年龄设置, which its empty-field
		// toast then starts with.
		tap(Robolectric.buildActivity(Modifysign.class).setup().get(), R.id.btn, "修改签名不能为空");
		Intent ageIntent = new Intent(RuntimeEnvironment.getApplication(), Modifyage.class).putExtra("content", "年龄设置");
		tap(Robolectric.buildActivity(Modifyage.class, ageIntent).setup().get(), R.id.btn, "年龄设置不能为空");

		// The mobile checks run in order (missing fields, same as the old mobile, format, code
		// match, a mobile bound elsewhere), and none changes member 1's mobile.
		Modifyphone phone = Robolectric.buildActivity(Modifyphone.class).setup().get();
		type(phone, R.id.editText_new_phone, "13700000007");
		tap(phone, R.id.ok, "您输入的信息不全");
		String code = code(phone, R.id.get_regist_code, "13800000001");
		type(phone, R.id.editText_input_code, code);
		type(phone, R.id.editText_new_phone, "13800000001");
		tap(phone, R.id.ok, "手机号不能与老的手机号相同");
		type(phone, R.id.editText_new_phone, "1370000");
		tap(phone, R.id.ok, "手机号码格式不正确");
		type(phone, R.id.editText_new_phone, "13800000002");
		type(phone, R.id.editText_input_code, code.equals("000000") ? "111111" : "000000");
		tap(phone, R.id.ok, "您输入的验证码不一致");
		type(phone, R.id.editText_input_code, code);
		tap(phone, R.id.ok, "13800000002已经被其它帐号绑定，请更换");
		assertEquals("13800000001", shop.find("members", "member_id", "1").getString("mobile"));
	}

	// ---- helpers ----

	private static HomeTabActivity mine() {
		// The main looper is idled after switching to the mine tab so its views are laid out
		// before callers read them.
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		home.findViewById(R.id.tab_mine).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return home;
	}

	private static Activity personal(HomeTabActivity home) {
		// The mine tab's rl_cardTicketOrder opens a screen whose rl_myInfo row opens the personal
		// page.
		home.findViewById(R.id.rl_cardTicketOrder).performClick();
		Activity individual = next(home);
		individual.findViewById(R.id.rl_myInfo).performClick();
		return next(individual);
	}

	/** Builds the activity the given one started last. */
	private static Activity next(Activity from) {
		// The class named in the intent is loaded and built with that intent; if nothing was
		// started the intent is null and the call throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// An unknown class fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	/** Logs in on a fresh login screen; true when it closes logged in. */
	private static boolean logIn(String name, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.editText_username, name);
		type(login, R.id.editText_password, password);
		// Toasts are reset after typing so only this attempt's answer ends the wait.
		ShadowToast.reset();
		login.findViewById(R.id.button_login).performClick();
		// Waits for either outcome, the screen closing on success or any toast on failure, and
		// reports whether it closed.
		Screens.idleUntil("a login answer", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login.isFinishing();
	}

	/** Taps the get-code button and answers the code that the server sent to the mobile, as the SMS brings it. */
	private String code(Activity a, int button, String mobile) throws Exception {
		// The screen is recorded first so stop() halts the countdown the tap starts.
		counting.add(a);
		a.findViewById(button).performClick();
		// Waits for the server to hold a code row for the mobile; find's exception is rethrown as
		// an AssertionError inside the condition.
		Screens.idleUntil("the code", () -> {
			try {
				return shop.find("sms_codes", "mobile", mobile) != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return shop.find("sms_codes", "mobile", mobile).getString("vcode");
	}

	/** Passwords and SMS codes travel in the request body, not in the request line that a server logs. */
	private void noSecretsInRequestLines() {
		// Any logged request line containing password=, pwd= or vcode= fails the test, with that
		// line as the message.
		for (String line : shop.accessLog) assertFalse(line, line.matches(".*(password|pwd|vcode)=.*"));
	}

	private static Field field(Activity a, String name) throws Exception {
		// getDeclaredField searches only the activity's own class, so the field must be declared
		// there and not in a superclass.
		Field f = a.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static void tap(Activity a, int id, String toast) throws Exception {
		// Clears earlier toasts, waits for any toast and then compares it, so a wrong message
		// fails with both texts rather than timing out.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Screens.idleUntil(toast, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static SharedPreferences info() {
		// Login data lives in the private preferences file named info.
		return RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
	}
}
