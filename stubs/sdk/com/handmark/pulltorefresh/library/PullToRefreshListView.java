/** Small replacement for the handmark pull-to-refresh library: a ListView that refreshes on a pull. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A {@link ListView} inside {@link PullToRefreshBase}. As in the library, the pull-down indicator
 * is the list's one header row, so item positions given to OnItemClickListener start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// The layout's id stays on this frame only, so findViewById finds the frame.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected void addStartIndicator(View indicator) {
		getRefreshableView().addHeaderView(indicator, null, false);
	}
}
