// Replacement for the SDK library: web cookies of the signed-in user. A login reply's "cookies"
// object (name -> value) is kept and set for the account server's web address while a user is
// signed in; after a logout the same cookies are expired.
package cn.uc.gamesdk.lib.cookie;

import android.webkit.CookieManager;

import cn.uc.gamesdk.lib.network.SdkServerUrl;
import cn.uc.gamesdk.lib.sdk.User;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SyncCookies {
	private static final Map<String, String> sCookies = new LinkedHashMap<String, String>();

	public static synchronized void cacheAndSyncByResponse(JSONObject response) {
		JSONObject cookies = response == null ? null : response.optJSONObject("cookies");
		if (cookies != null) {
			sCookies.clear();
			for (Iterator<String> it = cookies.keys(); it.hasNext(); ) {
				String name = it.next();
				sCookies.put(name, cookies.optString(name));
			}
		}
		syncCookies();
	}

	public static synchronized void syncCookies() {
		String url = SdkServerUrl.get();
		if (!url.startsWith("http")) {
			return; // the in-process stand-in has no web address
		}
		CookieManager manager = CookieManager.getInstance();
		boolean signedIn = User.hasLogin();
		for (Map.Entry<String, String> cookie : sCookies.entrySet()) {
			manager.setCookie(url, cookie.getKey() + "=" + (signedIn ? cookie.getValue() + "; path=/" : "; path=/; max-age=0"));
		}
		manager.flush();
	}
}
