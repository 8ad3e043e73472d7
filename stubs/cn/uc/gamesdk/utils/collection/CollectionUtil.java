// Replacement for the SDK library: null-safe collection helpers.
package cn.uc.gamesdk.utils.collection;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtil {
	private CollectionUtil() {
	}

	public interface Predicate<T> {
		boolean test(T object);
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Object[] a) {
		return a == null || a.length == 0;
	}

	public static <T> boolean contains(T[] array, T value) {
		if (array != null) {
			for (T t : array) {
				if (t == null ? value == null : t.equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first element, or null for an empty or null list. */
	public static <T> T head(List<T> list) {
		return isEmpty(list) ? null : list.get(0);
	}

	public static <T> void removeIf(Collection<T> c, Predicate<? super T> predicate) {
		if (c == null) {
			return;
		}
		for (Iterator<T> it = c.iterator(); it.hasNext();) {
			if (predicate.test(it.next())) {
				it.remove();
			}
		}
	}

	/** Moves the elements [from, to) of list into out (when out is not null). */
	public static <T> void removeRangeTo(List<T> list, int from, int to, List<T> out) {
		if (list == null) {
			return;
		}
		to = Math.min(to, list.size());
		if (from >= to) {
			return;
		}
		List<T> range = list.subList(from, to);
		if (out != null) {
			out.addAll(range);
		}
		range.clear();
	}
}
