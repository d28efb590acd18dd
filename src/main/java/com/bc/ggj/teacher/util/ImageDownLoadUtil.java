/*
 * Downloads remote images on background threads and posts them to a caller's Handler. Decoded
 * bitmaps are kept in a memory cache keyed by URL. getIconBitmap answers from the cache when it
 * can; otherwise it queues a task on a three-thread pool that downloads, caches and posts the
 * bitmap. The singleton shares the pool and cache among all callers. A URL requested twice before
 * its first download finishes is fetched twice.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;

import com.bc.ggj.teacher.base.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 描述：图片下载：在后台线程下载图片，下载成功后把 Bitmap 作为 Message（what 为
 * Constant.MessageType.G_ICON_BITMAP）发给调用方的 Handler；下载过的图片缓存在内存里
 */
public class ImageDownLoadUtil {

	private static final String TAG = "ImageDownLoadUtil";
	/**
	 * Milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 15000;
	private static ImageDownLoadUtil instance;

	// 守护线程：空闲的下载线程不会阻止进程退出
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});
	// 按字节数限制的内存缓存，取可用内存的 1/8
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// The size is in bytes, so eviction follows the memory budget: a 100x100 ARGB_8888
			// bitmap has 400-byte rows and counts as 40000.
			return value.getRowBytes() * value.getHeight();
		}
	};

	private ImageDownLoadUtil() {
	}

	/**
	 * Synchronized so that two threads making the first call still share one instance.
	 */
	public static synchronized ImageDownLoadUtil getInstance() {
		if (instance == null) {
			instance = new ImageDownLoadUtil();
		}
		return instance;
	}

	/**
	 * 下载 url 的图片并发给 handler；下载失败时不发消息，控件保留原来的图片
	 */
	public void getIconBitmap(Context context, final String url, final Handler handler) {
		// A missing URL or handler returns without sending any message.
		if (StringUtil.isEmpty(url) || handler == null) {
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			// Even a cache hit goes through the handler's queue, so callers get the same message
			// type as after a download.
			handler.obtainMessage(Constant.MessageType.G_ICON_BITMAP, cached).sendToTarget();
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = download(url);
				if (bitmap != null) {
					// The bitmap is cached before it is sent, so a later request for the same URL
					// is answered from memory; android.util.LruCache synchronizes its own access.
					cache.put(url, bitmap);
					Message msg = handler.obtainMessage(Constant.MessageType.G_ICON_BITMAP, bitmap);
					handler.sendMessage(msg);
				}
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			// Any status other than 200 gives null, so no message is sent.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			// decodeStream gives null for data it cannot decode, which the caller treats like a
			// failed download.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.w(TAG, "download failed: " + url, e);
			return null;
		} finally {
			// The stream is closed before the connection is disconnected, whether the download
			// succeeded or failed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 关闭失败不影响结果
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
