// Replacement for the SDK library: the current user's session, as the module sets it.
package cn.uc.gamesdk.lib.sdk;

public class User {
	private static volatile boolean sHasLogin;
	private static volatile boolean sNew;
	private static volatile boolean sNewPullup;
	private static volatile String sSID = "";
	private static volatile String sAccountId = "";
	private static volatile String sAccountRemark = "";
	private static volatile String sAliasId = "";
	private static volatile String sNickName = "";
	private static volatile String sOnlineTime = "";
	private static volatile String sPhone = "";
	private static volatile String sServiceTicket = "";
	private static volatile long sLocalId;

	public static boolean hasLogin() {
		return sHasLogin;
	}

	public static void setHasLogined(boolean hasLogin) {
		sHasLogin = hasLogin;
	}

	public static boolean isNew() {
		return sNew;
	}

	public static void markAsNewUser(boolean isNew) {
		sNew = isNew;
	}

	public static boolean isNewPullup() {
		return sNewPullup;
	}

	public static void markNewUserFromPullup(boolean isNew) {
		sNewPullup = isNew;
	}

	public static String getSID() {
		return sSID;
	}

	/** Stores the sid; false (nothing stored) for null. */
	public static boolean setSID(String sid) {
		if (sid == null) {
			return false;
		}
		sSID = sid;
		return true;
	}

	public static String getAccountId() {
		return sAccountId;
	}

	public static void setAccountId(String accountId) {
		sAccountId = accountId;
	}

	public static String getAccountRemark() {
		return sAccountRemark;
	}

	public static void setAccountRemark(String accountRemark) {
		sAccountRemark = accountRemark;
	}

	public static String getAliasId() {
		return sAliasId;
	}

	public static void setAliasId(String aliasId) {
		sAliasId = aliasId;
	}

	public static String getNickName() {
		return sNickName;
	}

	public static void setNickName(String nickName) {
		sNickName = nickName;
	}

	public static String getOnlineTime() {
		return sOnlineTime;
	}

	public static void setOnlineTime(String onlineTime) {
		sOnlineTime = onlineTime;
	}

	public static String getPhone() {
		return sPhone;
	}

	public static void setPhone(String phone) {
		sPhone = phone;
	}

	public static String getServiceTicket() {
		return sServiceTicket;
	}

	public static void setServiceTicket(String serviceTicket) {
		sServiceTicket = serviceTicket;
	}

	public static long getLocalId() {
		return sLocalId;
	}

	public static void setLocalId(long localId) {
		sLocalId = localId;
	}
}
