// Replacement for the SDK shell: the SIM's subscriber id (IMSI); null when unknown or not
// permitted.
package cn.uc.gamesdk.shell.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.utils.base.AppContextHelper;

public class PhoneInfoUtil {

	public static String getIMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) AppContextHelper.appContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}
}
