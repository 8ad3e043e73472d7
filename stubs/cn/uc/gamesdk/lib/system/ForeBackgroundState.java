// Replacement for the SDK library: whether the app is in the foreground (0) or the background (1),
// followed through the application's activity lifecycle.
package cn.uc.gamesdk.lib.system;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.uc.gamesdk.lib.pattern.Observable;
import cn.uc.gamesdk.utils.base.AppContextHelper;

public class ForeBackgroundState extends Observable<Integer> {
	public static final int FOREGROUND = 0;
	public static final int BACKGROUND = 1;

	private static ForeBackgroundState sInstance;

	private int mStarted;

	public static synchronized ForeBackgroundState instance() {
		if (sInstance == null) {
			sInstance = new ForeBackgroundState();
		}
		return sInstance;
	}

	private ForeBackgroundState() {
		set(BACKGROUND);
		Application app = AppContextHelper.application();
		if (app != null) {
			app.registerActivityLifecycleCallbacks(new Callbacks());
		}
	}

	private class Callbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityStarted(Activity activity) {
			if (++mStarted == 1) {
				set(FOREGROUND);
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (mStarted > 0 && --mStarted == 0) {
				set(BACKGROUND);
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
