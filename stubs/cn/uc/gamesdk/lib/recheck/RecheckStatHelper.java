// Replacement for the SDK library: remembers which UI and view started a re-check, for its
// statistics.
package cn.uc.gamesdk.lib.recheck;

import cn.uc.gamesdk.lib.log.UCLog;

public class RecheckStatHelper {
	private static final RecheckStatHelper sInstance = new RecheckStatHelper();

	private volatile int mUI = -1;
	private volatile int mView = -1;

	public static RecheckStatHelper instance() {
		return sInstance;
	}

	public void setUI(int ui) {
		mUI = ui;
		UCLog.debug("Recheck", "setUI", String.valueOf(ui));
	}

	public void setView(int view) {
		mView = view;
		UCLog.debug("Recheck", "setView", String.valueOf(view));
	}

	public int getView() {
		return mView;
	}
}
