/*
 * Binds agency places to list rows. Each row shows the place name, the stored price scaled by 0.01
 * as a yuan amount, the category with its size in square meters, the agency name and address, and
 * a picture loaded through PortraitLoad.SquareImage. The list given to the constructor is held by
 * reference and read on each count and bind call. A private helper builds a rounded-corner image
 * request under the OSS picture base URL, with a fallback path when no picture path is given.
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
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.ViewHolder;
import com.bc.ggj.teacher.widget.ImageViewAwareR;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class PlaceSearchAdapter extends BaseAdapter {

    private Context mContext;

    private List<AgencyPlace> list;

    public PlaceSearchAdapter(Context context, List<AgencyPlace> agencyPlaceList) {
        mContext = context;
        this.list = agencyPlaceList;
    }

    @Override
    public int getCount() {

        // There is no null check here, so a list must be passed in before the adapter is attached.
        return list.size();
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
    public View getView(int position, View conventView, ViewGroup parent) {

        if(conventView == null){
            conventView = LayoutInflater.from(mContext).inflate(R.layout.place_item_layout, null);
        }

        TextView tvName = ViewHolder.get(conventView, R.id.tvName);
        TextView tvPrice= ViewHolder.get(conventView, R.id.tvPrice);
        ImageView ivPlaceImg = ViewHolder.get(conventView, R.id.ivPlaceImg);
        TextView tvDetail = ViewHolder.get(conventView, R.id.tvDetail);
        TextView tvAgency = ViewHolder.get(conventView, R.id.tvAgency);
        TextView tvAddress = ViewHolder.get(conventView, R.id.tvAddress);

        AgencyPlace agencyPlace = list.get(position);
        tvName.setText(agencyPlace.getPlaceName());
        // The price is multiplied by 0.01 and appended as a double, so a stored value of 100 shows
        // as ¥1.0.
        tvPrice.setText("¥"+agencyPlace.getPrice()*0.01);
        // Category and size are joined with a space, so a size of 40 shows as the category name
        // followed by 40㎡.
        tvDetail.setText(agencyPlace.getPlaceCategoryName()+" "+agencyPlace.getPlaceSize()+"㎡");
        tvAgency.setText(agencyPlace.getAgencyName());
        tvAddress.setText(agencyPlace.getAgencyAddress());

        // The picture is requested again on every bind, including when a row is reused for another
        // place.
        PortraitLoad.SquareImage(agencyPlace.getPicUrl(),ivPlaceImg,mContext);

        return conventView;
    }

    /**
     * Builds the URL by prefixing the OSS picture base URL to data, and uses the default image
     * path when data is null. The corner radius is read from the image_round dimension, and the
     * default face drawable is set for an empty URI.
     */
    private void displayPortrait(String data,ImageView iv){
        int bigRoundpx= mContext . getResources (). getDimensionPixelSize ( R.dimen.image_round );
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.porfile_face_default).considerExifParams(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(bigRoundpx))
                .build();

        String url;
        if (data != null){
            url = URLConfig.baseUrl_pic_oss + data;
        }else{
            url = URLConfig.baseUrl_pic_oss + "/default/default.png";
        }
        ImageLoader.getInstance().displayImage(url,new ImageViewAwareR(iv),displayImageOptions);
    }

}
