// Replacement for the SDK library: the reply of "uni_launcher_on_request_pullup": int "result"
// (0 no install needed, 1 installed just now, 2 install failed) and string "reason".
package cn.uc.gamesdk.lib.launch.result;

import android.os.Bundle;

public class UniLaunchResult {
	public static final int INSTALL_NEEDNOT = 0;
	public static final int INSTALLED_JUSTNOW = 1;
	public static final int INSTALL_FAIL = 2;

	private final int mResult;
	private final String mReason;

	private UniLaunchResult(int result, String reason) {
		mResult = result;
		mReason = reason;
	}

	/** null when the Bundle carries no result. */
	public static UniLaunchResult fromBundle(Bundle bundle) {
		if (bundle == null || !bundle.containsKey("result")) {
			return null;
		}
		return new UniLaunchResult(bundle.getInt("result"), bundle.getString("reason"));
	}

	public boolean isInstallNeednot() {
		return mResult == INSTALL_NEEDNOT;
	}

	public boolean isInstalledJustnow() {
		return mResult == INSTALLED_JUSTNOW;
	}

	public boolean isInstallFail() {
		return mResult == INSTALL_FAIL;
	}
}
