// Stand-in for the companion app's deep link: builds the VIEW intent that opens the companion app
// with the given parameters, and starts it.
package cn.uc.gamesdk.lib.ng.pullup.scheme;

import android.content.Intent;
import android.net.Uri;

import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.utils.base.AppContextHelper;

import java.util.Map;

public class NGSchemeLauncher {
	public static final String PACKAGE = "cn.brivovia.gamemanager";
	private static final String SCHEME = "brivovia://" + PACKAGE + "/pullup";

	public Intent getLaunchIntent(Map<String, String> params) {
		Uri.Builder builder = Uri.parse(SCHEME).buildUpon();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				builder.appendQueryParameter(e.getKey(), e.getValue());
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
		intent.setPackage(PACKAGE);
		return intent;
	}

	public void pullUp() {
		Intent intent = getLaunchIntent(null);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			AppContextHelper.appContext().startActivity(intent);
		} catch (Exception e) {
			UCLog.error("NGSchemeLauncher", "pullUp", "start failed", e);
		}
	}
}
