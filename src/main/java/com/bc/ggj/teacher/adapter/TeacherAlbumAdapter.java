/*
 * Shows a teacher's photos as square tiles sized to fit three across the screen, loading each
 * image from a remote URL. The tile side is computed once in the constructor and applied only when
 * a row view is first inflated. The Holder stored in the view's tag lets recycled tiles keep both
 * their size and their views, so on reuse getView only starts a new image load.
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
import com.bc.ggj.teacher.model.TeacherPic;
import com.bc.ggj.teacher.util.BgImageHandler;
import com.bc.ggj.teacher.util.ImageDownLoadUtil;
import com.bc.ggj.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherAlbumAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor's setList call replaces this list and may store null, which getCount treats
	 * as empty.
	 */
	private List<TeacherPic> list = new ArrayList<TeacherPic>();
	private int width = 0;

	public TeacherAlbumAdapter(Context context, List<TeacherPic> list) {
		this.context = context;
		setList(list);
		inflater = BaseApplication.getLayoutInflater();
		width = ScreenUtil.ScreenWidth(context);
		// Three tiles share the width left after 40 dp. For example, if ScreenWidth returns 1080
		// and dip2px returns 120, each tile is (1080 - 120) / 3 = 320 pixels, and integer division
		// drops any remainder.
		width = (width - ScreenUtil.dip2px(context, 40)) / 3;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.teacher_album_item, null);
			holder.ivAlbum = (ImageView) convertView.findViewById(R.id.ivAlbum);
			holder.llAlbumItem = (LinearLayout) convertView
					.findViewById(R.id.llAlbumItem);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.llAlbumItem
					.getLayoutParams();
			// Equal width and height make the tile square. This runs only for newly inflated
			// views, because recycled ones already carry these params.
			params.width = width;
			params.height = width;
			holder.llAlbumItem.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TeacherPic data = getList().get(position);
		// The stored picPath is appended directly to the fixed picture base URL.
		String url = URLConfig.baseUrl_pic_oss + data.getPicPath();
		// Each bind starts a new load whose BgImageHandler targets this row's ImageView, even when
		// the view was recycled from another position.
		ImageDownLoadUtil.getInstance().getIconBitmap(context, url,
				new BgImageHandler(holder.ivAlbum));
		return convertView;
	}

	public List<TeacherPic> getList() {
		return list;
	}

	public void setList(List<TeacherPic> list) {
		this.list = list;
	}

	private static class Holder {
		ImageView ivAlbum;
		LinearLayout llAlbumItem;
	}
}
