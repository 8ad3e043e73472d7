/*
 * Builds the request parameters for a third-party login and turns them into the JSON sent to the
 * server. There are three ways to create it: from a saved login history record, from an
 * authorization callback URL, or from a token plus a third-party uid. The login trigger starts at
 * -1, meaning unset. Only the token/uid factory sets it to 1, so params built from history must
 * get setLoginTrigger before toJsonObject, which asserts the value is a valid mode.
 */
package cn.uc.gamesdk.account.unified.login.stragety.thirdparty;

import cn.uc.gamesdk.account.unified.constants.ModeValues;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.history.LoginHistory;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.json.JsonUtil;
import cn.uc.gamesdk.utils.net.UrlHelper;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

public class A4LoginParams extends BaseLoginParams {
	private String thirdPartyUid;
	/** 第三方原始id */
	private String originalAccount;
	/** 标记登录触发的来源,-1为未设置此值 */
	private int loginTrigger = -1;

	/**
	 * 从历史记录生成登录参数
	 */
	public static A4LoginParams from(LoginHistory record) {
		A4LoginParams buf = new A4LoginParams();

		// History-built params keep loginTrigger at -1; I4399Login.login fills it from key 5012
		// before the request is built.
		buf.token = record.getAccount();
		buf.ticket = record.getTicketKey();
		buf.thirdPartyUid = record.thirdPartyUid;

		return buf;
	}

	/**
	 * 分析urlText.
	 *
	 * @param param 待返回的参数名,用":"隔开,例如:state:uid
	 */
	public static A4LoginParams fromAuthURL(String urlText, String param) {
		String token = "";
		String uuid = "";
		String originalAccount = "";
		// Names are split on ':'. Only "state", "uid" and "username" are used, and other names are
		// extracted but ignored. For example, "state:uid" sets the token and uid, and
		// originalAccount stays "".
		String[] ps = param.split(":");

		for (String p : ps) {
			String v = UrlHelper.extractParam(urlText, p);
			if ("state".equals(p)) {
				token = v;
			} else if ("uid".equals(p)) {
				uuid = v;
			} else if ("username".equals(p)) {
				originalAccount = v;
			}
		}

		// Going through the two-argument factory also sets loginTrigger to 1, and only
		// originalAccount is added afterwards.
		A4LoginParams buf = from(token, uuid);
		buf.originalAccount = originalAccount;

		return buf;
	}

	/**
	 * 生成登录参数
	 */
	public static A4LoginParams from(String token, String thirdPartyUid) {
		A4LoginParams buf = new A4LoginParams();

		buf.token = token;
		buf.thirdPartyUid = thirdPartyUid;
		// Sets a trigger value here, so these params do not stay at the unset -1 that toJsonObject
		// asserts against.
		buf.loginTrigger = 1;

		return buf;
	}

	/**
	 * 指定登录触发来源
	 *
	 * @see ModeValues
	 */
	public void setLoginTrigger(int trigger) {
		Check.d(ModeValues.isValidMode(trigger));
		loginTrigger = trigger;
	}

	/**
	 * 获取登录触发来源
	 *
	 * @see ModeValues
	 */
	public int getLoginTrigger() {
		return loginTrigger;
	}

	public String getOriginalAccount() {
		return originalAccount;
	}

	@Override
	public JSONObject toJsonObject() {
		// The token key is always written, with null mapped to "". Ticket and thirdPartyUid are
		// added only when non-empty.
		JSONObject json = JsonUtil.build("token", token == null ? "" : token);

		if (!StringUtil.isEmpty(ticket)) {
			JsonUtil.safePut(json, "ticket", ticket);
		}

		if (!StringUtil.isEmpty(thirdPartyUid)) {
			JsonUtil.safePut(json, "thirdPartyUid", thirdPartyUid);
		}

		Check.d(ModeValues.isValidMode(loginTrigger), "调用处必须指定触发登录的来源,便于统计,见LoginTrigger");

		JsonUtil.safePut(json, "loginFrom", loginTrigger);

		putRealNameInfo(json);
		putPlayerData(json);

		return json;
	}

}
