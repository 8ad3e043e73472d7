/*
 * Keeps static stat state for two reports under one category. start clears the step trail and
 * stamps the time, and record, begin and mark append steps. succeed or fail then sends the result,
 * reason, joined steps and elapsed ms, and clears the trail. Separately, recordRequest and
 * recordWaitTime build values that recordActionTime reports until clearCache resets them.
 */
package cn.uc.gamesdk.account.unified.uc.stat;

import android.text.TextUtils;

import cn.uc.gamesdk.log.api.Stat;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号表的技术统计：登录成功处理的步骤轨迹（是否走完），以及更新删除表请求的等待和执行耗时。
 */
public class AccountDeletedTableStat {

	private static final String CATEGORY = "account_deleted_table";

	/**
	 * 本次登录成功处理走过的步骤，形如 类型:步骤
	 */
	private static final List<String> steps = new ArrayList<String>();

	/**
	 * commit does not reset this, so a succeed or fail without a new start measures from the
	 * previous start.
	 */
	private static long startTime;

	/**
	 * 上次登录成功后收到的更新删除表请求数
	 */
	private static int requestCount;

	private static long waitTime;

	private AccountDeletedTableStat() {
	}

	/**
	 * 登录成功处理开始
	 */
	public static synchronized void start() {
		steps.clear();
		startTime = System.currentTimeMillis();
	}

	/**
	 * 某帐号类型的响应处理开始
	 */
	public static void begin(int accountType) {
		record(accountType, "handle_account_type_resp_begin");
	}

	/**
	 * 某帐号类型的响应已处理
	 */
	public static void record(int accountType) {
		record(accountType, "handle_account_type_resp");
	}

	public static synchronized void record(int accountType, String step) {
		// Each step is stored as type and step joined by a colon; for example, record(5, "x") adds
		// "5:x".
		steps.add(accountType + ":" + step);
	}

	/**
	 * 保存登录记录等中间节点
	 */
	public static void mark(int accountType, String step) {
		record(accountType, step);
	}

	public static synchronized void succeed() {
		commit(true, null);
	}

	public static synchronized void fail(String reason) {
		commit(false, reason);
	}

	private static void commit(boolean success, String reason) {
		Stat.ctGeneral().ct(CATEGORY).add("result", success)
				.add("reason", reason == null ? "" : reason)
				.add("steps", TextUtils.join(",", steps))
				.add("cost", System.currentTimeMillis() - startTime).commit();
		// The trail is cleared after the report, so a second commit with no steps recorded in
		// between sends an empty steps value.
		steps.clear();
	}

	/**
	 * 登录成功后重新计数
	 */
	public static synchronized void clearCache() {
		requestCount = 0;
		waitTime = 0;
	}

	public static synchronized void recordRequest() {
		requestCount++;
	}

	/**
	 * 请求到开始执行的等待时间
	 */
	public static synchronized void recordWaitTime(long millis) {
		// Overwritten, not summed: only the last wait before recordActionTime is reported.
		waitTime = millis;
	}

	/**
	 * 执行耗时，连同请求数和等待时间一起上报
	 */
	public static synchronized void recordActionTime(long millis) {
		// requestCount and waitTime are not reset here, so repeated calls report the same totals
		// until clearCache.
		Stat.ctGeneral().ct(CATEGORY).add("action", "update")
				.add("requests", requestCount)
				.add("wait", waitTime)
				.add("cost", millis).commit();
	}
}
