// Replacement for the SDK library: whether a package is installed, asked through the given context.
package cn.uc.gamesdk.utils.pkg;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

	public static boolean checkApkExist(Context context, String pkg) {
		if (context == null || pkg == null || pkg.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
