/*
 * Makes Universal Image Loader put loaded images into the target view's background instead of its
 * image content. The picture is then stretched to the view's bounds rather than scaled by the
 * ImageView.
 */
package com.bc.ggj.teacher.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageViewAwareR extends ImageViewAware {
	
	View viewRoot = null;
	
	public ImageViewAwareR(ImageView imageView) {
		super(imageView);
	}

	public ImageViewAwareR(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}

	public void setViewRoot(View view){
		viewRoot = view;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		view.setBackgroundDrawable(drawable);
	}
	@SuppressLint("NewApi")
	@Override
	public void setImageBitmapInto(Bitmap bitmap, View view) {
		// The bitmap is wrapped in a BitmapDrawable because the background setter accepts only
		// drawables.
		view.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
}
