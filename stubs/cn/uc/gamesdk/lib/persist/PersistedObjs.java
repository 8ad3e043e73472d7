// Replacement for the SDK library: a persistent key/value store in its own SharedPreferences file
// on the module's context; Parcelables and Bundles are kept as their marshalled Parcel (Base64).
package cn.uc.gamesdk.lib.persist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class PersistedObjs {
	private static final PersistedObjs INSTANCE = new PersistedObjs();

	public static PersistedObjs getInstance() {
		return INSTANCE;
	}

	private SharedPreferences pref() {
		return FrameworkFacade.getContext().getSharedPreferences("persisted_objs", Context.MODE_PRIVATE);
	}

	private ClassLoader loader() {
		ClassLoader loader = FrameworkFacade.getContext().getClassLoader();
		return loader != null ? loader : PersistedObjs.class.getClassLoader();
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String def) {
		try {
			return pref().getString(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}

	public void putString(String key, String value) {
		pref().edit().putString(key, value).apply();
	}

	public long getLong(String key) {
		return getLong(key, 0L);
	}

	public long getLong(String key, long def) {
		try {
			return pref().getLong(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}

	public void putLong(String key, long value) {
		pref().edit().putLong(key, value).apply();
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int def) {
		try {
			return pref().getInt(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}

	public void putInt(String key, int value) {
		pref().edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean def) {
		try {
			return pref().getBoolean(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}

	public void putBoolean(String key, boolean value) {
		pref().edit().putBoolean(key, value).apply();
	}

	public Parcelable getParcelable(String key) {
		Parcel parcel = read(key);
		if (parcel == null) {
			return null;
		}
		try {
			return parcel.readParcelable(loader());
		} catch (RuntimeException e) {
			return null;
		} finally {
			parcel.recycle();
		}
	}

	public void putParcelable(String key, Parcelable value) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(value, 0);
		write(key, parcel);
	}

	public Bundle getBundle(String key) {
		Parcel parcel = read(key);
		if (parcel == null) {
			return null;
		}
		try {
			return parcel.readBundle(loader());
		} catch (RuntimeException e) {
			return null;
		} finally {
			parcel.recycle();
		}
	}

	public void putBundle(String key, Bundle value) {
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(value);
		write(key, parcel);
	}

	private void write(String key, Parcel parcel) {
		try {
			putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
		} finally {
			parcel.recycle();
		}
	}

	private Parcel read(String key) {
		String text = getString(key, null);
		if (text == null) {
			return null;
		}
		byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		parcel.setDataPosition(0);
		return parcel;
	}
}
