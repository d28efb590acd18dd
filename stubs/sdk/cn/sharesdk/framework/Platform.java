/*
 * showUser and share ignore their arguments. The listener is read when the call is made, so a
 * listener set afterwards hears nothing, and with no listener the failure is dropped.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/** Stand-in for a ShareSDK platform: no WeChat app is installed, so every action fails through the listener. */
public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void showUser(String account) {
		failLater(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		failLater(ACTION_SHARE);
	}

	private void failLater(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, action, new WechatClientNotExistException());
			}
		});
	}

	/** What to share; it only holds the values. */
	public static class ShareParams {

		private String title;
		private String text;
		private String imageUrl;
		private String url;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
