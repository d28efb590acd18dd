/*
 * Shows teacher pictures passed in the launching intent as a swipeable, full-width pager that
 * opens at a chosen index and shows a "current/total" counter. onCreate reads the screen width,
 * the picture list and the start index, then initView builds every page up front. A PagerAdapter
 * only attaches and detaches those pre-built views, and MyPageChangeListener keeps the counter in
 * step as pages change. Tapping any picture closes the screen.
 */
package com.bc.ggj.teacher.ui.personal;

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
import com.bc.ggj.teacher.model.TeacherPic;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片显示
 */
public class TeacherAlbumInfoAcitivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvNum;
	private ViewPager vpProductImg;
	/**
	 * Screen width in pixels; each page uses it for both width and height, so every picture area
	 * is square.
	 */
	private int width = 0;
	private LayoutInflater inflater;
	private int imagePosition = 0;
	/**
	 * Replaced in onCreate by the list carried in the "teacherpic" extra.
	 */
	private List<TeacherPic> list = new ArrayList<TeacherPic>();
	private TeacherPic teacherpic;
	/**
	 * One pre-inflated page per picture, in the same order as list; the adapter looks pages up by
	 * position, so the two must stay aligned.
	 */
	private final ArrayList<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_img_big_layout);
		width = ScreenUtil.ScreenWidth(this);
		inflater = BaseApplication.getLayoutInflater();
		list = (List<TeacherPic>) getIntent().getSerializableExtra("teacherpic");
		// Without the extra the pager opens on the first picture.
		imagePosition = getIntent().getIntExtra("imageposition", 0);
		initView();
	}

	private void initView() {
		tvNum = (TextView) findViewById(R.id.tvNum);
		vpProductImg = (ViewPager) findViewById(R.id.vpProductImg);
		vpProductImg.setOnPageChangeListener(new MyPageChangeListener());

		// All pages are inflated and their images requested here at once, not lazily as the user
		// swipes.
		for (TeacherPic pic : list) {
			View view = inflater.inflate(R.layout.album_item_layout, null);
			LinearLayout llAlbumItem = (LinearLayout) view
					.findViewById(R.id.llAlbumItem);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llAlbumItem
					.getLayoutParams();
			// Setting height to the width as well makes a 1080-pixel-wide screen give a 1080 by
			// 1080 item.
			params.width = width;
			params.height = width;
			llAlbumItem.setLayoutParams(params);
			ImageView img = (ImageView) view.findViewById(R.id.ivAlbumItem);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TeacherAlbumInfoAcitivity.this.finish();
				}
			});
			PortraitLoad.SquareImage(pic.getPicPath(), img,
					TeacherAlbumInfoAcitivity.this);
			views.add(view);
		}
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough to match them.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			// The view is only detached from the pager; it stays in views so instantiateItem can
			// attach it again when the user swipes back.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			// Attaches the stored view for this position and returns it as the key that
			// isViewFromObject compares against.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		vpProductImg.setAdapter(mPagerAdapter);
		// Must follow setAdapter, because the pager has no pages to select before it has an
		// adapter.
		vpProductImg.setCurrentItem(imagePosition);
		// Positions are 0-based and the counter is 1-based, so start index 2 in a list of 5 shows
		// "3/5".
		tvNum.setText((imagePosition + 1) + "/" + list.size());
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Same 1-based format as the initial counter, refreshed on every page change.
			tvNum.setText((position + 1) + "/" + list.size());
		}
	}

	@Override
	public void onClick(View v) {
		// Only a default branch exists, so clicks routed here do nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
