/*
 * Caches the child views of one list row: each getter calls findViewById on the row view only
 * while its field is still null, then returns the stored view on later calls. A setter overwrites
 * the stored view, and setting null makes the next getter look it up again.
 */
package com.bc.ggj.teacher.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

/**
 * 课程状态列表项的视图缓存
 */
public class ClassStateCache
{
	private View baseView;										//listView的Item的View
	private ImageView stateImg;									//状态展示的图片
	private TextView call;										//是否点名展示
	private TextView week;										//上课时间
	private TextView date;										//日期
	

	/**
	 * baseView is expected to be the inflated row layout containing state_img, call_text, weekday
	 * and date; each cache serves that one row.
	 */
	public ClassStateCache(View baseView){
		this.baseView = baseView;
	}
	
	public ImageView getStateImg() {
		if(stateImg == null){
			stateImg = (ImageView) baseView.findViewById(R.id.state_img);
		}
		return stateImg;
	}
	public void setStateImg(ImageView stateImg) {
		this.stateImg = stateImg;
	}
	public TextView getCall() {
		if(call == null){
			call = (TextView) baseView.findViewById(R.id.call_text);
		}
		return call;
	}
	public void setCall(TextView call) {
		this.call = call;
	}
	public TextView getWeek() {
		if(week == null){
			week = (TextView) baseView.findViewById(R.id.weekday);
		}
		return week;
	}
	public void setWeek(TextView week) {
		this.week = week;
	}
	public TextView getDate() {
		if(date == null){
			date = (TextView) baseView.findViewById(R.id.date);
		}
		return date;
	}
	public void setDate(TextView date) {
		this.date = date;
	}
	
}
