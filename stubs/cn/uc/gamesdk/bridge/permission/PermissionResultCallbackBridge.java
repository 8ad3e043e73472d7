// Replacement for the SDK library: results of a permission request made through the host.
package cn.uc.gamesdk.bridge.permission;

import android.os.Bundle;

public interface PermissionResultCallbackBridge {
	void onGranted(String permission);

	void onDenied(String permission);

	void finished(Bundle result);
}
