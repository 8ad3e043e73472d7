// Replacement for the SDK library: the address of each business entry (web page) by name, as the
// SDK's start-up (the host) puts them; null for a name never put.
package cn.uc.gamesdk.lib.sdk.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BusinessEntryCollection {
	private static final BusinessEntryCollection sInstance = new BusinessEntryCollection();

	private final Map<String, String> mEntries = new ConcurrentHashMap<String, String>();

	public static BusinessEntryCollection instance() {
		return sInstance;
	}

	public void put(String biz, String url) {
		mEntries.put(biz, url);
	}

	public String get(String biz) {
		return biz == null ? null : mEntries.get(biz);
	}
}
