// Replacement for the SDK library: keeps the latest object of each observable class and tells that
// class's observers when setObservableCache brings one that differs from it (compareWithCache).
package cn.uc.gamesdk.lib.cache;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheObserverController {
	private static final CacheObserverController INSTANCE = new CacheObserverController();

	public interface CacheObservable {
		boolean compareWithCache(CacheObservable cache);
	}

	public interface CachedObjectObserver<T> {
		void onObjectUpdate(T object);
	}

	private final Map<Class<?>, CacheObservable> cache = new HashMap<Class<?>, CacheObservable>();
	private final Map<Class<?>, List<CachedObjectObserver<?>>> observers = new HashMap<Class<?>, List<CachedObjectObserver<?>>>();

	public static CacheObserverController getInstance() {
		return INSTANCE;
	}

	/** Registers the observer for the object's class (taken from the observer's type when object is null). */
	public synchronized <T extends CacheObservable> void addObjectObserver(T object, CachedObjectObserver<T> observer) {
		Class<?> type = object != null ? object.getClass() : observedType(observer);
		if (type == null) {
			return;
		}
		if (object != null && !cache.containsKey(type)) {
			cache.put(type, object);
		}
		List<CachedObjectObserver<?>> list = observers.get(type);
		if (list == null) {
			list = new ArrayList<CachedObjectObserver<?>>();
			observers.put(type, list);
		}
		list.add(observer);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void setObservableCache(CacheObservable object) {
		if (object == null) {
			return;
		}
		List<CachedObjectObserver<?>> toTell;
		synchronized (this) {
			CacheObservable old = cache.get(object.getClass());
			if (old != null && object.compareWithCache(old)) {
				return;
			}
			cache.put(object.getClass(), object);
			List<CachedObjectObserver<?>> list = observers.get(object.getClass());
			toTell = list == null ? new ArrayList<CachedObjectObserver<?>>() : new ArrayList<CachedObjectObserver<?>>(list);
		}
		for (CachedObjectObserver observer : toTell) {
			observer.onObjectUpdate(object);
		}
	}

	private static Class<?> observedType(Object observer) {
		for (Class<?> c = observer.getClass(); c != null; c = c.getSuperclass()) {
			for (Type t : c.getGenericInterfaces()) {
				if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == CachedObjectObserver.class) {
					Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
					return arg instanceof Class ? (Class<?>) arg : null;
				}
			}
		}
		return null;
	}
}
