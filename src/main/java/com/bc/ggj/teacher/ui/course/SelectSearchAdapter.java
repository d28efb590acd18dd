/*
 * A list adapter for a fixed four-entry filter menu that shows one label per row. getView reuses a
 * recycled row when one is given, taking its SelectCache from the view tag; otherwise it inflates
 * select_item and attaches a new SelectCache. getItem returns null and every id is 0, so selection
 * handling must go by position.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;

/**
 * 选择课程删选adapter
 */
public class SelectSearchAdapter extends BaseAdapter{
    String[] array = new String[]{"全部课程","报名中","上课中","已结束"};
    LayoutInflater inflater = BaseApplication.getLayoutInflater();
    Resources res;
    
    public SelectSearchAdapter(Context context){
        res = context.getResources();
    }

    @Override
    public int getCount() {
        // Must match the length of array, because getView indexes it by position.
        return 4;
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
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectCache selectCache;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.select_item,null);
            selectCache = new SelectCache(convertView);
            convertView.setTag(selectCache);
        }else{
            selectCache = (SelectCache) convertView.getTag();
        }
        
        selectCache.getSelect().setText(array[position]);
        
        return convertView;
    }
}
