// Replacement for the SDK library: the UI config (JSON) of each business web page, as the SDK's
// start-up (the host) puts it; null for a business never put.
package cn.uc.gamesdk.lib.sdk.model;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDKUrlNavigableConfigHolder {
	private static final SDKUrlNavigableConfigHolder sInstance = new SDKUrlNavigableConfigHolder();

	private final Map<String, JSONObject> mConfigs = new ConcurrentHashMap<String, JSONObject>();

	public static SDKUrlNavigableConfigHolder instance() {
		return sInstance;
	}

	public void put(String biz, JSONObject config) {
		mConfigs.put(biz, config);
	}

	public JSONObject getUIConfigByBusiness(String biz) {
		return biz == null ? null : mConfigs.get(biz);
	}
}
