// Replacement for the SDK library: debug checks. A failed check is logged with its stack trace
// and does not stop the caller.
package cn.uc.gamesdk.utils.base;

import cn.uc.gamesdk.lib.log.UCLog;

public class Check {

	public static void d(boolean condition) {
		d(condition, null);
	}

	public static void d(boolean condition, Object msg) {
		if (!condition) {
			fail(msg == null ? "check failed" : String.valueOf(msg), new AssertionError(msg));
		}
	}

	public static void d(Throwable t) {
		fail(String.valueOf(t), t);
	}

	public static void assertTrue(boolean condition) {
		d(condition, null);
	}

	public static void assertTrue(boolean condition, String msg) {
		d(condition, msg);
	}

	public static void mustNotNull(Object o) {
		d(o != null, "must not be null");
	}

	public static void mustNotNull(Object o, String msg) {
		d(o != null, msg);
	}

	private static void fail(String msg, Throwable t) {
		UCLog.error("Check", "", msg, t);
	}
}
