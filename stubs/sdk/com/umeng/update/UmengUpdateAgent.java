package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK: the latest version is the versionCode that the system
 * property "ggj.latestversion" names (none when unset); an update is one newer than the app's own.
 */
public class UmengUpdateAgent {

	/** The statuses onUpdateReturned gets: a newer version exists, or not. */
	private static final int STATUS_HAS_UPDATE = 0;
	private static final int STATUS_NO_UPDATE = 1;

	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Compares the versions and posts the answer to the listener on the main looper. */
	public static void forceUpdate(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) {
			return;
		}
		int latest = Integer.getInteger("ggj.latestversion", 0);
		final UpdateResponse response = latest > versionCode(context)
				? new UpdateResponse(String.valueOf(latest)) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(response != null ? STATUS_HAS_UPDATE : STATUS_NO_UPDATE, response);
			}
		});
	}

	/** A plain dialog naming the newer version. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + updateInfo.version).setPositiveButton("确定", null).show();
	}

	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
