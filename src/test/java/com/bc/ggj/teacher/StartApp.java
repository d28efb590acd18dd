/*
 * Walks the app under Robolectric from the welcome screen through login to each main tab, printing
 * the visible texts of each screen to standard output. It starts the backend server, taps the
 * welcome button and opens the login activity from the intent that tap started. It then types an
 * account, waits for the success toast and opens the main activity the same way. Each tab is
 * clicked and given time for replies, then its hosted activity is looked up by tag and printed.
 */
package com.bc.ggj.teacher;

import static com.bc.ggj.teacher.Screens.nextStarted;
import static com.bc.ggj.teacher.Screens.open;
import static com.bc.ggj.teacher.Screens.toast;
import static com.bc.ggj.teacher.Screens.type;
import static com.bc.ggj.teacher.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.ui.WelcomeActivity;
import com.bc.ggj.teacher.ui.personal.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Starts the app under Robolectric (`mvn -q test -Dtest=StartApp`): the backend stand-in with its
 * seed, then the launcher activity, walking welcome → login with a seeded account → each of the
 * five main tabs, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
		show(welcome);
		welcome.getWindow().getDecorView().findViewById(R.id.tv_wel1).performClick();
		LoginActivity login = open(LoginActivity.class, nextStarted());
		type(login.getWindow().getDecorView(), R.id.etMobile, "13800000001");
		type(login.getWindow().getDecorView(), R.id.etPassword, "123456");
		show(login);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> "登录成功".equals(toast()));
		MainActivity main = open(MainActivity.class, nextStarted());
		int[] buttons = { R.id.main_tab_home, R.id.main_tab_course, R.id.main_tab_lesson, R.id.main_tab_message,
				R.id.main_tab_personal };
		String[] tags = { "home", "homeOne", "homeTwo", "homeThree", "homeFour" };
		for (int i = 0; i < tags.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// Runs the main looper for 1.5 seconds, so replies from worker threads reach the tab
			// before it is printed.
			long end = System.currentTimeMillis() + 1500;
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
			// The tabs are child activities of the main screen, found by the tag paired with each
			// button.
			show(main.getLocalActivityManager().getActivity(tags[i]));
		}
	}

	private static void show(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view is skipped along with its whole subtree, and the walk is depth first, so
		// only text on screen is printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
