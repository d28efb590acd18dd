/*
 * Shows place photos as square cells, three across, loading each image from a URL built on the
 * picture server's base address. The cell side is computed once in the constructor from the screen
 * width. Each bind starts a download through ImageDownLoadUtil that delivers the bitmap to a
 * BgImageHandler wrapping the row's ImageView.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlacePic;
import com.bc.ggj.teacher.util.BgImageHandler;
import com.bc.ggj.teacher.util.ImageDownLoadUtil;
import com.bc.ggj.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description:场地相册
 */
public class PlaceAlbumAdapter extends BaseAdapter {
	private Context context;
	private List<AgencyPlacePic> list = new ArrayList<AgencyPlacePic>();
	private LayoutInflater inflater;
	private int width = 0;

	public PlaceAlbumAdapter(Context context, List<AgencyPlacePic> list) {
		this.context = context;
		setList(list);
		inflater = BaseApplication.getLayoutInflater();
		width = ScreenUtil.ScreenWidth(context);
		// The side is the screen width minus 40dp, split three ways with integer division. For
		// example, a 1080 px screen with 40dp equal to 120 px gives (1080 - 120) / 3 = 320 px.
		width = (width - ScreenUtil.dip2px(context, 40)) / 3;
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
			convertView = inflater.inflate(R.layout.place_album_item, null);
			holder.ivAlbum = (ImageView) convertView
					.findViewById(R.id.ivAlbum);
			holder.llAlbumItem = (LinearLayout) convertView
					.findViewById(R.id.llAlbumItem);
			// The cast requires llAlbumItem's parent in place_album_item to be a LinearLayout. The
			// size is set only on inflation, since a recycled row keeps its params.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.llAlbumItem
					.getLayoutParams();
			params.width = width;
			params.height = width;
			holder.llAlbumItem.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		AgencyPlacePic data = getList().get(position);
		String url = URLConfig.baseUrl_pic_oss + data.getPicUrl();

		// A request is made on every bind, including for recycled rows, and its handler targets
		// this row's ImageView.
		ImageDownLoadUtil.getInstance().getIconBitmap(context, url, new BgImageHandler(holder.ivAlbum));
		return convertView;
	}

	private static class Holder {
		ImageView ivAlbum;
		LinearLayout llAlbumItem;
	}

	public List<AgencyPlacePic> getList() {
		return list;
	}

	public void setList(List<AgencyPlacePic> list) {
		this.list = list;
	}
}
