/*
 * Shows a teacher's place orders in two swipeable tabs, where each page is the window of a child
 * activity hosted through a LocalActivityManager. onCreate first publishes the running instance in
 * a static field, then initView builds the top bar, the tab labels, the sliding indicator and the
 * pager. The child activities later report their totals back through setNum, which also hides the
 * loading view. Tab taps and swipes both move the ViewPager, and its change listener moves the
 * indicator and recolours the labels. onDestroy passes destruction on to the hosted activities.
 */
package com.bc.ggj.teacher.ui.personal;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.place.PlaceListActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPlaceActivity extends BaseActivity implements View.OnClickListener{
	LocalActivityManager manager = null;	
	private ViewPager viewpager;
	private ImageView activeBar = null;			
	private TextView tvOne,tvTwo;
	private int offset; 
	private int imageWidth;
	private View loadingView;

	/**
	 * Static handle that the hosted list activities use to call setNum. It is assigned in onCreate
	 * before initView starts the children, so it is already set when their network replies arrive.
	 */
	public static MyPlaceActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_place_layout);
		
		instance = this;
		manager = new LocalActivityManager(this, true);
		// The manager has to receive dispatchCreate before initView calls startActivity on it.
		manager.dispatchCreate(savedInstanceState);
		
		initView();
	}
	
	private void initView(){
		initTopBar();
		centerTV.setText("我的场地");
		rightTV.setText("购买场地");
		rightTV.setOnClickListener(this);
		
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);	
		activeBar = (ImageView)findViewById(R.id.ivCursor);	
		// Pixel width of the decoded indicator bitmap. The page listener uses it as the step
		// between tab positions.
		imageWidth = BitmapFactory.decodeResource(getResources(), R.drawable.tea_line540).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// The indicator starts shifted by half the screen width, so a 1080 px wide screen gives an
		// offset of 540.
		offset = (screenWidth / 2) ;
		Matrix matrixInit = new Matrix();
		matrixInit.postTranslate(offset, 0);  
		activeBar.setImageMatrix(matrixInit);
		
		tvOne = (TextView)findViewById(R.id.tvOne);
		tvTwo = (TextView)findViewById(R.id.tvTwo);
		tvOne.setOnClickListener(this);
		tvTwo.setOnClickListener(this);		
		
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		ArrayList<View> list=new ArrayList<View>();
		
		Intent intent1 = new Intent(MyPlaceActivity.this, MyPlaceUsingActivity.class);
		list.add(getView("A", intent1));
		Intent intent2 = new Intent(MyPlaceActivity.this, MyPlaceFinishedActivity.class);
		list.add(getView("B", intent2));

		viewpager.setAdapter(new MyViewPagerAdapter(list));
		viewpager.setCurrentItem(0);
		
		// The listener gets its own offset of 0, not the half-screen offset stored above. After
		// the first scroll event, the indicator is therefore placed from 0 plus imageWidth per
		// page.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(activeBar, 0, imageWidth));  
	}
	
	/**
	 * startActivity returns the child's Window, and its decor view becomes a pager page. The id
	 * string is the key under which the manager tracks that child.
	 */
	private View getView(String id, Intent intent) {   
        return manager.startActivity(id, intent).getDecorView();   
    }    
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.illustrate:
			Intent intentPlace = new Intent(MyPlaceActivity.this, PlaceListActivity.class);
			startActivity(intentPlace);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tvOne:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tvTwo:
			viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	/*设置场地数量 */
	public void setNum(int num ,boolean isUsing){
		// The first reply from either child hides the loading view. isUsing picks the label: true
		// updates the first tab, false the second.
		loadingView.setVisibility(View.GONE);
		if(isUsing){
			tvOne.setText("可用场地（"+num+"）");
		}else{
			tvTwo.setText("已结束场地（"+num+"）");
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		private ImageView activeBar = null;			//滑动条图片
		private int offset;						//偏移量
		private int imageWidth;
		
		public MyOnPageChangeListener(ImageView activeBar,int offset,int iw){
			this.activeBar = activeBar;
			this.offset = offset;
			this.imageWidth = iw;
		}
		/**
		 * position :当前页面，及你点击滑动的页面
		 * positionOffset:当前页面偏移的百分比
		 * positionOffsetPixels:当前页面偏移的像素位置
		 * */
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// setTranslate places the bar at the start of the current page. postTranslate then
			// adds the fraction of the swipe toward the next page.
			Matrix matrix = new Matrix();   
			switch (position) {
			case 0:
				matrix.setTranslate(offset, 0);
				break;
			case 1:
				matrix.setTranslate(offset + imageWidth, 0);
				break;
			case 2:
				matrix.setTranslate(offset + 2 * imageWidth, 0);
				break;
			default:
				break;
			}
			// One full page step is offset*2+imageWidth. With offset 0 and imageWidth 200,
			// position 0 at positionOffset 0.5 moves the bar by 100 px.
			float num = (offset*2+imageWidth)*positionOffset;
			matrix.postTranslate(num, 0);  
			activeBar.setImageMatrix(matrix);// 移动滑动条
		}
		public void onPageSelected(int position) {
			// The selected tab's label gets the first colour and the other label gets the second.
			switch (position) {
			case 0:
				tvOne.setTextColor(Color.parseColor("#ff7800"));
				tvTwo.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 1:
				tvOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvTwo.setTextColor(Color.parseColor("#ff7800"));
				break;
			default:
				break;
			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	}
	
	/**
	 * Serves a fixed list of views that were built up front, so pages are never inflated here.
	 */
	public  class MyViewPagerAdapter extends PagerAdapter{
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		public Object instantiateItem(ViewGroup container, final int position) {
			// Adds the existing view and returns that same view as the page key, so
			// isViewFromObject is an identity check. destroyItem only detaches the view, and the
			// view stays in the list for reuse.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing tells the manager whether the hosted activities are being finished along
		// with this one.
		manager.dispatchDestroy(isFinishing());
	}
}
