/*
 * Keeps one shared registry of activities, keyed by class name and reached through getInstance, so
 * an activity can be found by its class and exit can finish every registered one.
 */
package General.System;

import General.R.Inter;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MyActivity {
	/**
	 * Holds one entry per class name, so adding a second instance of the same class replaces the
	 * first.
	 */
	private Map<String, Activity> activityList = new HashMap<String, Activity>();

	// 获取工具类对象
	private volatile static MyActivity instance;

	public static synchronized MyActivity getInstance() {
		if (instance == null)
			instance = new MyActivity();
		return instance;
	}

	public Activity getActivity(
			@SuppressWarnings("rawtypes") Class activity) {
		Inter.initInter();
		return activityList.get(activity.getName());
	}

	public void addActivity(Activity activity) {
		Inter.initInter();
		activityList.put(activity.getClass().getName(), activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity.getClass().getName());
	}

	public void exit(Context mcontext) {
		for (Map.Entry<String, Activity> e : activityList.entrySet()) {
			Activity a = e.getValue();
			if (a != null) {
				a.finish();
			}
		}
	}
}
