package com.dratavik.hhmusic.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import android.app.Activity;

/**
 * Stack of the open activities, so a screen can close others. getAppManager and getInstance are
 * the same singleton; the finish* names below are aliases used by different screens.
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}

	/** Finishes the most recently added activity. */
	public void finishActivity() {
		if (!activities.isEmpty()) {
			finishActivity(activities.lastElement());
		}
	}

	public void finishCurrentActivity() {
		finishActivity();
	}

	public void finishTopActivity() {
		finishActivity();
	}

	public void finishActivities() {
		finishActivity();
	}

	/** Finishes every activity whose simple class name is given. */
	public void finishActivities(String... simpleNames) {
		List<String> names = Arrays.asList(simpleNames);
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (names.contains(activity.getClass().getSimpleName())) {
				finishActivity(activity);
			}
		}
	}

	/** Finishes every activity except keep (null keeps none). */
	public void finishAllActivity(Activity keep) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity != keep) {
				finishActivity(activity);
			}
		}
	}

	public void finishAllActivity() {
		finishAllActivity(null);
	}

	public void finishAll() {
		finishAllActivity(null);
	}

	public void finishAllActivities() {
		finishAllActivity(null);
	}
}
