// Stand-in for the companion app's launcher (its download/install runs in the host): keeps the
// callbacks and binding the module hands it and drops them on unbind/reset; each call is logged.
package cn.uc.gamesdk.lib.ng;

import cn.uc.gamesdk.lib.log.UCLog;

public class LauncherController {
	private static final LauncherController sInstance = new LauncherController();

	private Object mInstallCallback;
	private Object mAskViewHandler;
	private Object mOwner;
	private boolean mAutoLaunchOnInstall = true;

	public static LauncherController instance() {
		return sInstance;
	}

	public synchronized void onStopClick() {
		UCLog.debug("Launcher", "onStopClick", "download stopped");
	}

	public synchronized void setApkInstallCallback(Object cb) {
		mInstallCallback = cb;
	}

	public synchronized void setAutoLaunchOnInstall(boolean auto) {
		mAutoLaunchOnInstall = auto;
	}

	public synchronized void setPersonalAskViewHandler(Object handler) {
		mAskViewHandler = handler;
	}

	public synchronized void bind(Object owner) {
		mOwner = owner;
		UCLog.debug("Launcher", "bind", String.valueOf(owner));
	}

	public synchronized void unbind(Object owner) {
		if (mOwner == owner) {
			mOwner = null;
		}
		UCLog.debug("Launcher", "unbind", String.valueOf(owner));
	}

	public synchronized void reset() {
		mInstallCallback = null;
		mAskViewHandler = null;
		mOwner = null;
		mAutoLaunchOnInstall = true;
		UCLog.debug("Launcher", "reset", "");
	}
}
