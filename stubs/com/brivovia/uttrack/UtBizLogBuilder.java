// Replacement for the tracking library: builds a tracking event; commit records it (committed())
// and logs it.
package com.brivovia.uttrack;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UtBizLogBuilder {
	private static final List<Map<String, String>> sCommitted = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final Map<String, String> mValues = new LinkedHashMap<String, String>();

	public static UtBizLogBuilder make() {
		return new UtBizLogBuilder();
	}

	/** The events committed so far, oldest first. */
	public static List<Map<String, String>> committed() {
		synchronized (sCommitted) {
			return new ArrayList<Map<String, String>>(sCommitted);
		}
	}

	private UtBizLogBuilder put(String key, String value) {
		mValues.put(key, value);
		return this;
	}

	public UtBizLogBuilder eventOfCustom() {
		return put("@event", "custom");
	}

	public UtBizLogBuilder eventOfType(String type) {
		return put("@event", type);
	}

	public UtBizLogBuilder eventOfPageAppear(UtTrackObservable page) {
		return put("@event", "page_appear").put("@page", page.getPageName());
	}

	public UtBizLogBuilder eventOfPageDisappear(UtTrackObservable page) {
		return put("@event", "page_disappear").put("@page", page.getPageName());
	}

	public UtBizLogBuilder setPage(String page) {
		return put("@page", page);
	}

	public UtBizLogBuilder setColumn(String column) {
		return put("@column", column);
	}

	public UtBizLogBuilder setPosition(String position) {
		return put("@position", position);
	}

	public UtBizLogBuilder setArgs(String key, Object value) {
		return put(key, String.valueOf(value));
	}

	public UtBizLogBuilder setArgs(Map<String, String> args) {
		if (args != null) {
			mValues.putAll(args);
		}
		return this;
	}

	public void commit() {
		Map<String, String> event = new LinkedHashMap<String, String>(mValues);
		sCommitted.add(event);
		Log.i("UtTrack", event.toString());
	}
}
