/*
 * Adapter for a contact list of Parent entries. Each row shows a round portrait, the parent's name
 * with a gender icon and, when enabled, the parent's student names. Portraits are loaded through
 * PortraitLoad, using a default path when none is set. The tag flag, fixed at construction,
 * decides whether the student line can appear. The two gender drawables are loaded once and shared
 * by all rows.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Parent;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.StringUtil;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private List<Parent> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * When true, rows list the parent's students. When false, the student line is always hidden.
	 */
	private boolean tag = false;
	private Drawable man;
	private Drawable women;

	public AddressListAdapter(Context c, List<Parent> list, boolean tag) {
		context = c;
		this.setList(list);
		inflater = BaseApplication.getLayoutInflater();
		this.tag = tag;
		man = c.getResources().getDrawable(R.drawable.man);
		women = c.getResources().getDrawable(R.drawable.women);
		// Bounds are set once here because setCompoundDrawables draws nothing for a drawable
		// without bounds.
		man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
		women.setBounds(0, 0, women.getMinimumWidth(), women.getMinimumHeight());
	}

	@Override
	public int getCount() {
		return getList() == null ? 0 : getList().size();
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
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.address_list_item, null);
			holder.ivPortrait = (ImageView) convertView
					.findViewById(R.id.ivPortrait);
			holder.tvParentName = (TextView) convertView
					.findViewById(R.id.tvParentName);
			holder.tvStudent = (TextView) convertView
					.findViewById(R.id.tvStudent);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Parent data = getList().get(position);
		// An empty portrait path falls back to a fixed default image path.
		if (StringUtil.isEmpty(data.getPortrait())) {
			PortraitLoad.RoundImage("/default/default.png", holder.ivPortrait,
					context);
		} else {
			PortraitLoad.RoundImage(data.getPortrait(), holder.ivPortrait,
					context);
		}
		
		// An empty name clears the recycled row's previous name.
		if (!StringUtil.isEmpty(data.getRealName())) {
			holder.tvParentName.setText(data.getRealName());
		} else {
			holder.tvParentName.setText("");
		}
		if (tag) {
			if (data.getStudents() != null
					&& data.getStudents().size() != 0) {
				holder.tvStudent.setVisibility(View.VISIBLE);
				List<Student> students = data.getStudents();
				String studentName = "";
				for (Student s : students) {
					studentName += s.getStudentName() + "|";
				}
				// Each name is followed by "|", and the list is non-empty here, so removing the
				// last character drops only the trailing separator. For example, "Amy|Bob|"
				// becomes "Amy|Bob".
				studentName = studentName.subSequence(0,
						studentName.length() - 1).toString();
				holder.tvStudent.setText(studentName);
			} else {
				holder.tvStudent.setVisibility(View.GONE);
			}
		} else {
			holder.tvStudent.setVisibility(View.GONE);
		}

		// A null gender puts the man icon on the left of the name. Otherwise the icon goes on the
		// right: 1 gives the man icon, and any other value gives the women icon.
		if (data.getGender() == null) {
			holder.tvParentName.setCompoundDrawables(man, null, null, null);
		} else {
			if (data.getGender().shortValue() == 1) {
				holder.tvParentName
						.setCompoundDrawables(null, null, man, null);
			} else {
				holder.tvParentName.setCompoundDrawables(null, null, women,
						null);
			}
		}
		return convertView;
	}

	static class Holder {
		ImageView ivPortrait;
		TextView tvParentName;
		TextView tvStudent;
	}

	public List<Parent> getList() {
		return list;
	}

	public void setList(List<Parent> list) {
		this.list = list;
	}
}
