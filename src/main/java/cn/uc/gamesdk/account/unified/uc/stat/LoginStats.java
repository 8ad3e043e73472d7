/*
 * Keeps a bounded debug trail of login steps and reports it as one statistics event. track()
 * empties the list and names it, record() logs and appends each step, and flush() sends the steps
 * joined by '|' and empties the list. The list and name are static, and the trail methods lock on
 * the class.
 */
package cn.uc.gamesdk.account.unified.uc.stat;

import android.text.TextUtils;

import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.log.api.Stat;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过程的调试轨迹：log只打日志；track开始一段轨迹，record记入轨迹，flush上报并清空。
 */
public class LoginStats {

	private static final String TAG = "LoginStats";

	/**
	 * 轨迹最多保留的条数，超出时丢弃最早的
	 */
	private static final int MAX_RECORDS = 20;

	private static final List<String> records = new ArrayList<String>();

	private static String traceName = "";

	private LoginStats() {
	}

	public static void log(String msg) {
		UCLog.debug(TAG, "log", msg);
	}

	/**
	 * 开始一段新的轨迹
	 */
	public static synchronized void track(String name) {
		records.clear();
		traceName = name == null ? "" : name;
	}

	public static synchronized void record(String msg) {
		UCLog.debug(TAG, "record", msg);
		// When 20 steps are held, the 21st removes index 0 first, so steps 2 to 21 remain and the
		// list never grows past MAX_RECORDS.
		if (records.size() >= MAX_RECORDS) {
			records.remove(0);
		}
		records.add(msg);
	}

	/**
	 * 上报当前轨迹并清空；没有记录时不上报
	 */
	public static synchronized void flush() {
		if (!records.isEmpty()) {
			Stat.ctGeneral().ct("account_login_trace").add("trace", traceName)
					.add("records", TextUtils.join("|", records)).commit();
			records.clear();
		}
	}
}
