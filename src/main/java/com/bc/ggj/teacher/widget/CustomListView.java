/*
 * A ListView with a text header row for pull-to-refresh and a text footer row for load-more. A
 * drag that begins with the header visible and ends far enough lower calls the refresh listener.
 * Tapping the footer, or coming to rest with the footer visible while auto load is on, calls the
 * load-more listener. The flags mRefreshing, mLoading and mNoMore block repeated requests until
 * the owner reports back through onRefreshComplete, onLoadMoreComplete or onNoLoadMore. Those
 * calls change views, so they belong on the main thread.
 */
package com.bc.ggj.teacher.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 描述：下拉刷新、上拉加载更多的ListView（第一行是下拉刷新的头部）
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	// 下拉超过该距离松手后刷新
	private static final int PULL_DISTANCE = 60;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private TextView mHeadView;
	private TextView mFootView;
	private boolean mAutoLoadMore = true;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mNoMore;
	// Set once the reply that ended the list is over, so that a later reply is a new first page
	private boolean mEnded;
	private float mDownY = -1;

	public CustomListView(Context context) {
		this(context, null);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadView = new TextView(context);
		mHeadView.setPadding(0, 20, 0, 20);
		mHeadView.setGravity(android.view.Gravity.CENTER);
		mHeadView.setText("下拉刷新");
		addHeaderView(mHeadView, null, false);
		mFootView = new TextView(context);
		mFootView.setPadding(0, 20, 0, 20);
		mFootView.setGravity(android.view.Gravity.CENTER);
		mFootView.setText("点击加载更多");
		mFootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFootView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts only if it starts with the first position, the header, on screen; -1
			// marks a touch that cannot refresh.
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// The distance is in pixels: down at y 100 and up at y 170 gives 70, which is more
			// than 60, so a refresh starts.
			if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE) {
				refresh();
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void refresh() {
		if (mRefreshing || mRefreshListener == null) {
			return;
		}
		mRefreshing = true;
		mNoMore = false;
		mHeadView.setText("正在刷新...");
		mFootView.setText("点击加载更多");
		mRefreshListener.onRefresh();
	}

	private void loadMore() {
		// No load runs while a refresh is running, after the end was reported, or without a
		// listener.
		if (mLoading || mNoMore || mRefreshing || mLoadMoreListener == null) {
			return;
		}
		mLoading = true;
		mFootView.setText("正在加载...");
		mLoadMoreListener.onLoadMore();
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeadView.setText("下拉刷新");
		if (mEnded) { // a new first page decides load-more again
			mEnded = false;
			mNoMore = false;
			mFootView.setText("点击加载更多");
		}
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		if (!mNoMore) {
			mFootView.setText("点击加载更多");
		}
	}

	public void onNoLoadMore() {
		mNoMore = true;
		mLoading = false;
		mFootView.setText("没有更多了");
		mEnded = false;
		// Posting sets mEnded only after the current main-thread message ends. An
		// onRefreshComplete in that same message still sees it false and keeps the end state; a
		// later one clears it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mEnded = mNoMore;
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so this needs the footer on screen: ten
		// rows give a count of twelve and a last position of eleven.
		if (mAutoLoadMore && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
