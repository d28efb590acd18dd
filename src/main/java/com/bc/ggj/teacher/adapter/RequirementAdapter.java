/*
 * Lists parents' tutoring requirements. Each row shows the parent's portrait and name, the
 * student's age, the course category, the address, the creation time and a distance text from
 * LatXYUtil. Row views are reused through a tagged Holder. The requirement list can be replaced
 * with setList, and a null list gives no rows.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Requirement;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RequirementAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * The constructor replaces this empty list with its argument, which may be null.
	 */
	private List<Requirement> list=new ArrayList<Requirement>();
	
	private LayoutInflater inflater;
	
	public RequirementAdapter(Context context,List<Requirement> list){
		this.context=context;
		this.list=list;
		// The inflater comes from the application class rather than from the given context.
		inflater=BaseApplication.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.find_student_item, null);
			holder.ivPortrait=(ImageView) convertView.findViewById(R.id.ivPortrait);
			holder.tvParentName=(TextView) convertView.findViewById(R.id.tvParentName);
			holder.tvStudentAge=(TextView) convertView.findViewById(R.id.tvStudentAge);
			holder.tvCategory=(TextView) convertView.findViewById(R.id.tvCategory);
			holder.tvAddress=(TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvCourseTime=(TextView) convertView.findViewById(R.id.tvCourseTime);
			holder.tvDistance=(TextView) convertView.findViewById(R.id.tvDistance);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		Requirement data=list.get(position);
		// Empty text fields are reset to the layout's placeholders, so a recycled row shows none
		// of the previous requirement's values there.
		if(!StringUtil.isEmpty(data.getParentName())){
			holder.tvParentName.setText(data.getParentName());
		}else{
			holder.tvParentName.setText("家长");
		}
		if(!StringUtil.isEmpty(data.getAddressInfo())){
			holder.tvAddress.setText(data.getAddressInfo());
		}else{
			holder.tvAddress.setText("未填写");
		}
		if(!StringUtil.isEmpty(data.getCategoryName())){
			holder.tvCategory.setText(data.getCategoryName());
		}else{
			holder.tvCategory.setText("未填写");
		}
		// An empty portrait path loads the default image path instead, so every bind requests some
		// image.
		if(!StringUtil.isEmpty(data.getParentPortrait())){
			PortraitLoad.RoundImage(data.getParentPortrait(), holder.ivPortrait, context);
		}else{
			PortraitLoad.RoundImage("/default/default.png", holder.ivPortrait, context);
		}
		// The age is followed by 岁, so 7 shows as 7岁.
		holder.tvStudentAge.setText(data.getStudentAge()+"岁");
		// The creation time is converted to a string by concatenation before DateUtil formats it.
		holder.tvCourseTime.setText(DateUtil.gettimeHHMM(data.getCreatedTime()+""));
		double lat;
		double lng;
		// The requirement's own coordinates are used only when both are present. If either is
		// null, LatXYUtil.Lat and LatXYUtil.Long are passed to DistanceOfTwoPoints instead.
		if (data.getAddressLatitude() != null && data.getAddressLongitude() != null) {
			// These values are unboxed only after the null check above, which avoids a
			// NullPointerException.
			lat = data.getAddressLatitude();
			lng = data.getAddressLongitude();
		} else {
			lat = LatXYUtil.Lat;
			lng = LatXYUtil.Long;
		}
		holder.tvDistance.setText(LatXYUtil.DistanceOfTwoPoints(lat,lng));
		return convertView;
	}
	
	static class Holder{
		ImageView ivPortrait;
		TextView tvParentName;
		TextView tvStudentAge;
		TextView tvCategory;
		TextView tvAddress;
		TextView tvCourseTime;
		TextView tvDistance;
	}

    public List<Requirement> getList() {
        return list;
    }

    public void setList(List<Requirement> list) {
        // Swapping the list does not redraw the rows by itself. BaseAdapter's notifyDataSetChanged
        // is the usual way to trigger a redraw.
        this.list = list;
    }
}
