// Stand-in for the Alipay app's authorization: answers as a granted authorization does
// (resultStatus "9000", result with result_code 200 and an auth_code derived from the auth info).
package cn.uc.gamesdk.lib.alipay;

import android.app.Activity;

import cn.uc.gamesdk.lib.log.UCLog;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MyAuthTask {

	public static Map<String, String> authV2(Activity activity, String authInfo, boolean showLoading) {
		String authCode = UUID.nameUUIDFromBytes(String.valueOf(authInfo).getBytes(Charset.forName("UTF-8")))
				.toString().replace("-", "");
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "9000");
		result.put("result", "success=true&result_code=200&auth_code=" + authCode);
		result.put("memo", "");
		UCLog.debug("MyAuthTask", "authV2", "authInfo=" + authInfo + " -> " + result);
		return result;
	}
}
