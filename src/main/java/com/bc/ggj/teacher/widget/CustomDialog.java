/*
 * Builds, without showing, a loading dialog: it inflates the progress layout, starts the rotate
 * animation on its icon, sets the tip text and puts the layout in a dialog that the back key can
 * cancel. The caller must call show() and later dismiss() itself.
 */
package com.bc.ggj.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

/**
 * 描述：加载中对话框：转动的图标加一行提示文字，可用返回键取消
 */
public class CustomDialog {

	/**
	 * 创建（不显示）加载对话框
	 *
	 * @param msg 提示文字
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.layout_progress_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView ivLoading = (ImageView) v.findViewById(R.id.img);
		TextView tvTip = (TextView) v.findViewById(R.id.tipTextView);
		// The animation is started here, so the caller only has to show the dialog.
		Animation rotate = AnimationUtils.loadAnimation(context, R.anim.progress_anim);
		ivLoading.startAnimation(rotate);
		tvTip.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
}
