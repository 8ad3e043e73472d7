// Replacement for the SDK library: the older name of the module's logger; hands on to
// cn.uc.gamesdk.lib.log.UCLog.
package cn.uc.gamesdk.utils.log;

public class UCLog {

	public static void debug(String tag, String method, String msg) {
		cn.uc.gamesdk.lib.log.UCLog.debug(tag, method, msg);
	}

	public static void warn(String tag, String method, String msg) {
		cn.uc.gamesdk.lib.log.UCLog.warn(tag, method, msg);
	}
}
