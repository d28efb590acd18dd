/*
 * Copies a bitmap into a new ARGB_8888 bitmap with rounded corners, leaving the area outside the
 * corners transparent; the input is drawn from, not changed.
 */
package com.bc.ggj.teacher.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 描述：把位图裁成圆角矩形
 */
public class RoundBitmap {

	/** 圆角半径占短边的比例 */
	private static final float CORNER_RATIO = 0.08f;

	/** 返回一张新的圆角位图（圆角外透明），半径为短边的 8% */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		// For a 200x100 bitmap the radius is 100 * 0.08 = 8 px.
		float radius = Math.min(width, height) * CORNER_RATIO;
		// The output starts fully transparent, so the corners cut away keep alpha 0.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// With SRC_IN the source shows only where the rounded rectangle was drawn, so the picture
		// takes the mask's shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
