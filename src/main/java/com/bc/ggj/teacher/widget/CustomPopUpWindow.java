/*
 * Shows a full-screen, focusable confirmation popup with a caller-supplied message and reports the
 * user's choice through ClickResultListener. The constructor inflates the layout and sets it as
 * content before initView runs, because initView looks up its views in that layout. Two cancel
 * views report false and the confirm view reports true, and each handler dismisses the popup after
 * it notifies the listener.
 */
package com.bc.ggj.teacher.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;

public class CustomPopUpWindow extends PopupWindow {

	Context context;
	View view;
	LayoutInflater inflater;
	TextView tvCancel;
	View vCancel;
	TextView tvCall;
	TextView tvTipInfo;
	String TipInfo;
	ClickResultListener listener;

	public CustomPopUpWindow(Context context, String TipInfo, ClickResultListener listener) {
		super(context);
		this.context = context;
		this.TipInfo = TipInfo;
		this.listener = listener;
		// The inflater comes from the application class, not from the context that was passed in.
		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.call_pop_layout, null);
		setContentView(view);
		setProperty();
		initView();
	}

	private void setProperty() {
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
	}

	private void initView() {

		vCancel = (View) view.findViewById(R.id.vCancel);
		vCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.ClickResult(false);
				dismiss();
			}
		});

		tvCall = (TextView) view.findViewById(R.id.tvCall);
		// The confirm button's label is set here and replaces whatever text the layout gives it.
		tvCall.setText("确认");
		tvCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.ClickResult(true);
				dismiss();
			}
		});

		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.ClickResult(false);
				dismiss();
			}
		});

		tvTipInfo = (TextView) view.findViewById(R.id.tvTipInfo);
		tvTipInfo.setText(TipInfo);
	}

	public interface ClickResultListener {
		/**
		 * status is true only from the confirm view; vCancel and tvCancel both pass false.
		 */
		public void ClickResult(boolean status);
	}
}
