// Replacement for the SDK library: finds the process's top (resumed) Activity.
package cn.uc.gamesdk.utils.activity;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

public class ActivityDetector {

	/** The resumed Activity: the one tracked by ActivityStatusManager, else read off ActivityThread. */
	public static Activity getTopActivityByReflection() {
		Activity tracked = ActivityStatusManager.getInstance().getResumedActivity();
		if (tracked != null) {
			return tracked;
		}
		return fromActivityThread();
	}

	/** The last Activity that ActivityThread holds as not paused. */
	static Activity fromActivityThread() {
		try {
			Class<?> atClass = Class.forName("android.app.ActivityThread");
			Object thread = atClass.getMethod("currentActivityThread").invoke(null);
			Field activitiesField = atClass.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			Map<?, ?> records = (Map<?, ?>) activitiesField.get(thread);
			Activity found = null;
			for (Object record : records.values()) {
				Field pausedField = record.getClass().getDeclaredField("paused");
				Field activityField = record.getClass().getDeclaredField("activity");
				pausedField.setAccessible(true);
				activityField.setAccessible(true);
				Activity activity = (Activity) activityField.get(record);
				if (activity != null && !activity.isFinishing() && !pausedField.getBoolean(record)) {
					found = activity;
				}
			}
			return found;
		} catch (Throwable t) {
			return null;
		}
	}
}
