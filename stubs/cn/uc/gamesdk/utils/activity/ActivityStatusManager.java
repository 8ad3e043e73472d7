// Replacement for the SDK library: tracks the app's activities (lifecycle callbacks) to tell
// foreground from background and to know the resumed Activity.
package cn.uc.gamesdk.utils.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class ActivityStatusManager implements Application.ActivityLifecycleCallbacks {

	public interface AppStatusListener {
		void onAppIntoForeground();

		void onAppIntoBackground();
	}

	private static ActivityStatusManager sInstance;

	private final List<AppStatusListener> listeners = new ArrayList<AppStatusListener>();
	private WeakReference<Activity> resumed;
	private int started;
	private Application application;

	public static synchronized ActivityStatusManager getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityStatusManager();
		}
		sInstance.attach();
		return sInstance;
	}

	/** Registers with the module's Application once the framework has a context. */
	private void attach() {
		Context ctx = FrameworkFacade.getContext();
		Context app = ctx == null ? null : ctx.getApplicationContext();
		if (app instanceof Application && app != application) {
			if (application != null) {
				application.unregisterActivityLifecycleCallbacks(this);
			}
			application = (Application) app;
			application.registerActivityLifecycleCallbacks(this);
			Activity top = ActivityDetector.fromActivityThread();
			if (top != null) {
				resumed = new WeakReference<Activity>(top);
				started = 1;
			}
		}
	}

	public boolean isAppForeground() {
		return started > 0;
	}

	public void registerAppStatusListener(AppStatusListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterAppStatusListener(AppStatusListener listener) {
		listeners.remove(listener);
	}

	/** The Activity last resumed and not paused since, or null. */
	Activity getResumedActivity() {
		Activity a = resumed == null ? null : resumed.get();
		return a == null || a.isFinishing() ? null : a;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (started++ == 0) {
			for (AppStatusListener l : new ArrayList<AppStatusListener>(listeners)) {
				l.onAppIntoForeground();
			}
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		resumed = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (getResumedActivity() == activity) {
			resumed = null;
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (started > 0 && --started == 0) {
			for (AppStatusListener l : new ArrayList<AppStatusListener>(listeners)) {
				l.onAppIntoBackground();
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
