/*
 * Adapter that lists AgencyPlace entries. Each row shows the place name, agency name, price,
 * address and a fixed distance label. Unlike the other adapters, getItem returns the real list
 * element, and getView reads its data through it. Two small callback interfaces that take a row
 * position are also declared here.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.AgencyPlace;

import java.util.List;

public class AgencyPlaceAdapter extends BaseAdapter {

	
	private List<AgencyPlace> agencyPlaceList;
	private Context mContext;

	public AgencyPlaceAdapter(Context c,List<AgencyPlace> agencyPlaceList) {
		mContext = c;
		this.agencyPlaceList = agencyPlaceList;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the element itself. getView depends on this to get the row's AgencyPlace.
		return agencyPlaceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		if(convertView==null){
			// Inflates with the adapter's own context instead of a shared application inflater.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.agency_place_item, null);
			holder=new Holder();
			holder.tvPlaceName=(TextView) convertView.findViewById(R.id.tvPlaceName);
			holder.tvAgencyName=(TextView) convertView.findViewById(R.id.tvAgencyName);
			holder.tvPlacePrice=(TextView) convertView.findViewById(R.id.tvPlacePrice);
			holder.tvPlaceAddress=(TextView) convertView.findViewById(R.id.tvPlaceAddress);
			holder.tvDistance=(TextView) convertView.findViewById(R.id.tvDistance);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		
		AgencyPlace agencyPlace=(AgencyPlace) getItem(position);
		holder.tvPlaceName.setText(agencyPlace.getPlaceName());
		holder.tvAgencyName.setText(agencyPlace.getAgencyName());
		// The price in cents is multiplied by 0.01 and printed as a plain double. For example,
		// 5000 shows as "50.0".
		holder.tvPlacePrice.setText(agencyPlace.getPrice()*0.01+"");
		holder.tvPlaceAddress.setText(agencyPlace.getAgencyAddress());
		// Distance is always shown as the same fixed label; no value is computed here.
		holder.tvDistance.setText("未计算");
		
		return convertView;
	}

	@Override
	public int getCount() {
		// The list is read without a null check, so it must be set to a non-null list.
		return agencyPlaceList.size();
	}

	static class Holder {
		//场地名称
		TextView tvPlaceName;
		//机构名称
		TextView tvAgencyName;
		//价格
		TextView tvPlacePrice;
		//地址
		TextView tvPlaceAddress;
		//距离
		TextView tvDistance;
	}
	
	/**
	 * Callback that receives the position of a clicked row.
	 */
	public interface ClickListener{

		public void click(int position);
		
	
	}
	
	
	/**
	 * Callback that receives a row position for a selection count.
	 */
	public interface SelectListener{
		
		public void count(int position);
		}



}
