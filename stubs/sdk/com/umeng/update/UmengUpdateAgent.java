package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Umeng update SDK: the update check is not rebuilt and always answers that there is no update. */
public class UmengUpdateAgent {

	/** The status onUpdateReturned gets when there is no newer version. */
	private static final int STATUS_NO_UPDATE = 1;

	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Posts onUpdateReturned(no update, null) to the listener on the main looper. */
	public static void forceUpdate(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(STATUS_NO_UPDATE, null);
			}
		});
	}

	/** No newer version is ever found, so there is no dialog to show. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
