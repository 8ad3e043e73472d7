// Replacement for the SDK library: reads a query parameter of a URL.
package cn.uc.gamesdk.utils.net;

import android.net.Uri;

public class UrlHelper {

	/** The decoded value of the parameter, null when the URL has none. */
	public static String extractParam(String url, String name) {
		if (url == null || name == null) {
			return null;
		}
		try {
			return Uri.parse(url).getQueryParameter(name);
		} catch (Exception e) {
			return null;
		}
	}
}
