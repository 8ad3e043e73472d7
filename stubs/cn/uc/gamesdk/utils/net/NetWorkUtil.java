// Replacement for the SDK library: connectivity of the device (ConnectivityManager, WifiManager).
package cn.uc.gamesdk.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.uc.gamesdk.utils.base.AppContextHelper;

public class NetWorkUtil {

	private static NetworkInfo activeNetwork() {
		try {
			ConnectivityManager cm = (ConnectivityManager) AppContextHelper.appContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	private static WifiInfo wifiInfo() {
		try {
			WifiManager wm = (WifiManager) AppContextHelper.appContext().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			return wm == null ? null : wm.getConnectionInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isActiveNetworkTypeWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The Wi-Fi network's name without quotes, null when unknown. */
	public static String getSsid() {
		WifiInfo info = wifiInfo();
		String ssid = info == null ? null : info.getSSID();
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	public static String getBssid() {
		WifiInfo info = wifiInfo();
		return info == null ? null : info.getBSSID();
	}
}
