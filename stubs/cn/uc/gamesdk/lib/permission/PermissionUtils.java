// Replacement for the SDK library: runtime permission checks. The grant requests stand in for the
// system's permission dialog (another app): it answers each permission as the app now holds it.
package cn.uc.gamesdk.lib.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.bridge.permission.PermissionResultCallbackBridge;

public class PermissionUtils {
	private static final String[] READ_PHONE_AND_STORAGE = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static final String[] WRITE_AND_READ_STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };

	/** Runtime permissions exist from Android 6.0 (API 23). */
	public static boolean needRequestPermission() {
		return Build.VERSION.SDK_INT >= 23;
	}

	public static boolean hasPermission(String permission) {
		Context ctx = FrameworkFacade.getContext();
		return ctx.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
				== PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasReadPhoneAndStorageReqPermissions() {
		for (String p : READ_PHONE_AND_STORAGE) {
			if (!hasPermission(p)) {
				return false;
			}
		}
		return true;
	}

	public static void grantReadPhoneAndStorage(PermissionResultCallbackBridge callback) {
		grant(READ_PHONE_AND_STORAGE, callback);
	}

	public static void grantWriteAndReadStorage(PermissionResultCallbackBridge callback) {
		grant(WRITE_AND_READ_STORAGE, callback);
	}

	/** onGranted/onDenied per permission, then finished with "granted"/"denied" lists, on the main looper. */
	private static void grant(final String[] permissions, final PermissionResultCallbackBridge callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> granted = new ArrayList<String>();
				ArrayList<String> denied = new ArrayList<String>();
				for (String p : permissions) {
					if (hasPermission(p)) {
						granted.add(p);
						callback.onGranted(p);
					} else {
						denied.add(p);
						callback.onDenied(p);
					}
				}
				Bundle result = new Bundle();
				result.putStringArrayList("granted", granted);
				result.putStringArrayList("denied", denied);
				callback.finished(result);
			}
		});
	}
}
