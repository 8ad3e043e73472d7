// Replacement for the SDK library: the page explaining why a permission is asked, shown as a dialog
// over the top Activity; the user's choice goes to the listener.
package cn.uc.gamesdk.lib.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.utils.activity.ActivityDetector;

public class PermissionDescActivity {

	public interface PermissionDesListener {
		void onDialogConfirm();

		void onDialogCancel();
	}

	/** type 1: phone state, 2: storage. With no Activity to show on, the request counts as cancelled. */
	public static void go(final int type, final PermissionDesListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Activity top = ActivityDetector.getTopActivityByReflection();
				if (top == null) {
					listener.onDialogCancel();
					return;
				}
				final boolean[] answered = new boolean[1];
				AlertDialog dialog = new AlertDialog.Builder(top)
						.setTitle("权限说明")
						.setMessage(type == 2 ? "需要存储权限，用于选择和保存图片" : "需要电话权限，用于识别设备")
						.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								answered[0] = true;
								listener.onDialogConfirm();
							}
						})
						.setNegativeButton("取消", null)
						.create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						if (!answered[0]) {
							listener.onDialogCancel();
						}
					}
				});
				dialog.show();
			}
		});
	}
}
