/*
 * Extends ListView with a pull-down refresh header and a pull-up load footer, both revealed by
 * changing their padding. onTouchEvent stretches them while dragging and chooses a state from
 * Elements; on release it either animates them closed or opens them fully and notifies
 * PulltoRefashinterface. computeScroll applies each Scroller value as padding, frame by frame.
 * Callers end an action with updatefinish or loadmorefinish, which animate the view closed.
 */
package com.bc.ggj.teacher.widget;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.util.Utils;

public class Pulltorefashandloadmore extends ListView{
	
	private Scroller mScroller;
	private Elements mElements;
	/**
	 * Receives refash and loadmore on release; when it is null, computeScroll closes the header or
	 * footer itself once an opening animation reaches zero.
	 */
	private PulltoRefashinterface mRefashinterface;
	
	public Pulltorefashandloadmore(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initmember(context);
	}
	public Pulltorefashandloadmore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initmember(context);
	}
	public Pulltorefashandloadmore(Context context) {
		super(context);
		initmember(context);
	}
	
	public void  setPulltoRefashinterface(PulltoRefashinterface refashinterface){
		mRefashinterface=refashinterface;
	}
	
	private void initmember(Context context) {
		mElements=new Elements();
		mScroller = new Scroller(context);
		
		mElements.foodview=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.pulltorefash_loadmorelayout, null);
		// Negative padding of 40dp for the footer and 60dp for the header keeps both hidden; these
		// offsets serve as the closed position throughout.
		mElements.foodview.setPadding(0, 0, 0, -Utils.dip2px(getContext(),40));
		mElements.headview=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.pulltorefash_toplayout, null);
		mElements.headview.setPadding(0, -Utils.dip2px(context, 60), 0, 0);
		addHeaderView(mElements.headview);
		addFooterView(mElements.foodview);
		mElements.pt_imageview=(ImageView) mElements.headview.findViewById(R.id.pt_imageview);
		mElements.pt_statetext=(TextView) mElements.headview.findViewById(R.id.pt_statetext);
		mElements.pt_lastupdatetext=(TextView) mElements.headview.findViewById(R.id.pt_lastupdatetext);
		mElements.plb_text=(TextView) mElements.foodview.findViewById(R.id.plb_text);
	}
	
	public void computeScroll() {
		// One scroller value drives the header's top padding when the first row is visible and the
		// footer's bottom padding when the last row is visible; a list short enough to show both
		// rows applies it to both.
		if (mScroller.computeScrollOffset()) {
			if(getFirstVisiblePosition()==0){
				mElements.headview.setPadding(0, mScroller.getCurrY(), 0, 0);
				postInvalidate();
				// A final and a current value of zero mean an opening animation has ended with the
				// view fully shown.
				if(mScroller.getFinalY()==0&&mScroller.getCurrY()==0){
					if(mRefashinterface==null){
						updatefinish();
					}
				}
				// When the value lands exactly 10px short of the closed offset, the header snaps
				// to fully closed.
				if(mScroller.getCurrY()==-Utils.dip2px(getContext(), 60)+10){
					mElements.headview.setPadding(0, -Utils.dip2px(getContext(), 60), 0, 0);
				}
			}
			if(getLastVisiblePosition()==getCount()-1){
				mElements.foodview.setPadding(0, 0, 0, mScroller.getCurrY());
				postInvalidate();
				if(mScroller.getFinalY()==0&&mScroller.getCurrY()==0){
					if(mRefashinterface==null){
						loadmorefinish();
					}
				}
				if(mScroller.getCurrY()==-Utils.dip2px(getContext(), 40)+10){
					mElements.foodview.setPadding(0, -Utils.dip2px(getContext(), 40), 0, 0);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		boolean re=false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			re=super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// A startY of 0 marks a new drag: it is recorded at the first MOVE, not at DOWN, and
			// cleared on UP.
			if(mElements.startY==0){
				mElements.startY = y;
			}
			mElements.moveY=y-mElements.startY;
			// Dragging down more than 24px with the first row visible stretches the header at half
			// the finger distance. At density 2 (60dp = 120px), moveY 200 gives padding -20, below
			// 20dp = 40px, so state 0; moveY 400 gives 80, so state 1.
			if(getFirstVisiblePosition()==0 && (mElements.moveY>24)){
				mElements.headview.setPadding(0, -Utils.dip2px(getContext(), 60)+(mElements.moveY>>1), 0, 0);
				setSelection(0);
				if(mElements.headview.getPaddingTop()<Utils.dip2px(getContext(), 20)){
					mElements.state=0;
				}
				else{
					mElements.state=1;
				}
				refashState();
				re=true;
			}else if(getLastVisiblePosition()==this.getCount()-1 && (mElements.moveY<-24)){
				// Unary minus binds before the shift, so this adds (-moveY)/2 to -40dp. At density
				// 2, moveY -300 gives 70, under the 60dp = 120px threshold, so state 0; moveY -500
				// gives 170, so state 1.
				mElements.foodview.setPadding(0, 0, 0, -Utils.dip2px(getContext(), 40)+(-mElements.moveY>>1));
				setSelection(getCount()-1);
				if(mElements.foodview.getPaddingBottom()<Utils.dip2px(getContext(), 60)){
					mElements.loadmorestate=0;
				}
				else{
					mElements.loadmorestate=1;
				}
				loadmorestate();
				re=true;
			}
			else{
				re=super.onTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			mElements.startY = 0;
			// The header branch is taken unless the last move was an upward pull with the last row
			// visible, so a short list that shows both ends can still release the footer.
			if(getFirstVisiblePosition()==0&&!(mElements.moveY<-24&&getLastVisiblePosition()==getCount()-1)){
				if(mElements.state==0){
					mScroller.setFinalX(0);
					mScroller.setFinalY(-Utils.dip2px(getContext(), 60));
					// startScroll ends at its start plus the delta, so the header animates from
					// its current padding to -60dp over 500ms.
					mScroller.startScroll(0, mElements.headview.getPaddingTop(), 
										  0, -(mElements.headview.getPaddingTop()+Utils.dip2px(getContext(), 60)), 500);
					invalidate();
					re=true;
				}
				else if(mElements.state==1){
					mScroller.setFinalX(0);
					mScroller.setFinalY(0);
					// Animates the header to padding 0, fully open, where it stays in state 2
					// until updatefinish closes it.
					mScroller.startScroll(0, mElements.headview.getPaddingTop(), 
										  0, -(mElements.headview.getPaddingTop()+0), 500);
					if(mRefashinterface!=null){
						mRefashinterface.refash();
					}
					mElements.state=2;
					refashState();
					
					Time mTime = new Time();
					mTime.setToNow();
					// Time.month counts from 0, hence the +1; the fields print without zero
					// padding, for example 9:5:3.
					mElements.pt_lastupdatetext.setText("上次更新："+(mTime.month+1)+"月"+mTime.monthDay+"日"+mTime.hour+":"+mTime.minute+":"+mTime.second);
					Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.progress);
					mElements.pt_imageview.startAnimation(animation);
					invalidate();
					re=true;
				}
				else{
					re=super.onTouchEvent(ev);
				}
			}else if(getLastVisiblePosition()==getCount()-1){
				if(mElements.loadmorestate==0){
					mScroller.setFinalX(0);
					mScroller.setFinalY(-Utils.dip2px(getContext(), 40));
					mScroller.startScroll(0, mElements.foodview.getPaddingBottom(), 
										  0, -(mElements.foodview.getPaddingBottom()+Utils.dip2px(getContext(), 40)), 500);
					invalidate();
					re=true;
				}else if(mElements.loadmorestate==1){
					mScroller.setFinalX(0);
					mScroller.setFinalY(0);
					mScroller.startScroll(0, mElements.foodview.getPaddingBottom(), 
										  0, -(mElements.foodview.getPaddingBottom()+0), 500);
					if(mRefashinterface!=null){
						mRefashinterface.loadmore();
					}
					mElements.loadmorestate=2;
					loadmorestate();
					invalidate();
					re=true;
				}
				else{
					re=super.onTouchEvent(ev);
				}	
			}
			else{
				re=super.onTouchEvent(ev);
			}
			break;
		default:
			re=super.onTouchEvent(ev);
			break;
		}
		return re;
	}
	
	private void refashState() {
		switch (mElements.state) {
		case 0:
			mElements.pt_statetext.setText("下拉刷新");
			break;
		case 1:
			mElements.pt_statetext.setText("松开刷新");
			break;
		case 2:
			mElements.pt_statetext.setText("正在刷新");
			break;
		case 3:
			mElements.pt_statetext.setText("刷新完成");
			break;

		default:
			break;
		}
	}
	
	private void loadmorestate() {
		switch (mElements.loadmorestate) {
		case 0:
			mElements.plb_text.setText("上拉加载");
			break;
		case 1:
			mElements.plb_text.setText("松开加载");
			break;
		case 2:
			mElements.plb_text.setText("正在加载");
			break;
		case 3:
			mElements.plb_text.setText("加载完成");
			break;

		default:
			break;
		}
	}

	public void updatefinish() {
		// Acts only in states 0 to 2 with the header at the top; once it sets state 3, further
		// calls do nothing until a new pull changes the state.
		if((mElements.state==0||mElements.state==1||mElements.state==2)&&getFirstVisiblePosition()==0){
			mElements.pt_imageview.clearAnimation();
			mElements.state=3;
			refashState();
			mScroller.setFinalX(0);
			mScroller.setFinalY(-Utils.dip2px(getContext(), 60));
			mScroller.startScroll(0, mElements.headview.getPaddingTop(), 
								  0, -(mElements.headview.getPaddingTop()+Utils.dip2px(getContext(), 60)), 1000);
		}
	}
	public void loadmorefinish() {
		// Skipped when the last row is off screen or the footer already sits at its closed -40dp
		// padding.
		if(getLastVisiblePosition()==getCount()-1&&mElements.foodview.getPaddingBottom()!=-Utils.dip2px(getContext(), 40)){
			mElements.loadmorestate=3;
			loadmorestate();
			mScroller.setFinalX(0);
			mScroller.setFinalY(-Utils.dip2px(getContext(), 40));
			mScroller.startScroll(0, mElements.foodview.getPaddingBottom(), 
								  0, -(mElements.foodview.getPaddingBottom()+Utils.dip2px(getContext(), 40)), 500);
		}
	}

	private class Elements{
		// 0 pulling, 1 release to act, 2 in progress, 3 finished
		int state=3;
		/**
		 * loadmorestate uses the same 0 to 3 values as state; both start at 3, finished.
		 */
		int loadmorestate=3;
		int startY;
		/**
		 * moveY is the signed drag distance in pixels from startY, positive downward, and it keeps
		 * its last value after UP.
		 */
		int moveY;
		LinearLayout foodview;
		LinearLayout headview;
		ImageView pt_imageview;
		TextView pt_statetext;
		TextView pt_lastupdatetext;
		TextView plb_text;
	}
}
