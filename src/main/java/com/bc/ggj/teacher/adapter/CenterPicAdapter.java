/*
 * Shows up to four album pictures in a row, each in a square cell sized from the screen width. The
 * constructor computes the cell side once. getView applies that side to each newly inflated cell,
 * then loads the picture's path, prefixed with the OSS picture base URL, through Universal Image
 * Loader with rounded corners and memory and disk caching. setList replaces the list the cells
 * read from.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.TeacherPic;
import com.bc.ggj.teacher.util.ScreenUtil;
import com.bc.ggj.teacher.widget.ImageViewAwareR;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/*
 * 相册图片adapter，最多显示4张 -----
 */
public class CenterPicAdapter extends BaseAdapter{

	private List<TeacherPic> list = new ArrayList<TeacherPic>();
	private Context context;
	private LayoutInflater inflater;
	private Resources res;
	private int width;

	public CenterPicAdapter(Context context) {
		this.context = context;
		this.inflater = BaseApplication.getLayoutInflater();
		res = context.getResources();
		width = ScreenUtil.ScreenWidth(context);
		// The side is the screen width minus the pixel value ScreenUtil gives for 89, split four
		// ways. If that value were 267 on a 1080-px screen, each cell would be (1080-267)/4 = 203
		// px, because integer division drops the remainder.
		width = (width - ScreenUtil.dip2px(context, 89))/4;
	}
	
	@Override
	public int getCount() {
		// Caps the count at four: a list of 7 pictures shows only the first four, and a null list
		// shows none.
		int n = 0;
		if (list == null){
			n = 0;
		}else if (list.size() <= 4){
			n =  list.size();
		}else{
			n = 4;
		}
		return n;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.album_center_item, null);
			holder = new Holder();
			holder.iv_album = (ImageView) convertView.findViewById(R.id.iv_ablum_small);
			holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_album_img);
			/*
			 * 设定图片显示参数
			 */
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_main.getLayoutParams();
			// Width and height get the same value, so the cell is square. This is done only at
			// inflation, because every cell shares one size and a recycled view already has it.
			params.width = width;
			params.height = width;
			holder.ll_main.setLayoutParams(params);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		TeacherPic data = list.get(position);
		// A null entry skips loading, so a recycled ImageView keeps the image it showed before.
		if(data != null){
			displayPortrait(data.getPicPath(), holder.iv_album);
		}
		return convertView;
	}

	public List<TeacherPic> getList() {
		return list;
	}

	/**
	 * Keeps the given reference. The grid changes only when it is next redrawn.
	 */
	public void setList(List<TeacherPic> list) {
		this.list = list;
	}
	/**
	 * 显示相册图片
	 */
	private void displayPortrait(String data,ImageView iv ){
		String url = URLConfig.baseUrl_pic_oss+data;
		// The corner radius comes from R.dimen.image_square and is read again on each call.
		int bigRoundpx = res.getDimensionPixelSize(R.dimen.image_square);
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				 .considerExifParams(true).cacheOnDisk(true)
				 .displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
		ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(iv),displayImageOptions);
	}
	/**
	 * holder class
	 */
	private static class Holder{
		LinearLayout ll_main;
		ImageView iv_album;
	}
}
