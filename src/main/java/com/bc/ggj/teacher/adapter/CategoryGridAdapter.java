/*
 * Shows each piece of a comma-separated category string as one text cell in a grid. setCategory
 * stores the string and splits it into cateArr, and getCount and getView read only that array, so
 * the row count and cell text come from cateArr alone. Cells reuse recycled views through a Holder
 * kept in the view's tag.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.TeacherCategory;

import java.util.List;

/*
 * 以逗号分隔的类别名称网格adapter
 */
public class CategoryGridAdapter extends BaseAdapter{

	private LayoutInflater inflater;  
    private  Context context;
	
	 
    
    private String category = "", couseId = "";
	public CategoryGridAdapter(Context context){
		this.inflater = BaseApplication.getLayoutInflater();
		this.context=context;
    }
    
    private List<TeacherCategory> data;
	public List<TeacherCategory> getData() {
		return data;
	}
	public void setData(List<TeacherCategory> data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// The count is zero until a string has been split, and also when the string is blank: "  "
		// splits into one whitespace piece, but trim() makes it count as empty, so no cell shows.
		// For "数学,英语" the count is 2.
		if(cateArr == null || getCategory().trim().length() == 0)
			return 0;
		return cateArr.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int poisition, View conventView, ViewGroup parent) {
		Holder holder ;
		if(conventView == null){
			holder = new Holder();
			conventView = inflater.inflate(R.layout.category_item, null);
			holder.tv_name = (TextView)conventView.findViewById(R.id.tv_name);
			conventView.setTag(holder);
		}else{
			holder = (Holder) conventView.getTag();
		}
		// An empty piece, such as the middle one in "a,,b", skips setText, so that cell keeps
		// whatever text its view already had.
		if(cateArr[poisition].length()>0){
			holder.tv_name.setText(cateArr[poisition]);
		}
		return conventView;
	}

	private static class Holder{
		TextView tv_name;
	}


	public String getCategory() {
		return category;
	}

	/**
	 * The split happens here, so the grid follows the string only when it is changed through this
	 * setter. String.split drops trailing empty pieces, so "a,b," gives 2 cells. A null value is
	 * stored, but cateArr keeps the pieces from the previous value.
	 */
	public void setCategory(String category) {
		this.category = category;
		if(category!=null){
			setCateArr(this.getCategory().split(","));
		}
	}

	private String[] cateArr,courseArr;

	public String[] getCateArr() {
		return cateArr;
	}

	public void setCateArr(String[] cateArr) {
		this.cateArr = cateArr;
	}

	public String[] getCourseArr() {
		return courseArr;
	}

	public void setCourseArr(String[] courseArr) {
		this.courseArr = courseArr;
	}

	public String getCouseId() {
		return couseId;
	}

	/**
	 * Splits the course ids into courseArr the same way. A null id is stored without changing
	 * courseArr.
	 */
	public void setCouseId(String couseId) {
		this.couseId = couseId;
		if(couseId!=null){
			setCourseArr(this.getCouseId().split(","));
		}
	}
	
	
	
	
}
