/*
 * Picks a LoginStrategy from a Params bag and writes its decisions back into that same bag under
 * numeric keys. create decides whether auto login is allowed and fills in the last account, then
 * tries auto login. createByAccountType and createAutoLogin instead take the account type directly
 * from key 5013. Only FOUR399 produces a strategy; any other type reaches Check.d(false) in
 * createStrategy, which then returns null. Callers must therefore expect both a null result and
 * mutated params.
 */
package cn.uc.gamesdk.account.unified.login;

import cn.uc.gamesdk.account.unified.brand.AccountTypes;
import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.login.model.history.LoginHistory;
import cn.uc.gamesdk.account.unified.login.stragety.thirdparty.A4LoginParams;
import cn.uc.gamesdk.account.unified.login.stragety.thirdparty.I4399Login;
import cn.uc.gamesdk.account.unified.login.utils.LoggingInPrompts;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

public class LoginBuilder {

	private IController controller;

	public static LoginStrategy create(Params params, IController controller) {
		LoginBuilder builder = new LoginBuilder(controller);
		return builder.buildLogin(params);
	}

	public static LoginStrategy createByAccountType(Params params, IController controller) {
		// Key 5011 must already hold login params. Key 5013 is cast and unboxed directly, so a
		// missing entry throws NullPointerException here.
		Check.d(params.get(5011) != null);
		LoginBuilder builder = new LoginBuilder(controller);
		int accountType = (Integer) params.get(5013);
		params.put(5012, 1);
		// No history lookup is done on this path; the strategy is always built with auto set to
		// true.
		return builder.createStrategy(new LoginType2(accountType), true);
	}

	public static LoginStrategy createAutoLogin(Params params, IController controller) {
		// tryAutoLogin also checks the type, so UNKNOWN or any other negative value fails the
		// check here first.
		int accountType = (Integer) params.get(5013, LoginType2.UNKNOWN);
		Check.d(accountType != LoginType2.UNKNOWN);
		LoginBuilder builder = new LoginBuilder(controller);
		LoginType2 account = new LoginType2(accountType);
		params.put(5012, 1);
		// auto comes back true only for FOUR399 with a stored history record whose access_token
		// equals key 5007.
		boolean auto = builder.tryAutoLogin(account, true, params);
		return builder.createStrategy(account, auto);
	}

	private LoginBuilder(IController controller) {
		this.controller = controller;
	}

	private LoginStrategy buildLogin(Params params) {
		Check.d(params != null, "调用处必须准备好params");
		// Starts from the saved account type; on a cloud game LoginRecordManager reports UC
		// instead.
		LoginType2 loginType = new LoginType2(LoginRecordManager.getInstance().getAccountType());
		boolean forceBackground = false;
		boolean canAutoLogin;
		// Triggered login: 5012 becomes 2, 5079 true, and auto login is required rather than
		// chosen by the user.
		if ((Boolean) params.get(5026, false)) {
			// 触发式登录时不受用户控制
			params.put(5012, 2);
			params.put(5079, true);
			forceBackground = true;
			canAutoLogin = forceBackground;
		} else {
			// 普通登录
			boolean forceShowUI = LoginSettings.getInstance().isForceShowLogin();
			boolean userCenterSetAuto = LoginSettings.getInstance().isAutoLoginEnabled();
			// Either a remembered force-show flag or the user having turned auto login off rules
			// auto login out.
			if (forceShowUI || !userCenterSetAuto) {
				canAutoLogin = false;
			} else {
				canAutoLogin = true;
			}
		}
		// A negative type means no earlier login was recorded, so there is nothing to log in with
		// silently.
		if (canAutoLogin && !loginType.isValid()) {
			// 首次登陆不能自动登陆
			canAutoLogin = false;
		}
		// This may replace loginType's type with the brand's account type, so the switch in
		// tryAutoLogin sees the updated value.
		fillLastAccount(loginType, params);
		boolean autoLogin = tryAutoLogin(loginType, canAutoLogin, params);
		if (!autoLogin) {
			// Triggered login gives up instead of showing UI, and returns null without touching
			// the force-show flag.
			if (forceBackground) {
				return null;
			}
			// 无法自动登录，记住该状态
			LoginSettings.getInstance().setForceShowLogin(true);
		}
		if (autoLogin) {
			params.put(5059, true);
		}
		// Key 5081 records the outcome either way, while 5059 is only set on success.
		params.put(5081, autoLogin);
		return createStrategy(loginType, autoLogin);
	}

	public static void fillLastAccount(LoginType2 lastLoginType, Params inOutParams) {
		String account = (String) inOutParams.get(5007, "");
		int type = (Integer) inOutParams.get(5013, LoginType2.UNKNOWN);
		// Acts only when the type is UNKNOWN or the account is empty. For example, type 701 with
		// account "" still pulls an account and then resets the type.
		if (type == LoginType2.UNKNOWN || StringUtil.isEmpty(account)) {
			if (lastLoginType.getType() == LoginType2.FOUR399) {
				account = LoginRecordManager.getInstance().getLastAccount();
			} else {
				AccountHistoryModel historyModel = AccountHistoryModel.getInstance();
				AccountLoginHistory lastLoginRecord = historyModel.getLastLoginRecord();
				if (lastLoginRecord != null) {
					account = lastLoginRecord.getAccount();
				} else {
					account = "";
				}
			}
			// The type is overwritten from the current Brand whichever source supplied the
			// account.
			lastLoginType.setType(AccountTypes.getAccountType(Brand.current()));
			inOutParams.put(5013, lastLoginType.getType());
			inOutParams.put(5007, account);
		}
	}

	private boolean tryAutoLogin(LoginType2 loginType, boolean canAutoLogin, Params params) {
		// The account string is used as the access_token key when searching the history table.
		String account = (String) params.get(5007, "");
		Check.d(loginType.isValid());
		int loginTrigger = (Integer) params.get(5012, 1);
		switch (loginType.getType()) {
		case LoginType2.FOUR399:
			LoginHistory record = LoginRecordManager.getInstance().findRecord(loginType.getType(), account);
			if (record == null) {
				canAutoLogin = false;
			} else {
				A4LoginParams loginParam = A4LoginParams.from(record);
				loginParam.setLoginTrigger(loginTrigger);
				params.put(5011, loginParam);
				params.put(5020, record);
				// The record and login params are stored even without auto login, so a manual
				// login can reuse them; the nickname prompt is added only when auto login is
				// allowed.
				if (canAutoLogin) {
					params.put(5030,
							LoggingInPrompts.buildPromptWithNickName(record.nickName));
					canAutoLogin = loginParam != null;
				}
			}
			break;
		default:
			// Every type except FOUR399 is never auto-logged-in.
			canAutoLogin = false;
			break;
		}
		return canAutoLogin;
	}

	private LoginStrategy createStrategy(LoginType2 lastAccountType, boolean auto) {
		LoginStrategy stragety = null;
		switch (lastAccountType.getType()) {
		case LoginType2.FOUR399:
			stragety = new I4399Login(controller, auto);
			break;
		default:
			Check.d(false, "Invalid account type:" + lastAccountType.getType());
			break;
		}
		return stragety;
	}
}
