// Replacement for the SDK library: queries about installed packages (PackageManager).
package cn.uc.gamesdk.lib.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.uc.gamesdk.utils.base.AppContextHelper;

public class ApkInstaller {

	private static PackageInfo packageInfo(String pkg) {
		if (pkg == null || pkg.length() == 0) {
			return null;
		}
		try {
			return AppContextHelper.appContext().getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The installed version name, null when not installed. */
	public static String getAppVersionName(String pkg) {
		PackageInfo info = packageInfo(pkg);
		return info == null ? null : info.versionName;
	}

	public static boolean isAppInstalled(String pkg) {
		return packageInfo(pkg) != null;
	}

	/** Installed with a version code of at least minVersionCode. */
	public static boolean isAppInstalled(String pkg, int minVersionCode) {
		PackageInfo info = packageInfo(pkg);
		return info != null && info.getLongVersionCode() >= minVersionCode;
	}
}
