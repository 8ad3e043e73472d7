// Replacement for the SDK library's password protection, as a pass-through stand-in: the password
// is sent as given; updateSecurityKey records the key it is asked to refresh and reports success.
package cn.uc.gamesdk.lib.security;

import cn.uc.gamesdk.lib.log.UCLog;

public class SecurityCtrl {
	private static volatile String sKey;

	public static String encryptPassword(int version, String plain) {
		return plain;
	}

	public static boolean updateSecurityKey(String key) {
		sKey = key;
		UCLog.debug("SecurityCtrl", "updateSecurityKey", "key refreshed for " + sKey);
		return true;
	}
}
