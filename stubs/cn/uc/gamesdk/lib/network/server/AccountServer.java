// Stand-in for the account server: one plain in-process store (users with passwords and phones,
// SMS codes it issues, service and passport tickets, sids with their timeout, game accounts per user,
// profiles and avatars, third-party links, fee bindings) that answers each service the module calls.
// SdkRequest reaches it when SdkServerUrl names the in-process address (the default). Every answer
// is computed from the request and the store; codes it issues are random and read through
// smsCode()/mint(). seed() fills the store from "user=NAME,password=P,phone=N;..." text.
package cn.uc.gamesdk.lib.network.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Base64;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.security.SecurityCtrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AccountServer {
	// reply codes, as the module tells them apart
	static final int OK = 1, BAD_PARAMS = 10, SMS_TOO_OFTEN = 23, SMS_TOO_MANY = 24, WRONG_PASSWORD = 101,
			NO_ACCOUNT = 102, CANNOT_DECRYPT = 133, CODE_EXPIRED = 136, WRONG_CODE = 137, BAD_TICKET = 140,
			TICKET_EXPIRED = 141, CHOOSE_ACCOUNT = 214;
	static final long MINUTE = 60000L, SMS_INTERVAL = MINUTE, SMS_LIFE = 5 * MINUTE, SMS_PER_HOUR = 5,
			CODE_LIFE = 10 * MINUTE, PASSPORT_LIFE = 30 * MINUTE, ST_LIFE = 30L * 24 * 60 * MINUTE;
	static final String[] CODE_KINDS = {"verify", "login", "silent", "forgot", "thirdparty"};

	static final class User {
		long ucid;
		String name, password, country = "86", mobile = "", nick = "", photoUrl = "";
		int avatarType, level;
		boolean isNew, nickSet, avatarSet, feeBound;
		final Map<Integer, List<Account>> accounts = new HashMap<Integer, List<Account>>();
	}

	static final class Account {
		String id, remark;
		long localId;
	}

	/** A service ticket (bound to a game account) or a passport ticket (account == null). */
	static final class Ticket {
		String token, refreshToken;
		User user;
		Account account;
		int gameId;
		long expires;
	}

	static final class Session {
		User user;
		Account account;
		int gameId;
		long started, expires;
	}

	/** A one-time code minted outside the server's own replies (companion app, H5 pages, third parties). */
	static final class Code {
		String kind;
		User user;
		Account account;
		long expires;
	}

	static final class Sms {
		String code;
		long expires;
		final List<Long> sent = new ArrayList<Long>();
	}

	static final class Game {
		String name;
		boolean alpha;
		String status = "A", message = "";
		int timeout = 7200;
		JSONArray countries = new JSONArray();
	}

	static final class Fail extends Exception {
		final int code;
		final JSONObject data;

		Fail(int code, String msg) {
			this(code, msg, null);
		}

		Fail(int code, String msg, JSONObject data) {
			super(msg);
			this.code = code;
			this.data = data;
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final List<User> users = new ArrayList<User>();
	private static final Map<String, Ticket> tickets = new HashMap<String, Ticket>();
	private static final Map<String, Session> sessions = new HashMap<String, Session>();
	private static final Map<String, Code> codes = new HashMap<String, Code>();
	private static final Map<String, Sms> smsByPhone = new HashMap<String, Sms>();
	private static final Map<Integer, Game> games = new HashMap<Integer, Game>();
	private static final Map<String, User> thirdPartyLinks = new HashMap<String, User>();
	private static final List<String> suggestedAvatars = new ArrayList<String>();
	private static long nextUcid = 200000001L, nextAid = 1000001L, nextLocalId = 1L;

	private AccountServer() {
	}

	// ---------------------------------------------------------------- access for the start and tests

	/** Empties the store. */
	public static synchronized void reset() {
		users.clear();
		tickets.clear();
		sessions.clear();
		codes.clear();
		smsByPhone.clear();
		games.clear();
		thirdPartyLinks.clear();
		suggestedAvatars.clear();
	}

	/**
	 * Fills the store. Entries are separated by ';', fields by ',':
	 * "user=NAME,password=P,phone=N[,country=86][,accounts=K][,nick=X][,level=L][,game=ID]" registers a
	 * user with K game accounts in the game (default: the running game);
	 * "game=ID[,name=X][,alpha=1][,status=A][,message=M][,timeout=SECONDS][,countries=ISO:DIAL:NAME/...]"
	 * sets a game; "KIND=CODE,user=NAME[,account=AID]" (KIND: verify, login, silent, forgot,
	 * thirdparty) gives a one-time code the companion app, an H5 page or a third party would hand over.
	 */
	public static synchronized void seed(String text) {
		if (text == null) {
			return;
		}
		for (String entry : text.split(";")) {
			Map<String, String> f = new HashMap<String, String>();
			String first = null;
			for (String field : entry.split(",")) {
				String[] kv = field.split("=", 2);
				if (kv.length == 2) {
					f.put(kv[0].trim(), kv[1].trim());
					first = first == null ? kv[0].trim() : first;
				}
			}
			if ("user".equals(first)) {
				User u = newUser(f.get("user"), f.containsKey("country") ? f.get("country") : "86", f.get("phone"));
				u.password = f.get("password");
				u.isNew = false;
				if (f.containsKey("nick")) {
					u.nick = f.get("nick");
				}
				u.level = f.containsKey("level") ? Integer.parseInt(f.get("level")) : 0;
				int gameId = f.containsKey("game") ? Integer.parseInt(f.get("game")) : GameData.instance().gameID();
				int count = f.containsKey("accounts") ? Integer.parseInt(f.get("accounts")) : 0;
				for (int i = 0; i < count; i++) {
					addAccount(u, gameId, null);
				}
			} else if ("game".equals(first)) {
				Game g = game(Integer.parseInt(f.get("game")));
				g.name = f.containsKey("name") ? f.get("name") : g.name;
				g.alpha = "1".equals(f.get("alpha"));
				g.status = f.containsKey("status") ? f.get("status") : g.status;
				g.message = f.containsKey("message") ? f.get("message") : g.message;
				g.timeout = f.containsKey("timeout") ? Integer.parseInt(f.get("timeout")) : g.timeout;
				if (f.containsKey("countries")) {
					g.countries = new JSONArray();
					for (String c : f.get("countries").split("/")) {
						String[] p = c.split(":", 3);
						g.countries.put(json("country", p[0], "code", p[1], "countryName", p.length > 2 ? p[2] : p[0],
								"countryCode", p[0]));
					}
				}
			} else if (first != null && isCodeKind(first)) {
				User u = userByName(f.get("user"));
				putCode(f.get(first), first, u, u == null ? null : accountById(u, f.get("account")));
			}
		}
	}

	/** The SMS code last issued for a mobile and not used yet, or null. */
	public static synchronized String smsCode(String mobile) {
		for (Map.Entry<String, Sms> e : smsByPhone.entrySet()) {
			if (e.getKey().endsWith(":" + mobile) && e.getValue().code != null) {
				return e.getValue().code;
			}
		}
		return null;
	}

	/**
	 * Mints a random one-time code of a kind (verify, login, silent, forgot, thirdparty) for a
	 * registered user, as the companion app, an H5 page or a third party would hand one over.
	 */
	public static synchronized String mint(String kind, String userName) {
		User u = userByName(userName);
		if (u == null || !isCodeKind(kind)) {
			throw new IllegalArgumentException(kind + " for " + userName);
		}
		String code = token();
		putCode(code, kind, u, null);
		return code;
	}

	// ---------------------------------------------------------------- the one entry of requests

	/** Answers one request envelope {service, game:{gameId}, client, data} with {code, msg, data}. */
	public static synchronized String serve(String requestText) throws JSONException {
		JSONObject request = new JSONObject(requestText);
		JSONObject body = request.optJSONObject("data");
		JSONObject gameJson = request.optJSONObject("game");
		int gameId = gameJson == null ? 0 : gameJson.optInt("gameId");
		JSONObject reply = new JSONObject();
		try {
			JSONObject data = answer(request.optString("service"), body == null ? new JSONObject() : body, gameId);
			reply.put("code", OK).put("msg", "").put("data", data);
		} catch (Fail f) {
			reply.put("code", f.code).put("msg", f.getMessage()).put("data", f.data == null ? new JSONObject() : f.data);
		}
		return reply.toString();
	}

	private static JSONObject answer(String service, JSONObject b, int gameId) throws Fail, JSONException {
		// a login body with loginPhase 2 comes back after a 214 answer with the chosen account
		JSONObject chosen = phaseTwo(b, gameId);
		switch (service) {
			case "unifiedAccount.sendSmsCode":
				return sendSmsCode(b.optString("countryCode", "86"), b.optString("mobile"));
			case "unifiedAccount.loginBySmsCode":
				return chosen != null ? chosen
						: enter(gameId, useSms(b.optString("countryCode", "86"), b.optString("mobile"), b.optString("smsCode")), null, null);
			case "pay.bindWithSmsCode":
				chosen = chosen != null ? chosen
						: enter(gameId, useSms(b.optString("countryCode", "86"), b.optString("mobile"), b.optString("smsCode")), null, null);
				userByUcid(chosen.getLong("ucid")).feeBound = true;
				return chosen;
			case "unifiedAccount.loginByMobilePassword":
				return chosen != null ? chosen : enter(gameId, checkPassword(b), null, null);
			case "unifiedAccount.loginByServiceTicket":
				if (chosen != null) {
					return chosen;
				}
				Ticket st = ticket(b.optString("serviceTicket"), gameId, true);
				st.expires = now() + ST_LIFE;
				return enter(gameId, st.user, st.account, st);
			case "unifiedAccount.loginByVerifyCode":
			case "unifiedAccount.preLoginForAccSwitch":
				// a switch ticket serves the whole switch: a retry presents it again within its lifetime
				return chosen != null ? chosen : codeLogin(gameId, "verify", b.optString("connectCode", b.optString("serviceTicket")),
						service.endsWith("ForAccSwitch"));
			case "unifiedAccount.loginByLoginCode":
				return (chosen != null ? chosen : codeLogin(gameId, "login", b.optString("loginCode"))).put("loginType", 4);
			case "unifiedAccount.loginBySilentCodeService":
				return chosen != null ? chosen : codeLogin(gameId, "silent", b.optString("connectCode"));
			case "unifiedAccount.loginByForgotPassword":
				return chosen != null ? chosen : codeLogin(gameId, "forgot", b.optString("loginToken"));
			case "unifiedAccount.loginWithThirdPartyAccountToken":
				return chosen != null ? chosen
						: enter(gameId, thirdPartyUser(b.optString("thirdPartyName"), b.optString("thirdPartyToken")), null, null);
			case "unifiedAccount.loginBy4399Token":
				chosen = chosen != null ? chosen : enter(gameId, thirdPartyUser("4399", b.optString("token")), null, null);
				return chosen.put("token", b.optString("token")).put("thirdPartyUid", String.valueOf(chosen.getLong("ucid")))
						.put("ticket", chosen.getString("serviceTicket")).put("gameId", gameId);
			case "unifiedAccount.getThirdPartyAuthInfo":
				if (b.optString("thirdPartyName").isEmpty()) {
					throw new Fail(BAD_PARAMS, "缺少第三方名称");
				}
				return json("authInfo", "apiname=com.alipay.account.auth&app_id=" + gameId + "&target_id=" + token()
						+ "&auth_type=AUTHACCOUNT", "authType", "AUTHACCOUNT");
			case "unifiedAccount.pageQueryGameAccount":
			case "unifiedAccount.loginAccountSwitch": {
				Ticket t = ticket(b.optString("serviceTicket"), gameId, false);
				boolean first = service.endsWith("Switch");
				return page(t.user, accounts(t.user, gameId), first ? 1 : b.optInt("page"), first ? 10 : b.optInt("size"));
			}
			case "unifiedAccount.searchGameAccount": {
				Ticket t = ticket(b.optString("serviceTicket"), gameId, false);
				String word = b.optString("searchWord").toLowerCase(Locale.ROOT);
				List<Account> found = new ArrayList<Account>();
				for (Account a : accounts(t.user, gameId)) {
					if (a.id.contains(word) || a.remark.toLowerCase(Locale.ROOT).contains(word)) {
						found.add(a);
					}
				}
				return page(t.user, found, b.optInt("page"), b.optInt("size"));
			}
			case "unifiedAccount.addGameAccount": {
				if (b.optString("serviceTicket").isEmpty() || b.optString("accountRemark").trim().isEmpty()) {
					throw new Fail(BAD_PARAMS, "请填写小号名称");
				}
				Ticket t = ticket(b.optString("serviceTicket"), gameId, false);
				return json("accountId", addAccount(t.user, gameId, b.optString("accountRemark").trim()).id);
			}
			case "unifiedAccount.generateAccountRemark":
				return json("accountRemark", freeRemark(ticket(b.optString("serviceTicket"), gameId, false).user, gameId));
			case "unifiedAccount.getUcIdAccountInfo": {
				JSONArray list = new JSONArray();
				for (String token : b.optString("serviceTickets").split(",")) {
					Ticket t = tickets.get(token.trim());
					if (t != null && t.account != null && t.expires > now() && t.gameId == gameId) {
						list.put(json("ucid", t.user.ucid, "serviceTicket", t.token, "mobile", t.user.mobile,
								"nickName", t.user.nick, "accountId", t.account.id, "accountRemark", t.account.remark,
								"accountAlias", t.account.remark, "boundMobile", t.user.mobile));
					}
				}
				return json("accountInfoList", list);
			}
			case "unifiedAccount.getUserSimpleInfo": {
				Session s = session(b.optString("sid"));
				return json("ucid", s.user.ucid, "aid", Long.parseLong(s.account.id), "photoUrl", s.user.photoUrl,
						"thumbnailsUrl", s.user.photoUrl, "nickName", s.user.nick, "avatarType", s.user.avatarType,
						"level", s.user.level, "onlineTime", String.valueOf((now() - s.started) / MINUTE));
			}
			case "ucid.vip.getYyUserLevel":
				return json("level", session(b.optString("sid")).user.level, "levelIcon", "");
			case "pay.bindWithAccount":
				session(b.optString("sid")).user.feeBound = true;
				return new JSONObject();
			case "sngaccount.getIPSupportCountryCode":
				return json("ipCountryCodes", game(gameId).countries);
			case "user.personality.getNeedSetInfo": {
				User u = ticket(b.optString("serviceTicket"), gameId, false).user;
				return json("isNeedSetInfo", !u.avatarSet || !u.nickSet, "uid", u.ucid, "isUseSuggestAvatar", !u.avatarSet,
						"isUseSuggestNickName", !u.nickSet);
			}
			case "user.personality.getSuggestInfo": {
				User u = ticket(b.optString("serviceTicket"), gameId, false).user;
				JSONArray list = new JSONArray();
				for (int i = 0; i < suggestedAvatars().size(); i++) {
					list.put(json("id", i, "avatarUrl", suggestedAvatars.get(i)));
				}
				return json("uid", u.ucid, "suggestNickName", "玩家" + u.ucid % 1000000, "suggestAvatarList", list);
			}
			case "user.personality.updateAvatarPic": {
				User u = ticket(b.optString("serviceTicket"), gameId, false).user;
				int suggested = b.optInt("suggestAvatarId", -1);
				if (b.has("avatarPic")) {
					u.photoUrl = writeImage("avatar-" + u.ucid + "-" + token() + ".png", Base64.decode(b.optString("avatarPic"), Base64.DEFAULT));
					u.avatarType = 1;
				} else if (suggested >= 0 && suggested < suggestedAvatars().size()) {
					u.photoUrl = suggestedAvatars.get(suggested);
					u.avatarType = 2;
				} else if (suggested >= 0) {
					throw new Fail(BAD_PARAMS, "头像不存在");
				}
				u.avatarSet = true;
				return new JSONObject();
			}
			case "user.personality.updateNickName": {
				User u = ticket(b.optString("serviceTicket"), gameId, false).user;
				if (b.optString("nickName").trim().isEmpty()) {
					throw new Fail(BAD_PARAMS, "昵称不能为空");
				}
				u.nick = b.optString("nickName").trim();
				u.nickSet = true;
				return new JSONObject();
			}
			default:
				throw new Fail(BAD_PARAMS, "未知服务 " + service);
		}
	}

	// ---------------------------------------------------------------- logins

	/**
	 * Ends a login for a user: a chosen account, the only one, a new one for a user without any, or
	 * code 214 with page 1 of the accounts and a passport ticket for phase 2.
	 */
	private static JSONObject enter(int gameId, User u, Account a, Ticket st) throws Fail, JSONException {
		List<Account> list = accounts(u, gameId);
		if (a == null && list.size() > 1) {
			Ticket passport = issue(u, null, gameId, PASSPORT_LIFE);
			JSONObject data = page(u, list, 1, 10).put("serviceTicket", passport.token).put("mobile", u.mobile);
			throw new Fail(CHOOSE_ACCOUNT, "请选择游戏账号", data);
		}
		a = a != null ? a : list.isEmpty() ? addAccount(u, gameId, null) : list.get(0);
		st = st != null ? st : issue(u, a, gameId, ST_LIFE);
		Game g = game(gameId);
		Session s = new Session();
		s.user = u;
		s.account = a;
		s.gameId = gameId;
		s.started = now();
		s.expires = s.started + g.timeout * 1000L;
		String sid = token();
		sessions.put(sid, s);
		JSONObject data = json("sid", sid, "timeout", g.timeout, "serviceTicket", st.token, "refreshToken", st.refreshToken,
				"ucid", u.ucid, "accountInfo", accountJson(u, a), "passportId", a.id, "accountId", a.id, "loginName", u.name,
				"nickName", u.nick, "mobile", u.mobile, "localId", a.localId, "gameName", g.name,
				"isSharedPassword", false, "isNewAccount", u.isNew ? 1 : 0, "isAlpha", g.alpha ? 1 : 0,
				"openTestGame", json("status", g.status, "message", g.message), "cookies", json("sid", sid));
		u.isNew = false;
		return data;
	}

	/** Phase 2 after a 214 answer: the passport ticket stands for the credential used in phase 1. */
	private static JSONObject phaseTwo(JSONObject b, int gameId) throws Fail, JSONException {
		String passport = b.optString("passportSt");
		if (b.optInt("loginPhase") != 2 || passport.isEmpty()) {
			return null;
		}
		Ticket t = ticket(passport, gameId, false);
		Account a = accountById(t.user, b.optString("accountId", b.optString("aid")));
		if (a == null || !accounts(t.user, gameId).contains(a)) {
			throw new Fail(BAD_PARAMS, "游戏账号不存在");
		}
		return enter(gameId, t.user, a, null);
	}

	private static JSONObject codeLogin(int gameId, String kind, String value) throws Fail, JSONException {
		return codeLogin(gameId, kind, value, false);
	}

	/** A code login; a reusable code (a switch ticket) stays until it expires. */
	private static JSONObject codeLogin(int gameId, String kind, String value, boolean reusable) throws Fail, JSONException {
		Code c = codes.get(value);
		int bad = "login".equals(kind) ? WRONG_CODE : BAD_TICKET;
		if (c == null || !c.kind.equals(kind)) {
			throw new Fail(bad, "登录凭证无效");
		}
		if (!reusable) {
			codes.remove(value);
		}
		if (c.expires < now()) {
			throw new Fail("login".equals(kind) ? CODE_EXPIRED : TICKET_EXPIRED, "登录凭证已过期");
		}
		return enter(gameId, c.user, c.account, null);
	}

	private static User checkPassword(JSONObject b) throws Fail {
		String account = b.has("mobile") ? b.optString("mobile") : b.optString("name");
		User u = null;
		for (User each : users) {
			boolean byMobile = b.has("mobile") && each.mobile.equals(account)
					&& (b.optString("areaCode").isEmpty() || b.optString("areaCode").equals(each.country));
			if (byMobile || !b.has("mobile") && (account.equals(each.name) || account.equals(each.mobile)
					|| accountById(each, account) != null)) {
				u = each;
				break;
			}
		}
		if (u == null || account.isEmpty()) {
			throw new Fail(NO_ACCOUNT, "账号不存在");
		}
		int encrypt = b.optInt("encrypt", 0);
		if (encrypt != 0 && encrypt != 1) {
			throw new Fail(CANNOT_DECRYPT, "密码解密失败");
		}
		String expected = u.password == null ? null : encrypt == 1 ? SecurityCtrl.encryptPassword(1, u.password) : u.password;
		if (expected == null || !expected.equals(b.optString("password"))) {
			throw new Fail(WRONG_PASSWORD, "账号或密码错误");
		}
		return u;
	}

	private static User thirdPartyUser(String name, String token) throws Fail {
		if (token.isEmpty()) {
			throw new Fail(BAD_PARAMS, "缺少授权凭证");
		}
		Code c = codes.get(token);
		if (c != null && "thirdparty".equals(c.kind) && c.expires >= now()) {
			codes.remove(token);
			thirdPartyLinks.put(name + ":" + token, c.user);
		}
		User u = thirdPartyLinks.get(name + ":" + token);
		if (u == null) {
			u = newUser(name + "_" + nextUcid, "86", "");
			u.isNew = true;
			thirdPartyLinks.put(name + ":" + token, u);
		}
		return u;
	}

	// ---------------------------------------------------------------- SMS codes

	private static JSONObject sendSmsCode(String country, String mobile) throws Fail {
		if (!mobile.matches("\\d{5,15}")) {
			throw new Fail(BAD_PARAMS, "手机号格式不正确");
		}
		String key = country + ":" + mobile;
		Sms sms = smsByPhone.get(key);
		if (sms == null) {
			sms = new Sms();
			smsByPhone.put(key, sms);
		}
		long now = now();
		for (Iterator<Long> it = sms.sent.iterator(); it.hasNext(); ) {
			if (now - it.next() > 60 * MINUTE) {
				it.remove();
			}
		}
		if (!sms.sent.isEmpty() && now - sms.sent.get(sms.sent.size() - 1) < SMS_INTERVAL) {
			throw new Fail(SMS_TOO_OFTEN, "验证码发送过于频繁，请稍后再试");
		}
		if (sms.sent.size() >= SMS_PER_HOUR) {
			throw new Fail(SMS_TOO_MANY, "验证码发送次数过多，请稍后再试");
		}
		sms.code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
		sms.expires = now + SMS_LIFE;
		sms.sent.add(now);
		return new JSONObject();
	}

	/** Checks and uses up an SMS code; a mobile seen for the first time becomes a new user. */
	private static User useSms(String country, String mobile, String code) throws Fail {
		Sms sms = smsByPhone.get(country + ":" + mobile);
		if (sms == null || sms.code == null || !sms.code.equals(code)) {
			throw new Fail(WRONG_CODE, "验证码错误");
		}
		sms.code = null;
		if (sms.expires < now()) {
			throw new Fail(CODE_EXPIRED, "验证码已过期");
		}
		for (User u : users) {
			if (u.mobile.equals(mobile) && u.country.equals(country)) {
				return u;
			}
		}
		User u = newUser(mobile, country, mobile);
		u.isNew = true;
		return u;
	}

	// ---------------------------------------------------------------- store helpers

	/** A valid ticket of this game; withAccount: a service ticket only (no passport). */
	private static Ticket ticket(String token, int gameId, boolean withAccount) throws Fail {
		Ticket t = tickets.get(token);
		if (t == null || t.gameId != gameId || withAccount && t.account == null) {
			throw new Fail(BAD_TICKET, "登录凭证无效，请重新登录");
		}
		if (t.expires < now()) {
			throw new Fail(TICKET_EXPIRED, "登录凭证已过期，请重新登录");
		}
		return t;
	}

	private static Session session(String sid) throws Fail {
		Session s = sessions.get(sid);
		if (s == null) {
			throw new Fail(BAD_TICKET, "会话无效，请重新登录");
		}
		if (s.expires < now()) {
			throw new Fail(TICKET_EXPIRED, "会话已过期，请重新登录");
		}
		return s;
	}

	private static Ticket issue(User u, Account a, int gameId, long life) {
		Ticket t = new Ticket();
		t.token = token();
		t.refreshToken = token();
		t.user = u;
		t.account = a;
		t.gameId = gameId;
		t.expires = now() + life;
		tickets.put(t.token, t);
		return t;
	}

	private static User newUser(String name, String country, String mobile) {
		User u = new User();
		u.ucid = nextUcid++;
		u.name = name;
		u.country = country;
		u.mobile = mobile == null ? "" : mobile;
		u.nick = "玩家" + u.ucid % 1000000;
		users.add(u);
		return u;
	}

	private static User userByUcid(long ucid) {
		for (User u : users) {
			if (u.ucid == ucid) {
				return u;
			}
		}
		return null;
	}

	private static User userByName(String name) {
		for (User u : users) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	private static List<Account> accounts(User u, int gameId) {
		List<Account> list = u.accounts.get(gameId);
		if (list == null) {
			list = new ArrayList<Account>();
			u.accounts.put(gameId, list);
		}
		return list;
	}

	private static Account accountById(User u, String id) {
		for (List<Account> list : u.accounts.values()) {
			for (Account a : list) {
				if (a.id.equals(id)) {
					return a;
				}
			}
		}
		return null;
	}

	private static Account addAccount(User u, int gameId, String remark) {
		Account a = new Account();
		a.id = String.valueOf(nextAid++);
		a.localId = nextLocalId++;
		a.remark = remark != null ? remark : freeRemark(u, gameId);
		accounts(u, gameId).add(a);
		return a;
	}

	private static String freeRemark(User u, int gameId) {
		for (int n = accounts(u, gameId).size() + 1; ; n++) {
			boolean used = false;
			for (Account a : accounts(u, gameId)) {
				used |= a.remark.equals("小号" + n);
			}
			if (!used) {
				return "小号" + n;
			}
		}
	}

	private static JSONObject page(User u, List<Account> list, int page, int size) {
		page = Math.max(page, 1);
		size = size > 0 ? size : 10;
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
			items.put(accountJson(u, list.get(i)));
		}
		return json("page", page, "totalCount", list.size(), "accountList", items);
	}

	private static JSONObject accountJson(User u, Account a) {
		return json("accountId", a.id, "accountRemark", a.remark, "accountAlias", a.remark, "nickName", u.nick,
				"boundMobile", u.mobile);
	}

	private static Game game(int gameId) {
		Game g = games.get(gameId);
		if (g == null) {
			g = new Game();
			g.name = gameId == GameData.instance().gameID() && !GameData.instance().gameName().isEmpty()
					? GameData.instance().gameName() : "Game " + gameId;
			games.put(gameId, g);
		}
		return g;
	}

	private static boolean isCodeKind(String kind) {
		for (String k : CODE_KINDS) {
			if (k.equals(kind)) {
				return true;
			}
		}
		return false;
	}

	private static void putCode(String value, String kind, User u, Account a) {
		if (value == null || u == null) {
			throw new IllegalArgumentException("a " + kind + " code needs a value and a registered user");
		}
		Code c = new Code();
		c.kind = kind;
		c.user = u;
		c.account = a;
		c.expires = now() + CODE_LIFE;
		codes.put(value, c);
	}

	/** Suggested avatars: a few plain pictures the stand-in writes once and serves as file URLs. */
	private static List<String> suggestedAvatars() {
		int[] colors = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFD54F};
		for (int i = suggestedAvatars.size(); i < colors.length; i++) {
			Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colors[i]);
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			suggestedAvatars.add(writeImage("suggested-" + i + ".png", png.toByteArray()));
		}
		return suggestedAvatars;
	}

	private static String writeImage(String name, byte[] bytes) {
		Context context = FrameworkFacade.getContext();
		File dir = new File(context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir")), "account-server");
		File file = new File(dir, name);
		try {
			dir.mkdirs();
			OutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return "file://" + file.getAbsolutePath();
	}

	private static long now() {
		return SystemClock.elapsedRealtime();
	}

	private static String token() {
		return String.format(Locale.ROOT, "%016x%016x", RANDOM.nextLong(), RANDOM.nextLong());
	}

	private static JSONObject json(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
