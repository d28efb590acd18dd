/** Small replacement for the handmark pull-to-refresh library: the base of the pull-to-refresh list and grid. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A vertical frame around a list or grid (the refreshable view). Dragging down while the view
 * shows its first row, or up while it shows its last row, opens an indicator line; letting go
 * once the drag is past {@link #pullThreshold} starts a refresh: the indicator stays open and the
 * listener is called (onRefresh, or onPullDownToRefresh / onPullUpToRefresh). The screen closes it
 * with {@link #onRefreshComplete()} when its data has arrived. While a refresh runs no new pull
 * starts. Unlike the library, the mode is {@link Mode#BOTH} until setMode says otherwise (the
 * layouts here carry no ptrMode attribute).
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/** Which pulls start a refresh. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** One callback for both pulls; {@link #isHeaderShown()} tells which one started it. */
	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** One callback per pull direction. */
	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int NONE = 0;
	private static final int START = 1;
	private static final int END = 2;
	/** The indicator opens by half the finger's travel. */
	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final TextView headerIndicator;
	private final TextView footerIndicator;
	private final int touchSlop;
	/** Indicator height (px) a pull must reach to refresh; also the open height while refreshing. */
	private final int pullThreshold;

	private Mode mode = Mode.BOTH;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	private int dragging = NONE;
	private int refreshing = NONE;
	private float initialY;
	private int pullDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The layout's look (padding, background, divider, columns) goes to the refreshable view.
		setPadding(0, 0, 0, 0);
		setBackground(null);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());

		headerIndicator = createIndicator(context);
		footerIndicator = createIndicator(context);
		refreshableView = createRefreshableView(context, attrs);

		addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addStartIndicator(headerIndicator);
		addView(footerIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/** Builds the list or grid; attrs are the layout's attributes for this view. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Puts the pull-down indicator in place: by default above the refreshable view. */
	protected void addStartIndicator(View indicator) {
		addView(indicator, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * A plain text line, where the handmark library shows a layout with an arrow or progress
	 * spinner beside its label.
	 */
	private static TextView createIndicator(Context context) {
		TextView indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		indicator.setTextColor(Color.GRAY);
		indicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		return indicator;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** True while the pull-down indicator is open (being pulled or refreshing). */
	public boolean isHeaderShown() {
		return headerIndicator.getLayoutParams().height > 0;
	}

	/** True while the pull-up indicator is open (being pulled or refreshing). */
	public boolean isFooterShown() {
		return footerIndicator.getLayoutParams().height > 0;
	}

	/** Ends the refresh: both indicators close and pulls are possible again. */
	public void onRefreshComplete() {
		// The indicators close at once here; the handmark library scrolls them shut with an
		// animation.
		refreshing = NONE;
		dragging = NONE;
		setIndicatorHeight(headerIndicator, 0);
		setIndicatorHeight(footerIndicator, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing != NONE || mode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			dragging = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - initialY;
			if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
				dragging = START;
			} else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
				dragging = END;
			}
			if (dragging != NONE) {
				initialY = ev.getY();
				return true;
			}
			break;
		default:
			dragging = NONE;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing != NONE || mode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch (e.g. an empty list).
			initialY = ev.getY();
			dragging = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - initialY;
			if (dragging == NONE) {
				if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
					dragging = START;
				} else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
					dragging = END;
				} else {
					return true;
				}
				initialY = ev.getY();
				dy = 0;
			}
			pullDistance = (int) Math.max(0, (dragging == START ? dy : -dy) / FRICTION);
			showPull();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging != NONE) {
				if (pullDistance >= pullThreshold) {
					startRefresh(dragging);
				} else {
					onRefreshComplete();
				}
			}
			dragging = NONE;
			pullDistance = 0;
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			pullDistance = 0;
			return true;
		default:
			return true;
		}
	}

	private void showPull() {
		boolean past = pullDistance >= pullThreshold;
		if (dragging == START) {
			headerIndicator.setText(past ? "松开刷新" : "下拉刷新");
			setIndicatorHeight(headerIndicator, pullDistance);
		} else {
			footerIndicator.setText(past ? "松开加载更多" : "上拉加载更多");
			setIndicatorHeight(footerIndicator, pullDistance);
		}
	}

	/** Opens the indicator of the given direction and calls the listener. */
	private void startRefresh(int direction) {
		refreshing = direction;
		if (direction == START) {
			headerIndicator.setText("正在刷新…");
			setIndicatorHeight(headerIndicator, pullThreshold);
			setIndicatorHeight(footerIndicator, 0);
		} else {
			footerIndicator.setText("正在加载…");
			setIndicatorHeight(footerIndicator, pullThreshold);
			setIndicatorHeight(headerIndicator, 0);
		}
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (direction == START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private static void setIndicatorHeight(View indicator, int height) {
		ViewGroup.LayoutParams params = indicator.getLayoutParams();
		if (params.height != height) {
			params.height = height;
			indicator.setLayoutParams(params);
		}
	}

	/** The first row is fully in view (or there is none). */
	private boolean isReadyForPullStart() {
		T view = refreshableView;
		if (view.getCount() == 0 || view.getChildCount() == 0) {
			return true;
		}
		return view.getFirstVisiblePosition() == 0
				&& view.getChildAt(0).getTop() >= view.getPaddingTop();
	}

	/** The last row is fully in view (or there is none). */
	private boolean isReadyForPullEnd() {
		T view = refreshableView;
		if (view.getCount() == 0 || view.getChildCount() == 0) {
			return true;
		}
		return view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getChildAt(view.getChildCount() - 1).getBottom()
						<= view.getHeight() - view.getPaddingBottom();
	}
}
