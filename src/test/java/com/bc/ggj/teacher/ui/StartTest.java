/*
 * Robolectric tests of the start screens against one backend server, which a class-level setup
 * starts and a teardown stops. Each test opens activities from intents, types into fields, clicks
 * buttons and checks the toast, the next started intent, the stored preferences or the server
 * tables. Checks that need no request are asserted at once; those that wait on a server reply go
 * through waitFor, which runs the main looper. All tests in the class share the server data, so
 * changes such as a reset password stay in place.
 */
package com.bc.ggj.teacher.ui;

import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.nextStarted;
import static com.bc.ggj.teacher.Screens.open;
import static com.bc.ggj.teacher.Screens.text;
import static com.bc.ggj.teacher.Screens.toast;
import static com.bc.ggj.teacher.Screens.type;
import static com.bc.ggj.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.personal.FindPwdActivity;
import com.bc.ggj.teacher.ui.personal.LoginActivity;
import com.bc.ggj.teacher.ui.personal.PerfectInfoActivity;
import com.bc.ggj.teacher.ui.personal.PersonalBasicActivity;
import com.bc.ggj.teacher.ui.personal.RegisterActivity;
import com.bc.ggj.teacher.ui.personal.ResetPwdActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.easemob.chat.EMChatManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** The start: welcome, login, register, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Gives the class name of the activity an intent targets; the intent must name a component.
	 */
	private static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void welcomeGoesToLoginOrStraightToTheTabs() throws Exception {
		// With nothing stored, the welcome button leads to login.
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
		welcome.findViewById(R.id.whatsnew_viewpager).getRootView().findViewById(R.id.tv_wel1).performClick();
		assertEquals(LoginActivity.class.getName(), started(nextStarted()));

		// a stored flag without a stored teacher is not a login
		BaseApplication.getSharedPreferences().edit().putBoolean("IsLogin", true).commit();
		welcome = open(WelcomeActivity.class, new Intent());
		welcome.findViewById(R.id.whatsnew_viewpager).getRootView().findViewById(R.id.tv_wel1).performClick();
		assertEquals(LoginActivity.class.getName(), started(nextStarted()));

		// A full login needs the stored teacher and its IM name and password. Then welcome skips
		// login, signs in to chat, and the server records one login and one device.
		login(1);
		Teacher teacher = (Teacher) CustomSharedPref.getObj(RuntimeEnvironment.getApplication(), "teacherBean");
		teacher.setImUserName("t13800000001");
		teacher.setImPassword("im123456");
		CustomSharedPref.saveObj(RuntimeEnvironment.getApplication(), "teacherBean", teacher);
		// The counts are taken before the welcome screen opens, because the records are added by
		// replies that come later.
		int logs = server.table("loginLogs").size();
		int devices = server.table("messageDevices").size();
		welcome = open(WelcomeActivity.class, new Intent());
		welcome.findViewById(R.id.whatsnew_viewpager).getRootView().findViewById(R.id.tv_wel1).performClick();
		assertEquals(MainActivity.class.getName(), started(nextStarted()));
		assertEquals("t13800000001", EMChatManager.getInstance().getCurrentUser());
		// Both records arrive from worker threads, so the test waits for them instead of
		// asserting.
		waitFor(() -> server.table("loginLogs").size() == logs + 1 && server.table("messageDevices").size() == devices + 1);
	}

	/**
	 * Each call opens a fresh login screen, so no typed text carries over between attempts.
	 */
	private static LoginActivity loginWith(String phone, String password) {
		LoginActivity screen = open(LoginActivity.class, new Intent());
		type(screen.getWindow().getDecorView(), R.id.etMobile, phone);
		type(screen.getWindow().getDecorView(), R.id.etPassword, password);
		screen.findViewById(R.id.btnLogin).performClick();
		return screen;
	}

	@Test
	public void loginStoresTheTeacherAndOpensTheTabs() throws Exception {
		// A bad phone number and an empty password are rejected before any request, so the toast
		// is checked at once.
		loginWith("123", "123456");
		assertEquals("请输入正确的手机号码", toast());
		loginWith("13800000001", "");
		assertEquals("请输入密码", toast());
		// A wrong password gets a server reply, so this waits for its toast.
		loginWith("13800000001", "654321");
		waitFor(() -> "用户名或密码错误".equals(toast()));
		// This account is disabled on the server, and the screen shows that as an alert dialog
		// instead of a toast.
		loginWith("13800000004", "444444");
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		assertTrue(((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message))
				.getText().toString().contains("已被禁用"));

		loginWith("13800000001", "123456");
		waitFor(() -> "登录成功".equals(toast()));
		assertEquals(MainActivity.class.getName(), started(nextStarted()));
		// A successful login stores the flag, the teacher id as text and the teacher object, and
		// signs in to chat.
		assertTrue(BaseApplication.getSharedPreferences().getBoolean("IsLogin", false));
		assertEquals("1", BaseApplication.getSharedPreferences().getString(BaseApplication.TEACHERID, ""));
		Teacher stored = (Teacher) CustomSharedPref.getObj(RuntimeEnvironment.getApplication(), "teacherBean");
		assertEquals("王老师", stored.getNickName());
		assertEquals("t13800000001", EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void registerThenFillInTheProfile() throws Exception {
		RegisterActivity screen = open(RegisterActivity.class, new Intent());
		type(screen.getWindow().getDecorView(), R.id.etMobile, "13800000001");
		// A number that is already registered is refused when a code is requested.
		screen.findViewById(R.id.btnGetCode).performClick();
		waitFor(() -> "此手机号已注册".equals(toast()));

		screen = open(RegisterActivity.class, new Intent());
		type(screen.getWindow().getDecorView(), R.id.etMobile, "13900000009");
		screen.findViewById(R.id.btnGetCode).performClick();
		waitFor(() -> "已发送".equals(toast()));
		// The code is read from the server, so the test does not depend on its value.
		type(screen.getWindow().getDecorView(), R.id.etCode, server.sentCode("13900000009"));
		type(screen.getWindow().getDecorView(), R.id.etPassword, "abc/def");
		// Changing the number after the code was sent makes the form invalid. This is found
		// without a request, so the toast is immediate.
		type(screen.getWindow().getDecorView(), R.id.etMobile, "13900000010"); // the code was not sent to it
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("验证码不正确", toast());
		type(screen.getWindow().getDecorView(), R.id.etMobile, "13900000009");
		// Picks a code sure to differ from the sent one: 111111 if the sent code is 000000,
		// otherwise 000000.
		type(screen.getWindow().getDecorView(), R.id.etCode, "000000".equals(server.sentCode("13900000009")) ? "111111" : "000000");
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("验证码不正确", toast());
		type(screen.getWindow().getDecorView(), R.id.etCode, server.sentCode("13900000009"));
		screen.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "注册成功".equals(toast()));
		Intent next = nextStarted();
		assertEquals(PerfectInfoActivity.class.getName(), started(next));
		// The password is stored exactly as typed, slash included.
		assertEquals("abc/def", server.find("teachers", "mobilePhone", "13900000009").get("password").getAsString());

		open(PerfectInfoActivity.class, next);
		// Waits until the screen held in PersonalBasicActivity.instance shows the phone number as
		// its nickname.
		waitFor(() -> "13900000009".equals(text(PersonalBasicActivity.instance, R.id.et_nickname)));
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		open(LoginActivity.class, new Intent()).findViewById(R.id.tvForgetPwd).performClick();
		FindPwdActivity find = open(FindPwdActivity.class, nextStarted());
		type(find.getWindow().getDecorView(), R.id.etMobile, "13800000002");
		find.findViewById(R.id.btnGetCode).performClick();
		waitFor(() -> "已发送".equals(toast()));
		type(find.getWindow().getDecorView(), R.id.etCode, server.sentCode("13800000002"));
		find.findViewById(R.id.btnNext).performClick();
		Intent next = nextStarted();
		// The code step passes the number on to the reset screen in the number extra.
		assertEquals("13800000002", next.getStringExtra("number"));

		ResetPwdActivity reset = open(ResetPwdActivity.class, next);
		type(reset.getWindow().getDecorView(), R.id.nick_edit, "new pass/1");
		type(reset.getWindow().getDecorView(), R.id.pwd_edit, "newpass2");
		reset.findViewById(R.id.perfect_bt).performClick();
		// Differing passwords are refused locally, before any request.
		assertEquals("两次输入的密码不相同", toast());
		type(reset.getWindow().getDecorView(), R.id.pwd_edit, "new pass/1");
		reset.findViewById(R.id.perfect_bt).performClick();
		waitFor(() -> "密码重置成功".equals(toast()));
		assertEquals(LoginActivity.class.getName(), started(nextStarted()));

		// After the reset, a different password fails and the new one, with its space and slash,
		// logs in.
		loginWith("13800000002", "654321");
		waitFor(() -> "用户名或密码错误".equals(toast()));
		loginWith("13800000002", "new pass/1");
		waitFor(() -> "登录成功".equals(toast()));
	}
}
