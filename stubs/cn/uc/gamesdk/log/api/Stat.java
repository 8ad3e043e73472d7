// Replacement for the SDK library: statistics events. A committed event is recorded (committed())
// and logged; what the builder was given is kept as key/values, the builder's own dimensions
// under keys starting with '@'.
package cn.uc.gamesdk.log.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Stat {
	private static final List<Map<String, String>> sCommitted = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	protected final Map<String, String> mValues = new LinkedHashMap<String, String>();

	protected Stat(String kind, String value) {
		mValues.put(kind, value);
	}

	public static BizStat biz(long id) {
		return new BizStat(id);
	}

	public static TechStat ctCore() {
		return new TechStat("core");
	}

	public static TechStat ctGeneral() {
		return new TechStat("general");
	}

	public static TechStat ctForced() {
		return new TechStat("forced");
	}

	/** The events committed so far, oldest first. */
	public static List<Map<String, String>> committed() {
		synchronized (sCommitted) {
			return new ArrayList<Map<String, String>>(sCommitted);
		}
	}

	public Stat add(String key, String value) {
		mValues.put(key, value);
		return this;
	}

	public Stat add(String key, int value) {
		return add(key, String.valueOf(value));
	}

	public Stat add(String key, long value) {
		return add(key, String.valueOf(value));
	}

	public Stat add(String key, boolean value) {
		return add(key, String.valueOf(value));
	}

	public Stat add(Map<String, String> values) {
		if (values != null) {
			mValues.putAll(values);
		}
		return this;
	}

	public void commit() {
		Map<String, String> event = new LinkedHashMap<String, String>(mValues);
		sCommitted.add(event);
		Log.i("Stat", event.toString());
	}

	@Override
	public String toString() {
		return mValues.toString();
	}
}
