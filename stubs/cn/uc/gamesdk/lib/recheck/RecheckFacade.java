// Replacement for the SDK library: the pending re-check (risk verification) task of a login.
package cn.uc.gamesdk.lib.recheck;

import cn.uc.gamesdk.lib.log.UCLog;

public class RecheckFacade {
	private static volatile boolean sCancelled;

	/** Cancels the pending re-check; byUser tells whether the user's own action cancelled it. */
	public static void cancelRecheckTask(boolean byUser) {
		sCancelled = true;
		UCLog.debug("Recheck", "cancelRecheckTask", "byUser=" + byUser);
	}
}
