/*
 * Keeps two lists of open activities so a group of screens can be closed together: one for general
 * screens, one for the adjust flow. Registering drops entries that are already finishing and
 * ignores duplicates. The finish methods call finish only on activities not already finishing and
 * then forget them. Only the named-keep variant leaves some entries registered.
 */
package com.bc.ggj.teacher.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：登记打开的 Activity，以便一次关掉一串页面。
 * 两个栈：addActivity 登记的普通页面（设置、购买场地流程），adjustActivity 登记的调课流程页面。
 */
public class ActivityStack {

	/** 唯一实例，类加载时即创建，调用方可直接读 */
	public static ActivityStack instance = new ActivityStack();

	/**
	 * Entries stay referenced until pruned as finishing on a later add or removed by a finish
	 * call.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	private final List<Activity> adjustActivities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return instance;
	}

	/** 登记一个页面；已关闭的页面顺便移除 */
	public void addActivity(Activity activity) {
		// Pruning on each add stops the list from filling with activities that have already
		// finished.
		removeFinished(activities);
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 关闭登记过的全部页面 */
	public void finishActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/**
	 * 关闭登记过的页面，但保留类名在 names 里的页面。
	 * names 可写类的简单名（"SiteStateActivity"）或完整类名。
	 */
	public void finishActivities(String[] names) {
		// A null names keeps nothing, so every registered activity is finished.
		List<String> keep = names == null ? new ArrayList<String>() : Arrays.asList(names);
		// Iterates over a copy because entries are removed from activities inside the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			Class<?> cls = activity.getClass();
			// Matching is on the exact runtime class by simple or full name; a subclass of a
			// listed class is finished unless its own name is listed.
			if (keep.contains(cls.getSimpleName()) || keep.contains(cls.getName())) {
				continue;
			}
			if (!activity.isFinishing()) {
				activity.finish();
			}
			activities.remove(activity);
		}
	}

	/** 登记一个调课流程的页面 */
	public void adjustActivity(Activity activity) {
		removeFinished(adjustActivities);
		if (!adjustActivities.contains(activity)) {
			adjustActivities.add(activity);
		}
	}

	/** 关闭调课流程登记过的全部页面 */
	public void finishAdjustActivities() {
		for (Activity activity : new ArrayList<Activity>(adjustActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		adjustActivities.clear();
	}

	/**
	 * Removal uses equals, which for activities is identity.
	 */
	private static void removeFinished(List<Activity> list) {
		for (Activity activity : new ArrayList<Activity>(list)) {
			if (activity.isFinishing()) {
				list.remove(activity);
			}
		}
	}
}
