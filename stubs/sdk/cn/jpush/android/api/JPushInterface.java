package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JPush push SDK: push delivery is a cloud service and is not rebuilt.
 * It keeps the settings the app gives it and does nothing else.
 */
public class JPushInterface {

	private static boolean debugMode;
	private static boolean inited;
	private static String alias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		inited = true;
	}

	/** Remembers the alias and reports success (code 0) to the callback on the main looper. */
	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		alias = newAlias;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, newAlias, null);
			}
		});
	}
}
