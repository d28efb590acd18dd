/*
 * Shows a course's students with name, gender, age, parent name, phone and a remove control. Age
 * is the year given to the constructor minus the student's birth year. Tapping remove passes the
 * row position and student id to the static OwnCourseStudentActivity.instance. That instance must
 * therefore be set while this list is on screen.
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
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.ui.course.OwnCourseStudentActivity;
import com.bc.ggj.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description: 学生管理适配器
 */
public class OwnStudentAdapter extends BaseAdapter{
	private Context context;
	private List<Student> list=new ArrayList<>();
	private LayoutInflater inflater;
    /**
     * The constructor always overwrites this default with its year argument.
     */
    private int year=2015;
	public OwnStudentAdapter(Context context,List<Student> list,int year){
		this.context=context;
		this.list=list;
		inflater = BaseApplication.getLayoutInflater();
		this.year=year;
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
	public View getView(int position, View conventView, ViewGroup parent) {
		Holder holder;
		if(conventView==null){
			holder=new Holder();
			conventView=inflater.inflate(R.layout.item_own_student, null);
			holder.tvStuName=(TextView) conventView.findViewById(R.id.tvStuName);
			holder.tvStuGender=(TextView) conventView.findViewById(R.id.tvStuGender);
			holder.tvStuAge=(TextView) conventView.findViewById(R.id.tvStuAge);
			holder.tvParentName=(TextView) conventView.findViewById(R.id.tvParentName);
			holder.tvParentTel=(TextView) conventView.findViewById(R.id.tvParentTel);
			holder.tvRemove=(TextView) conventView.findViewById(R.id.tvRemove);
			conventView.setTag(holder);
		}else{
			holder=(Holder) conventView.getTag();
		}
		Student data=list.get(position);
		// Empty fields are shown blank, so a recycled row does not keep another student's name,
		// parent or phone.
		if(!StringUtil.isEmpty(data.getStudentName()))
		holder.tvStuName.setText(data.getStudentName());
		else
			holder.tvStuName.setText("");
		// The parent's nickname is preferred, the real name is used next, and the field is blank
		// when both are empty.
		if(!StringUtil.isEmpty(data.getParentNickName())){
			holder.tvParentName.setText(data.getParentNickName());
		}else if(!StringUtil.isEmpty(data.getParentRealName())){
			holder.tvParentName.setText(data.getParentRealName());
		}else{
			holder.tvParentName.setText("");
		}
		if(!StringUtil.isEmpty(data.getContactPhone()))
			holder.tvParentTel.setText(data.getContactPhone());
		else
			holder.tvParentTel.setText("");
		// Only 1 shows "男"; every other value, including 0, shows "女".
		if(data.getGender()==1)
			holder.tvStuGender.setText("男");
		else
			holder.tvStuGender.setText("女");
		// For example, year 2015 and birth year 2009 give "6岁".
		holder.tvStuAge.setText((year-data.getBirthYear())+"岁");
		
		// The position is stored on the view and read back on click, and it is updated on each
		// bind, so a recycled row reports its current position.
		holder.tvRemove.setTag(position);
		// A new listener is set on every bind and replaces the one from the row's previous use.
		holder.tvRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is unboxed from Integer. The list is read at click time, so the index
				// refers to whatever list the adapter holds then.
				int position=(int)v.getTag();
				int studentId=list.get(position).getStudentId();
				OwnCourseStudentActivity.instance.showRemoveStudent(position,studentId);
			}
		});
		return conventView;
	}
	
	class Holder{
		TextView tvStuName;
		TextView tvStuGender;
		TextView tvStuAge;
		TextView tvParentName;
		TextView tvParentTel;
		TextView tvRemove;
	}

	public List<Student> getList() {
		return list;
	}

	public void setList(List<Student> list) {
		this.list = list;
	}
}
