/*
 * Builds and shows a dialog pinned to the bottom of the screen with an optional title, one row per
 * item and a cancel button. showAlert inflates the layout and adds a row for each item, with a
 * listener that closes the dialog and reports the row index. It wires the cancel button to report
 * items.length, then widens the window to full width and shows it.
 */
package com.bc.ggj.teacher.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

/**
 * 描述：从屏幕底部弹出的选项列表对话框，最下面是取消按钮
 */
public class MMAlert {

	/** 选项点击回调 */
	public interface OnAlertSelectId {
		/**
		 * @param whichButton 点中选项的下标（从 0 开始）；点取消按钮时为 items.length
		 */
		void onClick(int whichButton);
	}

	/**
	 * 显示对话框并返回它。点任一选项或取消按钮都会先关闭对话框，再回调 alertDo。
	 *
	 * @param title 标题，为空时不显示
	 * @param items 选项文字
	 * @param exit 取消按钮文字，为 null 时显示“取消”
	 * @param alertDo 回调，可为 null
	 */
	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		final Dialog dialog = new Dialog(context, R.style.mmalert_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.mmalert_layout, null);

		TextView tvTitle = (TextView) root.findViewById(R.id.mmalert_title);
		// The title view is only made visible here; otherwise it keeps the visibility set in the
		// layout.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}

		// A null items array gives no rows, and cancel then reports 0.
		final int count = items == null ? 0 : items.length;
		LinearLayout llItems = (LinearLayout) root.findViewById(R.id.mmalert_items);
		for (int i = 0; i < count; i++) {
			// Inflating against llItems without attaching gives the row LinearLayout params;
			// addView attaches it later.
			View item = inflater.inflate(R.layout.mmalert_item, llItems, false);
			// 第一项上方没有标题时不画分隔线
			if (i == 0 && TextUtils.isEmpty(title)) {
				item.findViewById(R.id.mmalert_item_line).setVisibility(View.GONE);
			}
			TextView tvItem = (TextView) item.findViewById(R.id.mmalert_item_text);
			tvItem.setText(items[i]);
			// A per-row copy of the index, so each listener reports its own row.
			final int which = i;
			tvItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (alertDo != null) {
						alertDo.onClick(which);
					}
				}
			});
			llItems.addView(item);
		}

		TextView tvCancel = (TextView) root.findViewById(R.id.mmalert_cancel);
		if (exit != null) {
			tvCancel.setText(exit);
		}
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (alertDo != null) {
					// Cancel reports one past the last item index: with 3 items it reports 3.
					alertDo.onClick(count);
				}
			}
		});

		dialog.setContentView(root);
		// Touching outside closes the dialog without calling alertDo.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Full width makes the sheet span the screen; the gravity set above keeps it at the
			// bottom.
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		dialog.show();
		return dialog;
	}
}
