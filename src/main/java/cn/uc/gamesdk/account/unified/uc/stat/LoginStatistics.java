/*
 * Reports login-page stats from static state that the login UI writes. currentFrom picks the login
 * source by priority: scene, then loginFrom, then currentLoginFrom. Most events tag themselves
 * with that source's statAccoutType, or with an empty string when all three are null. Result
 * methods first call the matching LoginStatLogger method, then commit a generic result event
 * through commitResult with the source, outcome, new-user flag, code and message. resetStat clears
 * the page state but keeps currentLoginFrom.
 */
package cn.uc.gamesdk.account.unified.uc.stat;

import cn.uc.gamesdk.account.unified.uc.ng.login.LoginFromProvider;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.log.api.TechStat;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页统计。记录当前的登录来源；登录结果按来源转给LoginStatLogger，其余为技术埋点。
 */
public class LoginStatistics {

	/**
	 * 登录页中当前选中的登录方式（切换时写入）
	 */
	public static LoginFrom scene;

	/**
	 * 登录页打开时的登录方式
	 */
	public static LoginFrom loginFrom;

	/**
	 * 历史登录页的登录来源
	 */
	public static LoginFrom currentLoginFrom;

	/**
	 * 本次登录页中切换登录方式的次数
	 */
	private static int switchCount;

	private LoginStatistics() {
	}

	private static TechStat newEvent(String action) {
		// Single place that creates core events, so every action in this class uses the same stat
		// channel.
		return Stat.ctCore().evAc(action);
	}

	/**
	 * 当前的登录来源：登录页的选择优先于历史页
	 */
	private static LoginFrom currentFrom() {
		if (scene != null) {
			return scene;
		}
		// For example, with scene and loginFrom both null and currentLoginFrom set to HISTORY, the
		// result is HISTORY.
		return loginFrom != null ? loginFrom : currentLoginFrom;
	}

	private static String nameOf(LoginFrom from) {
		// statAccoutType is the name written into every loginFrom and entry field, and a null
		// source becomes an empty string.
		return from != null ? from.statAccoutType : "";
	}

	private static String nameOf(LoginFromProvider provider) {
		return provider != null ? nameOf(provider.getLoginFrom()) : "";
	}

	/**
	 * 登录页重新打开：清除上次的选择
	 */
	public static void resetStat() {
		// currentLoginFrom is left as it is, so the history source survives a page reset.
		scene = null;
		loginFrom = null;
		switchCount = 0;
	}

	public static void onViewModelSwitch(LoginFromProvider last, LoginFromProvider current) {
		// Only a real change between two providers counts: a first selection with last null, or a
		// repeat of the same provider, adds nothing.
		if (last != null && last != current) {
			switchCount++;
			if (last.getLoginFrom() == LoginFrom.LOGIN_CODE) {
				LoginStatLogger.logLoginCodePageDisappear();
			}
		}
		// For example, switching from PASSWD to LOGIN_CODE increments switchCount and logs only
		// the appear event, because the old page was not the code page.
		if (current != null && current != last && current.getLoginFrom() == LoginFrom.LOGIN_CODE) {
			LoginStatLogger.logLoginCodePageAppear();
		}
	}

	public static void onLoginMethodSelected() {
		newEvent("action_login_method_select").add("loginFrom", nameOf(currentFrom()))
				.add("switchCount", switchCount).commit();
	}

	/**
	 * 登录页的登录结果，按当前登录来源上报
	 */
	public static void statLoginResult(boolean ok, boolean isNew, String code, String msg) {
		LoginFrom from = currentFrom();
		// Sources with no matching logger, including null, skip this chain but still commit the
		// generic result below.
		if (from == LoginFrom.PHONE) {
			LoginStatLogger.logPhoneCodeLoginResult(ok, code, msg);
		} else if (from == LoginFrom.PASSWD) {
			LoginStatLogger.logPhoneWordLoginResult(ok, code, msg);
		} else if (from == LoginFrom.LOGIN_CODE) {
			LoginStatLogger.logLoginCodeResult(ok, code, msg);
		} else if (from == LoginFrom.HISTORY) {
			// The history logger takes the outcome as the text success or fail rather than as a
			// boolean.
			LoginStatLogger.logAccountHistoryResult(ok ? "success" : "fail", code, msg);
		}
		commitResult("action_ng_login_result", from, ok, isNew, code, msg);
	}

	/**
	 * 九游快登结果
	 */
	public static void statNgLoginResult(boolean ok, boolean isNew, int code, String msg, boolean silent) {
		Map<String, String> extras = new HashMap<>();
		extras.put("err_code", String.valueOf(code));
		extras.put("err_msg", msg);
		extras.put("silent", String.valueOf(silent));
		LoginStatLogger.logQuickLoginResult(ok, extras);
		// The source here comes from the silent flag, not from currentFrom.
		commitResult("action_ng_pull_up_result", silent ? LoginFrom.NG_PULL_UP_SILENT : LoginFrom.NG_PULL_UP,
				ok, isNew, String.valueOf(code), msg);
	}

	public static void statNGPullupClick() {
		newEvent("action_ng_pull_up_click").add("loginFrom", nameOf(currentFrom())).commit();
	}

	public static void statNGPullupClose() {
		newEvent("action_ng_pull_up_close").add("loginFrom", nameOf(currentFrom())).commit();
	}

