/*
 * Main-thread handler bound to one ImageView: a message whose what is G_ICON_BITMAP and whose obj
 * is a Bitmap sets that bitmap on the view; every other message is ignored.
 */
package com.bc.ggj.teacher.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bc.ggj.teacher.base.Constant;

/**
 * 描述：接收 ImageDownLoadUtil 下载好的图片（what 为 G_ICON_BITMAP），在主线程显示到 ImageView 上
 */
public class BgImageHandler extends Handler {

	private ImageView imageView;

	public BgImageHandler(ImageView imageView) {
		// Bound to the main looper, so it can be built on any thread while the view is still
		// updated on the UI thread.
		super(Looper.getMainLooper());
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == Constant.MessageType.G_ICON_BITMAP && msg.obj instanceof Bitmap
				&& imageView != null) {
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
	}
}
