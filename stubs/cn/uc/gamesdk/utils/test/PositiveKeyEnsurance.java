// Replacement for the SDK library: a debug check that the int key constants of a class are
// positive and distinct; offenders are logged.
package cn.uc.gamesdk.utils.test;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class PositiveKeyEnsurance {
	private final String className;

	public PositiveKeyEnsurance(String className) {
		this.className = className;
	}

	public void ensure() {
		Map<Integer, String> seen = new HashMap<Integer, String>();
		try {
			for (Field f : Class.forName(className).getDeclaredFields()) {
				int m = f.getModifiers();
				if (f.getType() != int.class || !Modifier.isStatic(m) || !Modifier.isFinal(m)) {
					continue;
				}
				f.setAccessible(true);
				int key = f.getInt(null);
				if (key <= 0) {
					Log.e("PositiveKeyEnsurance", className + "." + f.getName() + " = " + key + " is not positive");
				}
				String other = seen.put(key, f.getName());
				if (other != null) {
					Log.e("PositiveKeyEnsurance", className + "." + f.getName() + " repeats " + other + " = " + key);
				}
			}
		} catch (Exception e) {
			Log.e("PositiveKeyEnsurance", "cannot check " + className, e);
		}
	}
}
