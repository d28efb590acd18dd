/*
 * Shows the result screen after a place payment and offers two ways forward: viewing the place
 * coupons or releasing a course.
 */
package com.bc.ggj.teacher.ui.place;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.course.ReleaseCourseActvity;

public class PlacePaySuccessActivity extends BaseActivity{
	public Context mContext;
	
	TextView tvLeft,tvTitle,tvRight;
	TextView tvAction,tvShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_pay_success_layout);
		
		this.mContext = this;
		initTitle();
		initView();
	}

	private void initView(){
		tvShow = (TextView) findViewById(R.id.tvShow);
		tvAction = (TextView) findViewById(R.id.tvAction);
		tvShow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each choice finishes this screen after starting the next one, so going back from
				// there skips the success page.
				startActivity(new Intent(mContext,PlaceCouponListActivity.class));
				finish();
			}
		});
		tvAction.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,ReleaseCourseActvity.class));
				finish();
			}
		});
	}
	
	private void initTitle(){
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		
		tvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The title's left button only closes the screen, and the right button is hidden.
				finish();
			}
		});
		tvTitle.setText("支付成功");
	
		tvRight.setVisibility(View.GONE);
	}
	
}
