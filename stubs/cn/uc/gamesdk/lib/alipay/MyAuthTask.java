// Stand-in for the Alipay app's authorization: answers with what the Alipay app (the host) set
// for the next authorization (resultStatus and the "k=v&k=v" result); with no answer set, the
// user has left the Alipay app (resultStatus "6001", no result).
package cn.uc.gamesdk.lib.alipay;

import android.app.Activity;

import cn.uc.gamesdk.lib.log.UCLog;

import java.util.HashMap;
import java.util.Map;

public class MyAuthTask {
	private static Map<String, String> sNextAnswer;

	/** The Alipay app's answer to the next authorization. */
	public static synchronized void answer(String resultStatus, String result) {
		sNextAnswer = new HashMap<String, String>();
		sNextAnswer.put("resultStatus", resultStatus);
		sNextAnswer.put("result", result);
		sNextAnswer.put("memo", "");
	}

	public static synchronized Map<String, String> authV2(Activity activity, String authInfo, boolean showLoading) {
		if (sNextAnswer == null) {
			answer("6001", "");
		}
		Map<String, String> result = sNextAnswer;
		sNextAnswer = null;
		UCLog.debug("MyAuthTask", "authV2", "authInfo=" + authInfo + " -> " + result);
		return result;
	}
}
