// Replacement for the SDK library: starts an Activity (a module page) by class name with the
// extras the caller put into the intent.
package cn.uc.gamesdk.utils.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActivityUtil {

	public static void openActivity(Intent intent, Context context, String targetClassName) {
		intent.setClassName(context.getPackageName(), targetClassName);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 目标页面不在本进程（其他模块的页面）
			Log.w("ActivityUtil", "no activity " + targetClassName, e);
		}
	}
}
