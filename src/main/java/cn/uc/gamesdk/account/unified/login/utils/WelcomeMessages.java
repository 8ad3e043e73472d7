/*
 * Builds the welcome text for the account type LoginRecordManager reports. Every message joins a
 * name and a greeting with FORMAT, which uses a full-width comma. Names come either from the
 * session nickname, with a platform-specific default, or from the last login record's login name
 * shortened with StringUtil.subString(name, 7, "..."). The private constructor blocks
 * instantiation.
 */
package cn.uc.gamesdk.account.unified.login.utils;

import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.utils.text.StringUtil;

/**
 * 欢迎语
 * 
 */
@Deprecated
public class WelcomeMessages {
	public static final String FORMAT = "%s， %s";

	private static final String DEAR_PLAYER_WELCOME = "亲爱的九游玩家，欢迎回来";
	private static final String WELCOME_BACK = "欢迎回来";
	private static final String WELCOME = "欢迎您";

	private WelcomeMessages() {
		throw new IllegalAccessError("");
	}

	public static String buildWelcome(boolean register) {
		int type = LoginRecordManager.getInstance().getAccountType();
		String buff = "";

		// Java matches case labels by value, not position, so -1 still reaches its own case even
		// though it follows default. Types 0 and 3 produce the same text through two identical
		// builders.
		switch (type) {
		case 701:
			buff = build4399Welcome();
			break;
		case 0:
			buff = buildWelcomeWithAccount(register);
			break;
		case 3:
			buff = buildAccountWelcome(register);
			break;
		default:
			buff = buildUcWelcome();
			break;
		case -1:
			buff = WELCOME_BACK;
			break;
		}

		return buff;
	}

	public static String buildWelcomeWithAccount(boolean register) {
		// register picks "欢迎您" for a new registration and "欢迎回来" otherwise.
		return String.format(FORMAT, StringUtil.subString(getCurrentAccountName(), 7, "..."), 
				register ? WELCOME : WELCOME_BACK);
	}

	public static String buildAccountWelcome(boolean register) {
		String account = StringUtil.subString(getCurrentAccountName(), 7, "...");
		return String.format(FORMAT, account, register ? WELCOME : WELCOME_BACK);
	}

	/**
	 * The Taobao and Youku builders are not reached from buildWelcome, since neither has a case in
	 * its switch.
	 */
	public static String buildTaobaoWelcome() {
		String nickName  =  UserSession.getInstance().getNickName();
		if (StringUtil.isEmpty(nickName)) {
			nickName = "亲爱的淘宝玩家";
		}
		return String.format(FORMAT, nickName, WELCOME_BACK);
	}
	
	public static String build4399Welcome() {
		String nickName  =  UserSession.getInstance().getNickName();
		// With no nickname in the session, a default 4399 player name is used instead.
		if (StringUtil.isEmpty(nickName)) {
			nickName = "亲爱的4399玩家";
		}
		return String.format(FORMAT, nickName, WELCOME_BACK);
	}
	
	public static String buildYoukuWelcome() {
		String nickName  =  UserSession.getInstance().getNickName();
		if (StringUtil.isEmpty(nickName)) {
			nickName = "亲爱的优酷玩家";
		}
		return String.format(FORMAT, nickName, WELCOME_BACK);
	}

	public static String buildUcWelcome() {
		return String.format(FORMAT, StringUtil.subString(getCurrentAccountName(), 7, "..."), WELCOME_BACK);
	}

	/**
	 * Returns "" when there is no last login record or it has no account info. Otherwise it
	 * returns the record's login name as is.
	 */
	public static String getCurrentAccountName() {
		AccountLoginHistory buf = AccountHistoryModel.getInstance().getLastLoginRecord();
		if (buf != null) {
			AccountInfo info = buf.getAccountInfo();
			if (info != null) {
				return info.getLoginName();
			}
		}
		return "";
	}
}
