// Replacement for the SDK shell: bean <-> JSON through Gson.
package cn.uc.gamesdk.shell.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	private static final Gson GSON = new Gson();

	/** The bean as a JSONObject; null for a null bean or one that is no JSON object. */
	public static JSONObject beanToJson(Object bean) {
		if (bean == null) {
			return null;
		}
		try {
			return new JSONObject(GSON.toJson(bean));
		} catch (JSONException e) {
			return null;
		}
	}

	/** The bean read from json; null when json is null or not valid for the class. */
	public static <T> T jsonToBean(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
