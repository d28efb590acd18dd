package com.bc.ggj.teacher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.util.CustomSharedPref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Test helpers: wait for replies on the main looper, store a login, read a screen. */
public class Screens {

	/** Runs the main looper until the condition holds (replies come from worker threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The wait gives up after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs callbacks that worker threads posted. The sleep gives those threads time
			// to post.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			Thread.sleep(20);
		}
	}

	/** Stores a logged-in teacher as login does: the id in the prefs and the bean. */
	public static void login(int teacherId) {
		SharedPreferences.Editor editor = BaseApplication.getSharedPreferences().edit();
		// The id is stored as a string.
		editor.putString(BaseApplication.TEACHERID, String.valueOf(teacherId));
		editor.putBoolean("IsLogin", true);
		// commit() writes synchronously, so the next read sees the login.
		editor.commit();
		Teacher teacher = new Teacher();
		teacher.setTeacherId(teacherId);
		CustomSharedPref.saveObj(RuntimeEnvironment.getApplication(), "teacherBean", teacher);
	}

	/** Opens the screen an activity asked for, the way the system would. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() drives the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the result a finished child screen set back to the screen that asked for it. */
	public static void deliver(Activity caller, ShadowActivity.IntentForResult request, Activity child) {
		ShadowActivity done = Shadows.shadowOf(child);
		// The original request intent routes the result to the caller's onActivityResult.
		Shadows.shadowOf(caller).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
	}

	/** The intent of the next screen started anywhere in the app. */
	public static Intent nextStarted() {
		// Each call consumes one started intent and returns null when none is left.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps item i of the bottom list dialog that MMAlert shows. */
	public static void chooseAlertItem(int i) {
		// This depends on the ids of the alert's item layout.
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.mmalert_items);
		items.getChildAt(i).findViewById(R.id.mmalert_item_text).performClick();
	}

	/** Clicks a list row as a tap would. */
	public static void clickItem(AbsListView list, int position) {
		// The row passed is a fresh view from getView, not the one on screen. The position doubles
		// as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}
}
