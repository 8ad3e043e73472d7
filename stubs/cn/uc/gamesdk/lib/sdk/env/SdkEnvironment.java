// Replacement for the SDK library: the SDK's distribution; isYzb() from the Java system property
// account.yzb (true/false).
package cn.uc.gamesdk.lib.sdk.env;

public class SdkEnvironment {

	public static boolean isYzb() {
		return Boolean.getBoolean("account.yzb");
	}
}
