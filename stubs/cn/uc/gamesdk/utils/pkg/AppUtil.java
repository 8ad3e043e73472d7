// Replacement for the SDK library: whether a package is installed.
package cn.uc.gamesdk.utils.pkg;

import cn.uc.gamesdk.lib.utils.ApkInstaller;

public class AppUtil {

	public static boolean isInstalled(String pkg) {
		return ApkInstaller.isAppInstalled(pkg);
	}
}
