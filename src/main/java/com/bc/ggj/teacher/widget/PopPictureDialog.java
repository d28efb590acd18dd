/*
 * Shows a picture menu popup with two action buttons and a cancel button over a translucent
 * backdrop. The two-argument constructor inflates the layout, wires the buttons, sets the layout
 * as content and then applies the window properties; the one-argument constructor sets no content
 * view. Both action buttons share the caller's listener, so the caller tells them apart by view
 * id, while cancel only dismisses.
 */
package com.bc.ggj.teacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bc.ggj.teacher.R;

public class PopPictureDialog extends PopupWindow {

	private Button takePictureBtn, takePhotoBtn, cancelBtn;
	private View mMenuView;

	public PopPictureDialog(Context context) {
		super(context);
	}

	public PopPictureDialog(Context context, OnClickListener itemsOnClick) {
		super(context);
		mMenuView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_picture_dialog, null);
		initView(mMenuView, itemsOnClick);
		setContentView(mMenuView);
		// This must follow inflation, because setProperty attaches a touch listener to mMenuView.
		setProperty();

	}

	private void initView(View mMenuView, OnClickListener itemsOnClick) {

		takePictureBtn = (Button) mMenuView.findViewById(R.id.take_picture_btn);
		takePhotoBtn = (Button) mMenuView.findViewById(R.id.take_photo_btn);
		cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);

		setListener(itemsOnClick);

	}

	private void setListener(OnClickListener itemsOnClick) {

		takePhotoBtn.setOnClickListener(itemsOnClick);
		takePictureBtn.setOnClickListener(itemsOnClick);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	private void setProperty() {
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Alpha 0x50 over black dims the area around the menu.
		ColorDrawable dw = new ColorDrawable(0x50000000);
		this.setBackgroundDrawable(dw);

		// Dismiss when the touch is released above the popup content
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout's top is its offset inside mMenuView, so a release with a smaller y
				// lands on the dimmed area above the buttons. For example, with top 800 a release
				// at y 300 dismisses and one at 900 does not. Returning true consumes every event
				// that reaches the root.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
