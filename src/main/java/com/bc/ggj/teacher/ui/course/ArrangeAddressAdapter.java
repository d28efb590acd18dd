/*
 * Shows one list row per scheduled lesson. The row count is read once from shared preferences
 * under FREQUENCE, and the lesson details come from a course list fetched from BaseApplication in
 * the constructor. Each row is bound through an ArrangeAddressCache kept as the view's tag. Each
 * row's edit label opens AddCourseActivity and passes the row index as "position".
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.TimeCourseInfo;

import java.util.List;

/**
 * 排课木页面  适配器
 */
public class ArrangeAddressAdapter extends BaseAdapter {

	private Context mContext;
	
	private SharedPreferences mShare;
	/**
	 * Fixed at construction; it is 0 when the preference is absent, which gives an empty list.
	 */
	private int size ;
	private List<TimeCourseInfo> datalist;
	/**
	 * Stays 0 when the course list is null, so the lookup loop in getView never touches datalist.
	 */
	private  int dataSize = 0; 
	
	Resources res;
	LayoutInflater inflater;
	
	
	public ArrangeAddressAdapter(Context c){
		this.mContext = c;
		this.inflater = BaseApplication.getLayoutInflater();
		this.res = mContext.getResources();
		this.mShare = BaseApplication.getSharedPreferences();
		size = mShare.getInt(BaseApplication.FREQUENCE, 0);
		setData();
	}
	
	private void setData(){
		datalist = BaseApplication.getCouresInfoList();
		if(datalist != null){
			dataSize = datalist.size();
		}
	}
	
	
	@Override
	public int getCount() {
		return size;
	}

	
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View converView, ViewGroup arg2) {
		ArrangeAddressCache cache;
		TimeCourseInfo info = null;
		if(converView == null){
			converView = inflater.inflate(R.layout.arrange_address_adapter, null);
			cache = new ArrangeAddressCache(converView);
			converView.setTag(cache);
		}else{
			cache = (ArrangeAddressCache) converView.getTag();
		}
		TextView compile = cache.getCompile();
		// The listener is replaced on every bind, so a recycled row opens AddCourseActivity for
		// the position it shows now, not the one it was first built for. The lesson label uses
		// position + 1, so row 0 reads as lesson 1.
		compile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, AddCourseActivity.class);
				intent.putExtra("position", position);
				mContext.startActivity(intent);
			}
		});
		//第N节课
		cache.getTimeCourse().setText(res.getString(R.string.time_course)+(String.valueOf(position+1)));
		// Takes the first entry whose getPosition equals the row index; later entries with the
		// same position are ignored.
		for (int i = 0; i < dataSize; i++) {
			if(datalist.get(i).getPosition()==position){
				info = datalist.get(i);
				break;
			}
		}
		if(info != null){
			cache.getClassNumber().setText(info.getClassNumber() + " 节");
			cache.getClassroom().setText(info.getClaaroom());
			cache.getClassTime().setText(info.getStartHour());
			cache.getDate().setText(info.getStartDate());		
		}else{
			// Clearing is needed because a recycled view still holds the text of the row it last
			// showed.
			cache.getClassNumber().setText("");
			cache.getClassroom().setText("");
			cache.getClassTime().setText("");
			cache.getDate().setText("");
		}
		return converView;
	}

	
}
