// Replacement for the SDK library: an int-keyed map of values handed between screens and
// controllers. obtain() takes one from a small pool and recycle() clears it and puts it back;
// bolt() makes one outside the pool, for a receiver that keeps it (recycle leaves it alone).
package cn.uc.gamesdk.lib.collection;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class Params {
	private static final int POOL_MAX = 16;
	private static final Object POOL_LOCK = new Object();
	private static Params sPool;
	private static int sPoolSize;

	private final Map<Integer, Object> values = new HashMap<Integer, Object>();
	private boolean pooled;
	private Params next;

	private Params() {
	}

	public static Params obtain() {
		Params p = null;
		synchronized (POOL_LOCK) {
			if (sPool != null) {
				p = sPool;
				sPool = p.next;
				p.next = null;
				sPoolSize--;
			}
		}
		if (p == null) {
			p = new Params();
		}
		p.pooled = true;
		return p;
	}

	/** A pooled copy of the given params (empty for null). */
	public static Params obtain(Params source) {
		Params p = obtain();
		if (source != null) {
			p.values.putAll(source.values);
		}
		return p;
	}

	public static Params obtain(int key, Object value) {
		return obtain().put(key, value);
	}

	public static Params bolt() {
		return new Params();
	}

	public static Params bolt(Params source) {
		Params p = new Params();
		if (source != null) {
			p.values.putAll(source.values);
		}
		return p;
	}

	public static Params bolt(int key, Object value) {
		return new Params().put(key, value);
	}

	/** params.get(key, def), or def when params is null. */
	public static <T> T get(Params params, int key, T def) {
		return params == null ? def : params.get(key, def);
	}

	public Params put(int key, Object value) {
		values.put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(int key) {
		return (T) values.get(key);
	}

	/** The value under key, or def when there is none. */
	@SuppressWarnings("unchecked")
	public <T> T get(int key, T def) {
		return values.containsKey(key) ? (T) values.get(key) : def;
	}

	/**
	 * The value under key as the given type; JSON text, JSON values and beans are converted with
	 * Gson. A null type (get(key, null) comes here) gives the value as it is.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(int key, Type type) {
		Object value = values.get(key);
		if (value == null || type == null || TypeToken.get(type).getRawType().isInstance(value)) {
			return (T) value;
		}
		Gson gson = new Gson();
		String json = value instanceof String || value instanceof JSONObject || value instanceof JSONArray
				? value.toString() : gson.toJson(value);
		return (T) gson.fromJson(json, type);
	}

	public boolean containsKey(int key) {
		return values.containsKey(key);
	}

	public Object remove(int key) {
		return values.remove(key);
	}

	public void recycle() {
		if (!pooled) {
			return;
		}
		pooled = false;
		values.clear();
		synchronized (POOL_LOCK) {
			if (sPoolSize < POOL_MAX) {
				next = sPool;
				sPool = this;
				sPoolSize++;
			}
		}
	}

	@Override
	public String toString() {
		return "Params" + values;
	}
}
