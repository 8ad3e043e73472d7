// Replacement for the SDK library: number parsing with a default.
package cn.uc.gamesdk.utils.math;

public final class NumberUtil {
	private NumberUtil() {
	}

	public static long toLong(String s, long def) {
		if (s == null) {
			return def;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
