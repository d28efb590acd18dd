package com.bc.ggj.teacher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.util.CustomSharedPref;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Test helpers: wait for replies on the main looper, store a login, read a screen. */
public class Screens {

	/** Runs the main looper until the condition holds (replies come from worker threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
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
		editor.putString(BaseApplication.TEACHERID, String.valueOf(teacherId));
		editor.putBoolean("IsLogin", true);
		editor.commit();
		Teacher teacher = new Teacher();
		teacher.setTeacherId(teacherId);
		CustomSharedPref.saveObj(RuntimeEnvironment.getApplication(), "teacherBean", teacher);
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
