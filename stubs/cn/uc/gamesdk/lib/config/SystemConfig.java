// Replacement for the SDK library: typed system config items. An item's JSON is asked of the host
// with message get_syscfg (config_request_name -> data.config_response_value, as ConfigRouter
// reads it) and stored in the app's preferences, so the last answer stays when the host has none;
// the bean is its default instance overlaid with that JSON (Gson), never null.
package cn.uc.gamesdk.lib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class SystemConfig {
	private static final SystemConfig INSTANCE = new SystemConfig();
	private final Gson gson = new Gson();

	public static SystemConfig instance() {
		return INSTANCE;
	}

	/** The item named by the class's @ConfigObj (its simple name without one). */
	public <T> T get(Class<T> type) {
		ConfigObj item = type.getAnnotation(ConfigObj.class);
		return get(item != null ? item.value() : type.getSimpleName(), type);
	}

	public <T> T get(String key, Class<T> type) {
		String json = value(key);
		T result = null;
		if (json != null) {
			try {
				result = gson.fromJson(json, type);
			} catch (JsonParseException e) {
				Log.w("SystemConfig", key + " is not a " + type.getSimpleName() + ": " + json);
			}
		}
		return result != null ? result : gson.fromJson("{}", type);
	}

	private String value(String key) {
		Bundle request = new Bundle();
		request.putString("config_request_name", key);
		Bundle response = FrameworkFacade.sendMessageSync("get_syscfg", request);
		Bundle data = response != null ? response.getBundle("data") : null;
		String value = data != null ? data.getString("config_response_value") : null;
		Context context = FrameworkFacade.getContext();
		if (context == null) {
			return TextUtils.isEmpty(value) ? null : value;
		}
		SharedPreferences store = context.getSharedPreferences("syscfg", Context.MODE_PRIVATE);
		if (TextUtils.isEmpty(value)) {
			return store.getString(key, null);
		}
		store.edit().putString(key, value).apply();
		return value;
	}
}
