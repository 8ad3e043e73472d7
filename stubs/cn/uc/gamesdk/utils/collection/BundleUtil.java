// Replacement for the SDK library: null-safe Bundle getters with defaults.
package cn.uc.gamesdk.utils.collection;

import android.os.Bundle;

public final class BundleUtil {
	private BundleUtil() {
	}

	public static String getString(Bundle bundle, String key, String def) {
		return bundle == null ? def : bundle.getString(key, def);
	}

	public static boolean getBoolean(Bundle bundle, String key, boolean def) {
		return bundle == null ? def : bundle.getBoolean(key, def);
	}
}
