// Replacement for the SDK library: reflective construction.
package cn.uc.gamesdk.utils.reflect;

import java.lang.reflect.Constructor;

public final class ReflectionUtils {
	private ReflectionUtils() {
	}

	/** A new instance through the no-argument constructor, or null when it cannot be made. */
	public static <T> T construct(Class<T> type) {
		return construct(type, new Class<?>[0], new Object[0]);
	}

	/** A new instance through the constructor with these parameter types, or null when it cannot be made. */
	public static <T> T construct(Class<T> type, Class<?>[] parameterTypes, Object[] args) {
		if (type == null) {
			return null;
		}
		try {
			Constructor<T> constructor = type.getDeclaredConstructor(parameterTypes);
			constructor.setAccessible(true);
			return constructor.newInstance(args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
