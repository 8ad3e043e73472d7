// Replacement for the SDK library: checks that a brand installer filled every static field of a
// class.
package cn.uc.gamesdk.lib.sdk.brand;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BrandUtil {

	public static boolean isPrepared(Class<?> clazz) {
		return invalidFieldName(clazz) == null;
	}

	/** The name of the first static field still null, or null when all are set. */
	public static String invalidFieldName(Class<?> clazz) {
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.getType().isPrimitive()) {
				continue;
			}
			try {
				field.setAccessible(true);
				if (field.get(null) == null) {
					return field.getName();
				}
			} catch (Exception e) {
				return field.getName();
			}
		}
		return null;
	}
}
