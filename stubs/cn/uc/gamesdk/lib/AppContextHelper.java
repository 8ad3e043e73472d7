// Replacement for the SDK library: the older name of the application context helper; hands on to
// cn.uc.gamesdk.utils.base.AppContextHelper.
package cn.uc.gamesdk.lib;

import android.app.Application;
import android.content.Context;

public class AppContextHelper {

	public static Context appContext() {
		return cn.uc.gamesdk.utils.base.AppContextHelper.appContext();
	}

	public static Application application() {
		return cn.uc.gamesdk.utils.base.AppContextHelper.application();
	}
}
