/*
 * Decides at init time whether to show the permission dialog before running the init task, and
 * keeps two shared-preference entries across launches. The first call ever clears the first-run
 * flag, then may prompt or store a timestamp. Later calls prompt again only when a stored
 * timestamp is more than two days old. Every branch leads to initTask, either directly or through
 * the dialog's or the system request's callback.
 */
package cn.uc.gamesdk.account.unified.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;

import cn.uc.gamesdk.bridge.permission.PermissionResultCallbackBridge;
import cn.uc.gamesdk.lib.permission.PermissionUtils;
import cn.uc.gamesdk.utils.settings.Prefs;

public class PermissionChecker {

    /**
     * 48 × 3600 × 1000 = 172,800,000 ms, computed in int arithmetic and well within its range.
     */
    private long retryIntervalMillis = 48 * 3600 * 1000; // 两天

    /**
     * Reads as true when absent, so only the very first check counts as a first run.
     */
    private final String permissionFlagKey = "ucsdk_fst_req_perm";

    // 上次后台初始化时权限申请是拒绝过的, 记下时间戳, 用于处理下次进入流程时, 需要检查时间间隔
    private final String firstCheckTimeKey = "ucsdk_first_check_perm_time";

    /**
     * @param gameRequestPermission 游戏是否已经申请过权限
     */
    public void check(Context ctx, boolean gameRequestPermission, final Runnable initTask) {
        SharedPreferences sharedPreferences = Prefs.applicationDefaultPref(ctx);
        boolean isFirstTime = sharedPreferences.getBoolean(permissionFlagKey, true);
        if (isFirstTime) {
            // The flag is cleared before any request is made, so the next launch always takes the
            // else branch.
            sharedPreferences.edit().putBoolean(permissionFlagKey, false).apply();
            requestIfNeeded(ctx, gameRequestPermission, initTask);
        } else {
            long firstCheckTime = sharedPreferences.getLong(firstCheckTimeKey, -1);
            // No stored timestamp (default -1) means nothing was deferred, so init goes ahead
            // without a prompt.
            if (firstCheckTime <= 0) {
                initTask.run();
            } else {
                // Example: a timestamp stored at T makes a check at T + 49 h clear the key and
                // prompt once. A check at T + 47 h just runs init.
                if (System.currentTimeMillis() - firstCheckTime > retryIntervalMillis) {
                    sharedPreferences.edit().remove(firstCheckTimeKey).apply();
                    // 再过两天, 再弹出授权框
                    showPermissionDialog(initTask);
                } else {
                    initTask.run();
                }
            }
        }
    }

    private void requestIfNeeded(Context ctx, boolean gameRequestPermission, final Runnable initTask) {
        // Acts only when PermissionUtils says a runtime request is needed and the phone and
        // storage permissions are not yet held.
        if (PermissionUtils.needRequestPermission() && !PermissionUtils.hasReadPhoneAndStorageReqPermissions()) {
            // If the game has already asked for permissions, no dialog is shown now. The time is
            // stored so a later launch can prompt once the interval has passed.
            if(gameRequestPermission) {
                if(!PermissionUtils.hasReadPhoneAndStorageReqPermissions()) {
                    Prefs.applicationDefaultPref(ctx).edit().putLong(firstCheckTimeKey, System.currentTimeMillis())
                            .apply();
                }
                initTask.run();
            } else {
                showPermissionDialog(initTask);
            }
        } else {
            initTask.run();
        }
    }

    private void showPermissionDialog(final Runnable initTask) {
        InitPermissionDialog.start(new InitPermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                // On confirm, the system permission request runs, and init waits until it
                // finishes.
                requestSystemPermissions(initTask);
            }

            @Override
            public void onCancel() {
                initTask.run();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        });
    }

    private void requestSystemPermissions(final Runnable initTask) {
        PermissionUtils.grantReadPhoneAndStorage(new PermissionResultCallbackBridge() {
            @Override
            public void onGranted(String permission) {

            }

            @Override
            public void onDenied(String permission) {
            }

            @Override
            public void finished(Bundle data) {
                initTask.run();
            }
        });
    }
}
