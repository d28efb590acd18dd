/*
 * Offers seven fixed weekly-frequency labels, from once to seven times a week, as list rows.
 * getItem returns the label at a position, so position 0 is once a week and position 6 is seven
 * times. Each row keeps a FrequeceSelectorCache in its tag, built when the row is first inflated
 * and reused when the row is recycled.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.ui.course.FrequeceSelectorCache;

public class FrequeceSelectorAdapter extends BaseAdapter{
	
	/**
	 * The order fixes the meaning of each position: index n holds the label for n + 1 times a
	 * week.
	 */
	String[] array={"每周一次","每周二次","每周三次","每周四次","每周五次","每周六次","每周七次"};
	
	
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	
	public FrequeceSelectorAdapter(Context c){

	}

	@Override
	public int getCount() {
		return array.length;
	}

	@Override
	public String getItem(int position) {
		
		return array[position];
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrequeceSelectorCache cache ;
		// A new row gets a cache object wrapped around it and stored as its tag. A recycled row
		// reads that cache back, so it must be a row this adapter inflated.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.frequece_selector_item, null);
			cache = new FrequeceSelectorCache(convertView);
			convertView.setTag(cache);
		}else{
			cache = (FrequeceSelectorCache) convertView.getTag();
		}
		// Writes the same label that getItem returns for this position.
		cache.getFrequece().setText(array[position]);
		return convertView;
	}
	 
	 
}
