// Replacement for the SDK library: small org.json helpers.
package cn.uc.gamesdk.utils.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
	private JsonUtil() {
	}

	/** A JSON object of the pairs key1, value1, key2, value2, ... (null values are left out). */
	public static JSONObject build(Object... keyValues) {
		JSONObject json = new JSONObject();
		safePut(json, keyValues);
		return json;
	}

	/** The JSON object the text holds, or null. */
	public static JSONObject from(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The JSON array the text holds, or null. */
	public static JSONArray createJsonArray(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** Puts the pairs key1, value1, ... into the object; a pair that cannot be put is skipped. */
	public static void safePut(JSONObject json, Object... keyValues) {
		if (json == null || keyValues == null) {
			return;
		}
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			try {
				json.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
			} catch (JSONException e) {
				// skipped
			}
		}
	}
}
