// Replacement for the SDK library: the brand of the build, from the Java system property
// account.brand (default "JY").
package cn.uc.gamesdk.lib.sdk.model;

public class Brand {

	public static String current() {
		return System.getProperty("account.brand", "JY");
	}
}
