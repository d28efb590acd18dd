/*
 * Lists the child categories for the right column of the category picker and marks the ones
 * already chosen. The chosen set is the name string passed to setCategory. getView splits it on
 * every bind, shows the flag image for rows whose name is in it, and writes the same result into
 * the child's check state. So the model list's check flags reflect only the rows that have been
 * bound.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.ListCategoriesChildren;

import java.util.Arrays;
import java.util.List;

/*
 * 选择类别界面，-右侧adapter-----
 */
public class CategoryRightAdapter extends BaseAdapter{

	/**
	 * Must be set before the list is shown, because getCount reads its size without a null check.
	 */
	private List<ListCategoriesChildren> data;
	
	private  Context context;
	/**
	 * The comma-separated category names; a child row shows as checked when its name is one of them.
	 */
	private String category = "", couseId = "";
	public CategoryRightAdapter(Context context){
		this.context=context;
    }
    
    
	public List<ListCategoriesChildren> getData() {
		return data;
	}
	public void setData(List<ListCategoriesChildren> data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.course_search_pop_searchtype_rightitem, null);
			viewholder.cspsr_flag = (ImageView) convertView
					.findViewById(R.id.cspsr_flag);
			viewholder.cspsr_name = (TextView) convertView
					.findViewById(R.id.cspsr_name);
			viewholder.rl_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_main);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		
		ListCategoriesChildren temp=data.get(position);

		viewholder.cspsr_name.setText(temp.categoryName);
		// The id rides on the name view's tag so a click handler can read it from the view.
		viewholder.cspsr_name.setTag(temp.courseCategoryId);
		
		// Matching is by exact name, not by id. For "钢琴, 小提琴" the split gives "钢琴" and " 小提琴", so
		// a child named exactly "钢琴" is flagged but one named "小提琴" is not. A null category clears
		// every flag.
		if (category!=null&&Arrays.asList(category.split(",")).contains(temp.categoryName)) {
			viewholder.cspsr_flag.setVisibility(View.VISIBLE);
			temp.setCheck(true);
		} else {
			// INVISIBLE keeps the flag's space in the layout, so a row's name sits in the same
			// place whether or not it is flagged.
			viewholder.cspsr_flag.setVisibility(View.INVISIBLE);
			temp.setCheck(false);
		}
		
		return convertView;
	}
	
	public String getCategory() {
		return category;
	}
	/**
	 * Only stores the string. The flags follow it on the next bind of each row.
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getCouseId() {
		return couseId;
	}
	
	/**
	 * Stored only; getView never reads it.
	 */
	public void setCouseId(String couseId) {
		this.couseId = couseId;
	}
	


	private class Viewholder { 
		ImageView cspsr_flag;
		TextView cspsr_name;
		RelativeLayout rl_main;
	}
	
	
	
}
