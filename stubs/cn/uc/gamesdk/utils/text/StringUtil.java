// Replacement for the SDK library: null-safe string helpers.
package cn.uc.gamesdk.utils.text;

public final class StringUtil {
	private StringUtil() {
	}

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True when every string given is neither null nor "". */
	public static boolean isNotEmpty(String... strings) {
		if (strings == null) {
			return false;
		}
		for (String s : strings) {
			if (isEmpty(s)) {
				return false;
			}
		}
		return true;
	}

	/** True for null, "" or the text "null". */
	public static boolean isNullOrEmpty(String s) {
		return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String ensureNotNull(String s) {
		return s == null ? "" : s;
	}

	public static String ensureNotEmpty(String s, String def) {
		return isEmpty(s) ? def : s;
	}

	/** The first maxLen characters followed by ellipsis when s is longer; "" for null. */
	public static String subString(String s, int maxLen, String ellipsis) {
		if (s == null) {
			return "";
		}
		if (s.length() <= maxLen) {
			return s;
		}
		return s.substring(0, maxLen) + (ellipsis == null ? "" : ellipsis);
	}
}
