/*
 * Module application that records itself as a static instance when created and derives a short
 * name from the package name, which LoginCallbackHolder passes to UCLog.
 */
package cn.uc.gamesdk.account.unified;

import cn.brivovia.genericframework.basic.RegisterModuleApp;
import cn.brivovia.genericframework.module.ModuleApplication;

@RegisterModuleApp
public class BundleApp extends ModuleApplication {
	private static BundleApp sInstance;
	private String mSimplePackageName;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		sInstance = this;
		String packageName = BuildInfo.PACKAGE_NAME;
		// Keeps the text after the last dot: "cn.uc.gamesdk.accountUnified" gives
		// "accountUnified".
		mSimplePackageName = packageName.substring(packageName.lastIndexOf('.') + 1, packageName.length());
	}

	public static BundleApp getInstance() {
		return sInstance;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public String getPackageSimpleName() {
		// With the current constants this returns "accountUnified_4785617".
		return mSimplePackageName + "_" + BuildInfo.APP_ID;
	}
}
