/*
 * Adapter that shows a list of TeacherPic entries as square picture thumbnails. The cell size is
 * computed once in the constructor from the screen width and applied to each newly inflated row.
 * For each row it builds an image URL from the picture path and hands loading to
 * ImageDownLoadUtil, with a BgImageHandler bound to that row's ImageView. The data list is swapped
 * through setList. getItem and getItemId do not return real data.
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
import com.bc.ggj.teacher.util.BgImageHandler;
import com.bc.ggj.teacher.util.ImageDownLoadUtil;
import com.bc.ggj.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册适配器
 *
 */
public class AblumAdapter extends BaseAdapter{

	private boolean tag = false;	
	private Context context;
	private LayoutInflater inflater;
	
	private List<TeacherPic> list = new ArrayList<TeacherPic>();
	private Resources res;
	
	/**
	 * Side length in pixels of each square cell: the screen width minus 40dp, divided by three.
	 * For example, if 40dp is 120px on a 1080px screen, each cell is (1080 - 120) / 3 = 320px.
	 */
	private int width;
	public AblumAdapter(Context context){
		this.context = context ;
		inflater = BaseApplication.getLayoutInflater();
		res = context.getResources();
		width = ScreenUtil.ScreenWidth(context) ;
		width = (width - ScreenUtil.dip2px(context, 40f))/3 ;
	}

	@Override
	public int getCount() {
		// setList may store null, so a null list counts as zero rows.
		return list == null?0:list.size();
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
		if(convertView == null){
			convertView = inflater.inflate(R.layout.album_big_item, null);
			holder = new Holder();
			holder.iv_album = (ImageView) convertView.findViewById(R.id.iv_ablum_big);
			holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_album_img);
			// The square size is set only when a row is inflated, because a recycled view keeps
			// the layout params it already has.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_main.getLayoutParams() ;
			params.width = width ;
			params.height = width ;
			holder.ll_main.setLayoutParams(params);
			convertView.setTag(holder);
		}else
			holder = (Holder) convertView.getTag();
		TeacherPic album = list.get(position);
		// A null entry skips loading, so a recycled row keeps the image it showed before.
		if (album != null) {
			// The stored path is joined to the picture base URL and given a fixed suffix.
			String urlPic = URLConfig.baseUrl_pic_oss+album.getPicPath()+"@120w_120h_1e_1c.png";
			ImageDownLoadUtil.getInstance().getIconBitmap(context, urlPic, new BgImageHandler(holder.iv_album));
		}
						
		return convertView;
	}

	private static class Holder {
		ImageView iv_album;
		LinearLayout ll_main;
	}
	
	public List<TeacherPic> getList() {
		return list;
	}

	public void setList(List<TeacherPic> list) {
		this.list = list;
	}
}