	public static void onSmsCodeResult(boolean ok) {
		newEvent("action_sms_code_result").add("result", ok).add("loginFrom", nameOf(currentFrom())).commit();
	}

	/**
	 * 密码登录页显示了国家码
	 */
	public static void logCountryCodeShown() {
		// These two country-code events use a fixed source and ignore the page state.
		newEvent("action_country_code_show").add("loginFrom", nameOf(LoginFrom.PASSWD)).commit();
	}

	/**
	 * 验证码登录页显示了国家码
	 */
	public static void logAreaCodeShown() {
		newEvent("action_country_code_show").add("loginFrom", nameOf(LoginFrom.PHONE)).commit();
	}

	public static void statTaobaoEntryShow(LoginFrom from) {
		statEntryShow(LoginFrom.TAOBAO_PULLUP, from);
	}

	public static void statAlipayEntryShow(LoginFrom from) {
		statEntryShow(LoginFrom.ALIPAY_PULLUP, from);
	}

	/**
	 * Reports both the pull-up entry and the page it appeared on, each by name.
	 */
	private static void statEntryShow(LoginFrom entry, LoginFrom from) {
		newEvent("action_pull_up_entry_show").add("entry", nameOf(entry)).add("loginFrom", nameOf(from)).commit();
	}

	public static void statTaobaoPullUpStart() {
		statPullUpStart(LoginFrom.TAOBAO_PULLUP);
	}

	public static void statAlipayPullUpStart() {
		statPullUpStart(LoginFrom.ALIPAY_PULLUP);
	}

	public static void statQqPullUpStart() {
		statPullUpStart(LoginFrom.QQ_PULLUP);
	}

	public static void statWechatPullUpStart() {
		statPullUpStart(LoginFrom.WECHAT_PULLUP);
	}

	private static void statPullUpStart(LoginFrom channel) {
		newEvent("action_pull_up_start").add("entry", nameOf(channel)).commit();
	}

	public static void statTaobaoLoginResult(boolean ok, boolean isNew, boolean installed, int code, String msg) {
		statPullUpResult(LoginFrom.TAOBAO_PULLUP, ok, isNew, installed, code, msg);
	}

	public static void statAlipayLoginResult(boolean ok, boolean isNew, boolean installed, int code, String msg) {
		statPullUpResult(LoginFrom.ALIPAY_PULLUP, ok, isNew, installed, code, msg);
	}

	public static void statQqLoginResult(boolean ok, boolean isNew, boolean installed, int code, String msg) {
		statPullUpResult(LoginFrom.QQ_PULLUP, ok, isNew, installed, code, msg);
	}

	public static void statWechatLoginResult(boolean ok, boolean isNew, boolean installed, int code, String msg) {
		statPullUpResult(LoginFrom.WECHAT_PULLUP, ok, isNew, installed, code, msg);
	}

	/**
	 * 三方拉起登录结果；installed为false表示三方应用未安装
	 */
	private static void statPullUpResult(LoginFrom channel, boolean ok, boolean isNew, boolean installed,
										 int code, String msg) {
		Map<String, String> params = new HashMap<>();
		// Unlike statNgLoginResult, the error keys here come from LoginStatLogger constants.
		params.put(LoginStatLogger.KEY_ERROR_CODE, String.valueOf(code));
		params.put(LoginStatLogger.KEY_ERROR_MSG, msg);
		params.put("installed", String.valueOf(installed));
		// The logger receives the channel's name string, not the enum value.
		LoginStatLogger.logTripLoginResult(channel.statAccoutType, ok, params);
		commitResult("action_pull_up_result", channel, ok, isNew, String.valueOf(code), msg);
	}

	/**
	 * 九游下载(download为true)或安装按钮的点击
	 */
	public static void statLauncherButtonClick(boolean download, boolean clicked, LoginFrom from) {
		newEvent("action_launcher_button_click").add("download", download).add("clicked", clicked)
				.add("loginFrom", nameOf(from)).commit();
	}

	public static void statLauncherButtonShow(boolean download, LoginFrom from) {
		newEvent("action_launcher_button_show").add("download", download).add("loginFrom", nameOf(from)).commit();
	}

	public static void statInstallResult(boolean ok, LoginFrom from) {
		newEvent("action_launcher_install_result").add("result", ok).add("loginFrom", nameOf(from)).commit();
	}

	/**
	 * 登录分发：manual为true时转为手动登录，否则自动登录
	 */
	public static void recordAutoLogin(boolean manual) {
		newEvent("action_login_dispatch").add("manual", manual).commit();
	}

	/**
	 * 自动登录结果：0失败，1成功，2用户切换帐号
	 */
	public static void report(int result, String code, String msg) {
		// String.valueOf turns a null code or msg into the text null rather than leaving the field
		// out.
		newEvent("action_auto_login_result").add("result", result).add("code", String.valueOf(code))
				.add("msg", String.valueOf(msg)).commit();
	}

	private static void commitResult(String action, LoginFrom from, boolean ok, boolean isNew, String code,
									 String msg) {
		// Shared format for page, quick-login and pull-up results, so all three actions carry the
		// same fields.
		newEvent(action).add("loginFrom", nameOf(from)).add("result", ok).add("isNew", isNew)
				.add("code", String.valueOf(code)).add("msg", String.valueOf(msg)).commit();
	}
}
