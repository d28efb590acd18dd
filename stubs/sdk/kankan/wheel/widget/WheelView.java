package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Small replacement for the kankan wheel widget: a column of five rows whose middle row is the
 * current item. Dragging moves one item per row height, tapping a row turns it to the middle,
 * and every change of the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;
	private static final int CENTER_ROW = VISIBLE_ITEMS / 2;
	// Height of a row while the wheel has no items (and so no row to measure)
	private static final int EMPTY_ROW_DP = 40;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	// One reusable row per visible slot, so a short cyclic list can show an item twice
	private final View[] rowCache = new View[VISIBLE_ITEMS];

	private Drawable centerDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private final int touchSlop;
	private float downY;
	private float lastY;
	private boolean dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setShadowColor(0xAAFFFFFF, 0x55FFFFFF, 0x00FFFFFF);
		rebuildRows();
	}

	/** Sets the adapter (also after its data changed); a current item past the new end moves to the last item. */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		if (adapter != viewAdapter) {
			Arrays.fill(rowCache, null);
		}
		viewAdapter = adapter;
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			int old = currentItem;
			currentItem = count - 1;
			rebuildRows();
			notifyChangingListeners(old, currentItem);
		} else {
			rebuildRows();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item. An index outside the items wraps round on a cyclic wheel and
	 * is ignored otherwise; listeners hear of the change only when the item really changes.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuildRows();
		notifyChangingListeners(old, index);
	}

	/** A cyclic wheel goes on from the last item to the first and back. */
	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		rebuildRows();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Drawable laid over the middle (current) row. */
	public void setWheelForeground(int resource) {
		centerDrawable = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** Gradient colours of the veils over the rows above and below the middle one, from the outer edge inwards. */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	// Fills the visible slots with the rows around the current item; slots before the first or
	// after the last item of a non-cyclic wheel hold an invisible row so the middle stays put.
	private void rebuildRows() {
		removeAllViews();
		int count = getItemsCount();
		if (count == 0) {
			setMinimumHeight(dp(EMPTY_ROW_DP) * VISIBLE_ITEMS);
			invalidate();
			return;
		}
		setMinimumHeight(0);
		for (int slot = 0; slot < VISIBLE_ITEMS; slot++) {
			int index = currentItem + slot - CENTER_ROW;
			boolean blank = false;
			if (index < 0 || index >= count) {
				if (cyclic) {
					index = ((index % count) + count) % count;
				} else {
					index = 0;
					blank = true;
				}
			}
			View row = viewAdapter.getItem(index, rowCache[slot], this);
			if (row == null) {
				continue;
			}
			rowCache[slot] = row;
			ViewGroup.LayoutParams params = row.getLayoutParams();
			if (params == null || params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			row.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
			addView(row);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() <= CENTER_ROW) {
			return;
		}
		View center = getChildAt(CENTER_ROW);
		int width = getWidth();
		int top = center.getTop();
		int bottom = center.getBottom();
		topShadow.setBounds(0, 0, width, top);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, bottom, width, getHeight());
		bottomShadow.draw(canvas);
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, top, width, bottom);
			centerDrawable.draw(canvas);
		}
	}

	// The wheel takes every touch itself; its rows are only pictures of the items.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			dragged = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (Math.abs(y - downY) > touchSlop) {
				dragged = true;
			}
			int rowHeight = getRowHeight();
			// Finger moving up brings the next item to the middle
			while (lastY - y >= rowHeight) {
				lastY -= rowHeight;
				setCurrentItem(currentItem + 1);
			}
			while (y - lastY >= rowHeight) {
				lastY += rowHeight;
				setCurrentItem(currentItem - 1);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				int slot = slotAt(event.getY());
				if (slot >= 0 && slot != CENTER_ROW) {
					setCurrentItem(currentItem + slot - CENTER_ROW);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private int slotAt(float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (y >= row.getTop() && y < row.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	private int getRowHeight() {
		if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
			return getChildAt(0).getHeight();
		}
		return dp(EMPTY_ROW_DP);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
