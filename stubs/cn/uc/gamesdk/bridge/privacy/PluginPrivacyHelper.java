// Replacement for the SDK library: whether the user accepted the privacy policy.
package cn.uc.gamesdk.bridge.privacy;

public class PluginPrivacyHelper {
	private static volatile boolean sAgreed;

	public static void setUserAgreePrivacy(boolean agree) {
		sAgreed = agree;
	}
}
