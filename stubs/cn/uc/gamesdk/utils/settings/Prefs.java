// Replacement for the SDK library: typed access to the application's default SharedPreferences
// (on the module's context), so values survive a restart of the module.
package cn.uc.gamesdk.utils.settings;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public final class Prefs {
	private Prefs() {
	}

	public static SharedPreferences applicationDefaultPref(Context ctx) {
		return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	private static SharedPreferences pref() {
		return applicationDefaultPref(FrameworkFacade.getContext());
	}

	public static boolean contains(String key) {
		return pref().contains(key);
	}

	public static String get(String key, String def) {
		try {
			return pref().getString(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}

	public static boolean get(String key, boolean def) {
		try {
			return pref().getBoolean(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}

	public static int get(String key, int def) {
		try {
			return pref().getInt(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}

	public static void put(String key, String value) {
		pref().edit().putString(key, value).apply();
	}

	public static void put(String key, boolean value) {
		pref().edit().putBoolean(key, value).apply();
	}

	public static void put(String key, int value) {
		pref().edit().putInt(key, value).apply();
	}

	public static void remove(String key) {
		pref().edit().remove(key).apply();
	}
}
