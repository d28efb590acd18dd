/*
 * Shows place pictures full width in a swipeable pager, with a "current/total" counter. onCreate
 * reads the list and the start index from the extras that PlaceAlbumActivity puts in. initView
 * builds one square page per picture up front and keeps them in views. An inline PagerAdapter adds
 * and removes those prebuilt pages by position, and MyPageChangeListener updates the counter on
 * each swipe. Tapping a picture closes the screen.
 */
package com.bc.ggj.teacher.ui.place;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.AgencyPlacePic;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaceAlbumInfoActivity extends BaseActivity implements View.OnClickListener{

	private ViewPager vpProductImg;
	private LayoutInflater inflater;
	private TextView tvNum;
	/**
	 * Screen width in pixels, used for both the width and the height of each page so every picture
	 * box is square.
	 */
	private int width = 0;
	private int imagePosition = 0;
	
	private List<AgencyPlacePic> list = new ArrayList<AgencyPlacePic>();
	/**
	 * Prebuilt page views; index i holds the page for list index i.
	 */
	private final ArrayList<View> views = new ArrayList<View>();
	private AgencyPlacePic agencyPlacepic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_pic_layout);
		width = ScreenUtil.ScreenWidth(PlaceAlbumInfoActivity.this);
		inflater = BaseApplication.getLayoutInflater();
		list = (List<AgencyPlacePic>) getIntent().getSerializableExtra(
				"AgencyPlacePic");
		// Falls back to the first picture when no index is passed.
		imagePosition  = getIntent().getIntExtra("imageposition", 0);
		initView();
		
	}
		
	//初始化控件
	private void initView() {
		tvNum=(TextView) findViewById(R.id.tvNum);
		vpProductImg=(ViewPager) findViewById(R.id.vpProductImg);
		vpProductImg.setOnPageChangeListener(new MyPageChangeListener());
		
		
		for (AgencyPlacePic agencyPlacepic : list) {
			View view = inflater.inflate(R.layout.place_pic_item_layout, null);
			LinearLayout llAlbumItem = (LinearLayout) view
					.findViewById(R.id.llAlbumItem);
			// The cast assumes llAlbumItem's parent in the item layout is a LinearLayout;
			// otherwise getLayoutParams returns another type and this throws.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llAlbumItem
					.getLayoutParams();
			// On a 1080-pixel-wide screen, each box becomes 1080 by 1080.
			params.width = width;
			params.height = width;
			llAlbumItem.setLayoutParams(params);
			ImageView img = (ImageView) view.findViewById(R.id.ivAlbumItem);
			// A tap on the picture finishes the activity and returns to the grid.
			img.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					PlaceAlbumInfoActivity.this.finish();
				}});
					
			PortraitLoad.SquareImage(agencyPlacepic.getPicUrl(), img,PlaceAlbumInfoActivity.this);
			views.add(view);
		}
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Identity works because instantiateItem returns the page view itself as the key.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			// Only detaches the view from the pager; it stays in views, so the same instance can
			// be attached again when the user swipes back.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			// Attaches the prebuilt view for this position and returns it as the page key that
			// isViewFromObject compares against.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

		};
		vpProductImg.setAdapter(mPagerAdapter);
		// Called after setAdapter, because the pager has no pages to select before that.
		vpProductImg.setCurrentItem(imagePosition);
		// Sets the counter directly rather than waiting for the listener. The addition runs before
		// the concatenation, so index 2 of 5 pictures shows "3/5".
		tvNum.setText(imagePosition+1 + "/" + list.size());
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
	
		default:
			break;
		}
	}
	/**
	 * Turns the zero-based page index into the one-based number shown in the counter.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			tvNum.setText(position + 1 + "/" + list.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}
	
	}
	
}
