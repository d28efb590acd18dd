/*
 * Builds the class tab's content view and replaces the host activity's action bar with a custom
 * bar, titled with the Class string, whose back view is hidden.
 */
package com.bc.ggj.teacher.ui.course;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;

public class CourseFragment extends Fragment implements View.OnClickListener {

	private FragmentActivity mActivity;
	private LayoutInflater inflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the host activity so initView can reach its action bar.
		mActivity = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}

	private View initView() {
		// Both layouts are inflated without a parent, using the application-level inflater rather
		// than the one passed to onCreateView.
		inflater = BaseApplication.getLayoutInflater();
		View v = inflater.inflate(R.layout.class_fragment, null);
		View vActionBar = inflater.inflate(R.layout.actionbar_right_image, null);
		((TextView) vActionBar.findViewById(R.id.title)).setText(R.string.Class);
		((TextView) vActionBar.findViewById(R.id.back)).setVisibility(View.GONE);
		mActivity.getActionBar().setCustomView(vActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		// Only DISPLAY_SHOW_CUSTOM is set, so the bar shows just the custom view without the
		// default title or home icon.
		mActivity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		return v;
	}

	@Override
	public void onClick(View v) {
	}

}
