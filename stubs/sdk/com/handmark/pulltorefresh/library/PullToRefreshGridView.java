/** Small replacement for the handmark pull-to-refresh library: a GridView that refreshes on a pull. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A {@link GridView} inside {@link PullToRefreshBase}; the indicators sit above and below the
 * grid, so item positions start at 0.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// The layout's id stays on this frame only, so findViewById finds the frame.
		gridView.setId(View.NO_ID);
		return gridView;
	}
}
