/*
 * Shows one row per class slot of a course being released, and titles each row with the
 * time_course string and its 1-based number. The row count comes from the FREQUENCE value in the
 * shared preferences. The slot details come from the application's course info list. Both are read
 * only once, in the constructor. Each row looks in that list for its entry and fills in the number
 * of weeks, the classroom, the weekday with start hour, and the start month and day, or blanks
 * these fields.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.TimeCourseInfo;
import com.bc.ggj.teacher.ui.course.ArrangeAddressCache;

import java.util.List;

public class ReleaseCourseAddressAdapter extends BaseAdapter{
	private Context mContext;
	private SharedPreferences mShare;
	private List<TimeCourseInfo> datalist;
	private int size;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	Resources res ;
	private int dataSize = 0;

	public ReleaseCourseAddressAdapter(Context c) {
		mContext = c;
		res=mContext.getResources();
		mShare = BaseApplication.getSharedPreferences();
		// A missing FREQUENCE key gives 0 rows. The count is not linked to how many course info
		// entries exist.
		size = mShare.getInt(BaseApplication.FREQUENCE, 0);
		
		setData();
	}
	
	/**
	 * Takes a snapshot of the list and its size. A null list leaves dataSize at 0, so every row
	 * shows blank fields.
	 */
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
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArrangeAddressCache cache;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.release_course_address_adapter_layout,
					null);
			cache = new ArrangeAddressCache(convertView);
			convertView.setTag(cache);
			
		} else {
			cache = (ArrangeAddressCache) convertView.getTag();
		}
		// Row 0 is titled with the time_course string followed by 1.
		cache.getTimeCourse().setText(res.getString(R.string.time_course)+
				String.valueOf(position+1));
		TimeCourseInfo info = null;
		// A row shows the entry whose getPosition equals the row index; with no match its fields
		// are cleared.
		for(int i=0;i<dataSize;i++){
			if(datalist.get(i).getPosition() == position){
				info = datalist.get(i);
				break;
			}
		}
		if(info != null){
			
			// The week count is wrapped as 共N周, and the time is shown as 每, the weekday, a space
			// and the start hour.
			cache.getClassNumber().setText("共"+ info.getClassNumber()+"周");
			cache.getClassroom().setText(info.getClaaroom());
			cache.getClassTime().setText("每"+info.getWeek()+" "+info.getStartHour());

			// getStartDate is split on hyphens, and parts 1 and 2 become the month and day, so a
			// value shaped like yyyy-MM-dd shows as MM月dd日. A value with fewer than three parts
			// throws ArrayIndexOutOfBoundsException.
			String yue = info.getStartDate().split("-")[1];
			String ri = info.getStartDate().split("-")[2];
			cache.getDate().setText(yue+"月"+ri+"日");
		}else{
			cache.getClassNumber().setText("");
			cache.getClassroom().setText("");
			cache.getClassTime().setText("");
			cache.getDate().setText("");
		}

		return convertView;
	}

}
