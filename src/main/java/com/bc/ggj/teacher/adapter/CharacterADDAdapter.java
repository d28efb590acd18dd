/*
 * Lists teacher trait names as "add" buttons, one per CharacterModel. It inflates
 * character_btn_add and reuses recycled rows through a Holder tag. The list given to the
 * constructor or to setmList is used as is, and a null list shows no rows.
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
 * 老师人格特征使用的Adapter ---added
 */
public class CharacterADDAdapter extends BaseAdapter{

	private List<CharacterModel> mList = new ArrayList<CharacterModel>();
	/**
	 * The inflater comes from BaseApplication, not from the context passed in.
	 */
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	Context context;
	
	/**
	 * The given list replaces the empty default, so a null argument leaves no list and zero rows.
	 */
	public CharacterADDAdapter(Context context,List<CharacterModel> list){
		this.context = context;
		this.mList = list;
	}
	@Override
	public int getCount() {
		return mList == null?0:mList.size();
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
		Holder holder ;
		if(conventView == null){
			holder = new Holder();
			conventView = inflater.inflate(R.layout.character_btn_add, null);
			holder.tv_add = (TextView)conventView.findViewById(R.id.character_add);
			conventView.setTag(holder);
		}else{
			holder = (Holder) conventView.getTag();
		}
		if(mList != null){
			holder.tv_add.setText(mList.get(position).getTeachTraitName());
		}
		return conventView;
	}
	
	public List<CharacterModel> getmList() {
		return mList;
	}
	/**
	 * Swaps the list by reference. Rows follow it on the next redraw.
	 */
	public void setmList(List<CharacterModel> mList) {
		this.mList = mList;
	}

	private class Holder{
		TextView tv_add;
	}
}
