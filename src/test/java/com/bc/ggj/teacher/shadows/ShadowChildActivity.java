package com.bc.ggj.teacher.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host fix: getParent() answers the real parent of an activity hosted in an ActivityGroup. */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

	/**
	 * Set by Robolectric to the Activity this shadow stands for, so the platform's own fields can
	 * be read from it.
	 */
	@RealObject
	private Activity realActivity;

	@Implementation
	public Activity getParent() {
		// Returns the mParent field the platform set on the real activity, so a child started by
		// an ActivityGroup reports the group that hosts it.
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
