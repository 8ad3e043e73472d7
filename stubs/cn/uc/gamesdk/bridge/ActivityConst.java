// Replacement for the SDK library: names shared with the host's activities. The host's proxy
// activity is named by the Java system property account.proxy.activity (null when the host has
// none).
package cn.uc.gamesdk.bridge;

public class ActivityConst {

	public static String getProxyBridgeActivityName() {
		return System.getProperty("account.proxy.activity");
	}
}
