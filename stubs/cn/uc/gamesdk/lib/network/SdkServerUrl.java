// Replacement for the SDK library: where requests to the account server go. The address is a
// setting (Java system property "account.server"); unset, requests go to the in-process stand-in.
package cn.uc.gamesdk.lib.network;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class SdkServerUrl {
	/** The address of the in-process stand-in (cn.uc.gamesdk.lib.network.server.AccountServer). */
	public static final String LOCAL = "local:account-server";

	private static final List<String> sYYHosts = new ArrayList<String>();

	public static String get() {
		return System.getProperty("account.server", LOCAL);
	}

	public static boolean isLocal(String address) {
		return LOCAL.equals(address);
	}

	/** Extra hosts a login reply hands over (ex.yyhost); kept for the session. */
	public static synchronized void parseYYHost(JSONArray hosts) {
		sYYHosts.clear();
		for (int i = 0; i < hosts.length(); i++) {
			String host = hosts.optString(i, null);
			if (host != null && host.length() > 0) {
				sYYHosts.add(host);
			}
		}
	}
}
