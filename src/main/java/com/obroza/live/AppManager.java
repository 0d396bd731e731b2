/*
 * Keeps every activity that registers itself in one process-wide stack, so that AppExit can finish
 * them all and then kill the process. addActivity and AppExit share the stack under the
 * singleton's lock. Before pushing a new activity, addActivity prunes entries that are already
 * finishing or destroyed.
 */
package com.obroza.live;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of open activities, so the app can close them all on exit.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			// isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check; on
			// older devices only isFinishing prunes an entry.
			if (a == null || a.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed())) {
				it.remove();
			}
		}
		activityStack.add(activity);
	}

	/**
	 * Finishes every activity on the stack and ends the process (退出应用). The process must end
	 * too: MainActivity starts itself again from onDestroy when it is the task root.
	 */
	public synchronized void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
