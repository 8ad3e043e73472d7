// Replacement for the SDK library: a thin Gson wrapper.
package cn.uc.gamesdk.lib.json;

import com.google.gson.Gson;

public final class GsonUtil {
	private static final Gson GSON = new Gson();

	private GsonUtil() {
	}

	/** The bean, or null for empty or malformed JSON. */
	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return GSON.fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
