// Replacement for the SDK library: ids of this client sent with each request. The csid names this
// process's session; the utdid names the device and is kept in the app's preferences.
package cn.uc.gamesdk.lib.network.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.UUID;

public class ClientExtraInfo {
	private static final String CSID = UUID.randomUUID().toString().replace("-", "");
	private static String sUtdid;

	public static String getCSID() {
		return CSID;
	}

	public static synchronized String getUTDID() {
		if (sUtdid == null) {
			Context context = FrameworkFacade.getContext();
			SharedPreferences prefs = context == null ? null : context.getSharedPreferences("client_extra_info", Context.MODE_PRIVATE);
			sUtdid = prefs == null ? null : prefs.getString("utdid", null);
			if (sUtdid == null) {
				sUtdid = UUID.randomUUID().toString().replace("-", "");
				if (prefs != null) {
					prefs.edit().putString("utdid", sUtdid).apply();
				}
			}
		}
		return sUtdid;
	}
}
