// Replacement for the SDK library: a floating window over the top Activity (added through that
// Activity's WindowManager); with setAlwaysTopOnActivity(true) it moves to each Activity resumed later.
package cn.uc.gamesdk.lib.ui.view.floater;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.utils.activity.ActivityDetector;

public abstract class WindowView {
	private View contentView;
	private Activity hostActivity;
	private boolean showing;
	private boolean alwaysTop;
	private Application application;

	private final Application.ActivityLifecycleCallbacks follower = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityResumed(Activity activity) {
			if (showing && alwaysTop && activity != hostActivity) {
				detach();
				attachTo(activity, true);
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (activity == hostActivity) {
				detach();
				if (!alwaysTop) {
					hide(false);
				}
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	};

	/** The window's content; reAttach is true when it is rebuilt on another Activity. */
	protected abstract View generateContentView(Context context, boolean reAttach);

	/** Application window of the host Activity, not focusable, wrapping its content. */
	protected WindowManager.LayoutParams generateLayoutParams() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		return lp;
	}

	/** Called after the window has been hidden. */
	protected void onHide() {
	}

	public boolean isShowing() {
		return showing;
	}

	public void showOnTopActivity() {
		Activity top = ActivityDetector.getTopActivityByReflection();
		if (top == null) {
			return;
		}
		detach();
		follow(true);
		attachTo(top, false);
	}

	public void setAlwaysTopOnActivity(boolean alwaysTop) {
		this.alwaysTop = alwaysTop;
	}

	public void hide(boolean animate) {
		if (!showing) {
			return;
		}
		showing = false;
		detach();
		follow(false);
		onHide();
	}

	private void attachTo(Activity activity, boolean reAttach) {
		showing = true;
		hostActivity = activity;
		View view = generateContentView(activity, reAttach);
		// generateContentView may have hidden the window already
		if (!showing || view == null) {
			return;
		}
		activity.getWindowManager().addView(view, generateLayoutParams());
		contentView = view;
	}

	private void detach() {
		if (contentView != null && hostActivity != null) {
			try {
				hostActivity.getWindowManager().removeViewImmediate(contentView);
			} catch (RuntimeException e) {
				// 宿主窗口已销毁
			}
		}
		contentView = null;
	}

	private void follow(boolean on) {
		Context app = FrameworkFacade.getContext().getApplicationContext();
		if (on && application == null && app instanceof Application) {
			application = (Application) app;
			application.registerActivityLifecycleCallbacks(follower);
		} else if (!on && application != null) {
			application.unregisterActivityLifecycleCallbacks(follower);
			application = null;
		}
	}
}
