/*
 * Shows the image file named in the "path" extra and, on confirm, cuts the largest centred square
 * out of it. It writes that square as a JPEG into the app cache folder and returns its path in the
 * "path" extra with RESULT_OK. Cancelling, or any other click, finishes without setting a result,
 * so the caller receives RESULT_CANCELED.
 */
package com.bc.ggj.teacher.util.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 描述：裁剪图片，取图片中间的正方形，保存后通过"path"返回裁剪后的文件
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private Bitmap bitmap;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_activity);
		path = getIntent().getStringExtra("path");
		// The file is decoded at full size, with no sampling.
		bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			// A missing extra or an unreadable file closes the screen at once.
			BaseApplication.showPormpt("图片读取失败");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_ok) {
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// The square side is the shorter edge, centred: a 400x300 image gives side 300 at x
			// offset 50, y offset 0.
			Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
					(bitmap.getHeight() - side) / 2, side, side);
			// The output name comes from the source file with a "crop_" prefix, so cropping the
			// same file again overwrites the earlier result.
			File file = new File(getCacheDir(), "crop_" + new File(path).getName());
			try {
				FileOutputStream out = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				BaseApplication.showPormpt("图片保存失败");
				// When saving fails, the screen stays open so the user can try again or cancel.
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("path", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
		}
		// Reached after a successful save and for the cancel button alike.
		finish();
	}
}
