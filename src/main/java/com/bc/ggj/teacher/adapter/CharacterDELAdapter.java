/*
 * Lists teacher trait names as "delete" buttons, one per CharacterModel, using the
 * character_btn_del layout and a Holder tag for recycled rows. The constructor stores the list
 * through setList, so getCount and getView read the same reference, and a null list gives zero
 * rows.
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
import com.bc.ggj.teacher.model.CharacterModel;

import java.util.ArrayList;
import java.util.List;

/*
 * 老师人格特征使用的Adapter ---delete
 */
public class CharacterDELAdapter extends BaseAdapter {

	private List<CharacterModel> list = new ArrayList<CharacterModel>();
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	Context context;

	public CharacterDELAdapter(Context context, List<CharacterModel> list) {
		this.setList(list);
		this.context = context;
	}

	@Override
	public int getCount() {
		return getList() == null ? 0 : getList().size();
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
	public View getView(int position, View conventView, ViewGroup arg2) {
		Holder holder;
		if (conventView == null) {
			holder = new Holder();
			conventView = inflater.inflate(R.layout.character_btn_del, null);
			holder.tv_del = (TextView) conventView.findViewById(R.id.character_del);
			conventView.setTag(holder);
		} else {
			holder = (Holder) conventView.getTag();
		}
		// No null check is needed here, because getView is only called for positions below
		// getCount, which is zero when the list is null.
		CharacterModel data = list.get(position);
		holder.tv_del.setText(data.getTeachTraitName());
		return conventView;
	}

	public List<CharacterModel> getList() {
		return list;
	}

	/**
	 * Replaces the list by reference. Later changes to the caller's list show up on the next
	 * redraw.
	 */
	public void setList(List<CharacterModel> list) {
		this.list = list;
	}

	private class Holder {
		TextView tv_del;
	}
}
