/*
 * Shows a list of relative picture paths as rounded images through Universal Image Loader, each
 * ImageView wrapped in ImageViewAwareR. Rows are inflated from mContext and their ImageView is
 * found through ViewHolder.get. The image is requested again each time a row is bound.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.util.ViewHolder;
import com.bc.ggj.teacher.widget.ImageViewAwareR;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 横向场地适配
 */
public class PlaceHorizontalAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Relative picture paths; a null list gives 0 rows.
	 */
	List<String> list;

	public PlaceHorizontalAdapter(Context context,
			List<String> getPicUrls) {
		this.mContext = context;
		this.list = getPicUrls;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.place_horizontal_item, null);
		}
		ImageView ivImg = ViewHolder.get(convertView, R.id.ivImg);
		this.displayPortrait(list.get(position), ivImg);
		return convertView;
	}

	/**
	 * 以圆角方式展示场地图片
	 * 
	 * @param data 图片相对地址
	 * @param iv 目标控件
	 */
	private void displayPortrait(String data, ImageView iv) {
		String url = URLConfig.baseUrl_pic_oss + data;
		// The corner radius is the image_square dimension, converted to pixels for the current
		// density.
		int bigRoundpx = mContext.getResources().getDimensionPixelSize(
				R.dimen.image_square);
		// The options are rebuilt on every call: images are cached in memory and on disk, and EXIF
		// orientation is applied.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(bigRoundpx))
				.build();
		// ImageLoader must have been initialised with a configuration before this call, or
		// displayImage throws.
		ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(iv),
				displayImageOptions);
	}
}
