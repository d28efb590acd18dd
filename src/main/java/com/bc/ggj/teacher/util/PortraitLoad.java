/*
 * Shows images stored under relative paths on the picture server with rounded corners, using
 * Universal Image Loader. Each public method turns a radius into pixels, from a dimension resource
 * or from dp. It then hands that radius to display, which builds caching options, puts
 * URLConfig.baseUrl_pic_oss in front of the path and starts the load. The library's ImageLoader
 * has to be initialised before any of these methods runs.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 描述：按图片服务器上的相对路径加载图片（头像、相册、场地图），圆形或圆角显示
 */
public class PortraitLoad {

	/** 路径为空时显示的默认图片 */
	private static final String DEFAULT_PATH = "/default/default.png";

	/** 圆形显示（头像） */
	public static void RoundImage(String path, ImageView imageView, Context context) {
		// The corner radius is the portrait_round_radius dimension in pixels.
		int radius = context.getResources().getDimensionPixelSize(R.dimen.portrait_round_radius);
		display(path, imageView, radius);
	}

	/** 小圆角方形显示（相册、场地图） */
	public static void SquareImage(String path, ImageView imageView, Context context) {
		int radius = context.getResources().getDimensionPixelSize(R.dimen.image_square);
		display(path, imageView, radius);
	}

	/** 5dp 圆角显示 */
	public static void Round5dpImage(String path, ImageView imageView, Context context) {
		int radius = context.getResources().getDimensionPixelSize(R.dimen.portrait_round_5dp);
		display(path, imageView, radius);
	}

	/** 指定圆角显示，radius 单位为 dp */
	public static void RoundTestImage(String path, ImageView imageView, Context context, int radius) {
		// dp is converted with the display density and truncated: 8 dp at density 2.0 gives 16 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
				context.getResources().getDisplayMetrics());
		display(path, imageView, px);
	}

	private static void display(String path, ImageView imageView, int radiusPx) {
		// New options are built on each call; they keep images in memory and on disk and follow
		// EXIF orientation.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(radiusPx))
				.build();
		// A null or empty path falls back to DEFAULT_PATH. The path is appended as it is, so it
		// carries its own leading slash, like DEFAULT_PATH.
		String url = URLConfig.baseUrl_pic_oss + (StringUtil.isEmpty(path) ? DEFAULT_PATH : path);
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
