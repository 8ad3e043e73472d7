// Replacement for the SDK library: the module's logger. Every call goes to android.util.Log (under
// Robolectric, ShadowLog keeps them); the level comes from the Java system property
// account.log.level (a Level name, default INFO).
package cn.uc.gamesdk.lib.log;

import android.util.Log;

public class UCLog {

	public enum Level {
		NONE, ERROR, WARN, INFO, DEBUG, VERBOSE
	}

	public static int logLevel() {
		try {
			return Level.valueOf(System.getProperty("account.log.level", "INFO")).ordinal();
		} catch (IllegalArgumentException e) {
			return Level.INFO.ordinal();
		}
	}

	public static boolean logDebug() {
		return logLevel() >= Level.DEBUG.ordinal();
	}

	public static void debug(String msg) {
		log(Log.DEBUG, "UCLog", null, msg, null, null);
	}

	public static void debug(String tag, String msg) {
		log(Log.DEBUG, tag, null, msg, null, null);
	}

	public static void debug(String tag, String method, String msg) {
		log(Log.DEBUG, tag, method, msg, null, null);
	}

	public static void debug(String tag, String method, String msg, String extra) {
		log(Log.DEBUG, tag, method, msg, extra, null);
	}

	public static void info(String msg) {
		log(Log.INFO, "UCLog", null, msg, null, null);
	}

	public static void info(String tag, String msg) {
		log(Log.INFO, tag, null, msg, null, null);
	}

	public static void info(String tag, String method, String msg) {
		log(Log.INFO, tag, method, msg, null, null);
	}

	public static void info(String tag, String method, String msg, String extra) {
		log(Log.INFO, tag, method, msg, extra, null);
	}

	public static void warn(String msg) {
		log(Log.WARN, "UCLog", null, msg, null, null);
	}

	public static void warn(String tag, String msg) {
		log(Log.WARN, tag, null, msg, null, null);
	}

	public static void warn(String tag, String method, String msg) {
		log(Log.WARN, tag, method, msg, null, null);
	}

	public static void warn(String tag, String method, String msg, String extra) {
		log(Log.WARN, tag, method, msg, extra, null);
	}

	public static void error(String tag, String msg) {
		log(Log.ERROR, tag, null, msg, null, null);
	}

	public static void error(String tag, String method, String msg) {
		log(Log.ERROR, tag, method, msg, null, null);
	}

	public static void error(String tag, String method, String msg, Throwable t) {
		log(Log.ERROR, tag, method, msg, null, t);
	}

	/** level: the caller's severity, kept in the text. */
	public static void error(String tag, String method, String msg, Throwable t, int level) {
		log(Log.ERROR, tag, method, msg, "level " + level, t);
	}

	private static void log(int priority, String tag, String method, String msg, String extra, Throwable t) {
		StringBuilder sb = new StringBuilder();
		if (method != null && method.length() > 0) {
			sb.append('[').append(method).append("] ");
		}
		sb.append(msg);
		if (extra != null && extra.length() > 0) {
			sb.append(" (").append(extra).append(')');
		}
		if (t != null) {
			sb.append('\n').append(Log.getStackTraceString(t));
		}
		Log.println(priority, tag == null || tag.length() == 0 ? "UCLog" : tag, sb.toString());
	}
}
