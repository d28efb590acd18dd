/*
 * Lists agency places, each with its name, category and size, agency name, address and a square
 * picture. Views are looked up through the ViewHolder.get helper on every bind rather than through
 * a holder class. The list is fixed at construction; there is no setter.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

public class ClassRoomAdapter extends BaseAdapter {

	private Context mContext;
	private List<AgencyPlace> list;

	public ClassRoomAdapter(Context context, List<AgencyPlace> agencyPlaceList) {
		mContext = context;
		list  = agencyPlaceList;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, because its size is read directly.
		return list.size();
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
	public View getView(int position, View conventView, ViewGroup parent) {
		
		if (conventView == null) {
			// Only the layout is inflated here. The child views are looked up below on every bind,
			// for new and recycled rows alike.
			conventView = LayoutInflater.from(mContext).inflate(R.layout.place_item_layout, null);
		}
		TextView tvName = ViewHolder.get(conventView, R.id.tvName);
		ImageView ivPlaceImg = ViewHolder.get(conventView, R.id.ivPlaceImg);
		TextView tvDetail = ViewHolder.get(conventView, R.id.tvDetail);
		TextView tvAgency = ViewHolder.get(conventView, R.id.tvAgency);
		TextView tvAddress = ViewHolder.get(conventView, R.id.tvAddress);
		
		AgencyPlace agencyPlace = list.get(position);
		tvName.setText(agencyPlace.getPlaceName());
		// A place of category "舞蹈室" and size 60 shows as "舞蹈室 60㎡".
		tvDetail.setText(agencyPlace.getPlaceCategoryName()+" "+agencyPlace.getPlaceSize()+"㎡");
		tvAgency.setText(agencyPlace.getAgencyName());
		tvAddress.setText(agencyPlace.getAgencyAddress());
		
		// The picture URL is handed to PortraitLoad.SquareImage along with the context.
		PortraitLoad.SquareImage(agencyPlace.getPicUrl(), ivPlaceImg, mContext);
		return conventView;
	}
}
