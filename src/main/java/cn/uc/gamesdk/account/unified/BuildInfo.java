/*
 * Compile-time build constants: debug and logging off, a release build type, the package name,
 * version name and a numeric app id. BundleApp reads PACKAGE_NAME and APP_ID.
 */
package cn.uc.gamesdk.account.unified;

public final class BuildInfo {
	public static final boolean DEBUG = false;

	public static final String PACKAGE_NAME = "cn.uc.gamesdk.accountUnified";
	public static final String BUILD_TYPE = "release";
	public static final String NET_ENV = "net";
	public static final String VERSION_NAME = "9.8.11.10";
	public static final boolean LOG_ENABLED = false;
	public static final int RESERVED_INT = 0;
	public static final String EMPTY_STRING = "";
	public static final int APP_ID = 4785617;

}
