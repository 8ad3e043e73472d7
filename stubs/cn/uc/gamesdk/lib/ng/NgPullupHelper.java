// Stand-in for starting the companion app in the background: asks the system to start its launch
// activity when it is installed.
package cn.uc.gamesdk.lib.ng;

import android.content.Context;
import android.content.Intent;

import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.ng.pullup.scheme.NGSchemeLauncher;

public class NgPullupHelper {

	public static void startupBrivoViaClientApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(NGSchemeLauncher.PACKAGE);
		if (intent == null) {
			UCLog.debug("NgPullupHelper", "startupBrivoViaClientApp", "client not installed");
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			UCLog.error("NgPullupHelper", "startupBrivoViaClientApp", "start failed", e);
		}
	}
}
