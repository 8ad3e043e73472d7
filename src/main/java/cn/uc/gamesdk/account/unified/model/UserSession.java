/*
 * Acts as a facade over the logged-in user's identity. The sid, login flag, nickname, ids, ticket,
 * phone and online time are read and written through the static User store. Cluster code, UC
 * account, avatar data, level and third-party token are also kept in fields here and written to
 * PersistedObjs, while guest, logining and vipLevelInfo live only in memory. One shared instance
 * comes from getInstance(), and resetUserInfo clears the User-backed identity fields in one step.
 */
package cn.uc.gamesdk.account.unified.model;

import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.text.StringUtil;

public class UserSession {

	private static UserSession instance = new UserSession();

	public static UserSession getInstance() {
		return instance;
	}

	/** 集群号 */
	private String clusterCode = "";

	/**
	 * Writing this public field directly skips persisting to the "account" key that setUcAccount
	 * maintains.
	 */
	public String ucAccount = "";

	/**
	 * getSid() is read before User.setSID so the stat event records both the old and the new sid;
	 * the boolean returned comes straight from User.setSID.
	 */
	public boolean updateSid(String sid) {
		Stat.ctGeneral().evAc("set_sid")
		.add("old_sid", getSid())
		.add("new_sid", sid)
		.add("logined", User.hasLogin())
		.commit();
		return User.setSID(sid);
	}

	public String getSid() {
		return User.getSID();
	}

	public void setHasLogined(boolean succ) {
		User.setHasLogined(succ);
	}

	public void setNickName(String name) {
		User.setNickName(name);
	}

	public String getNickName() {
		return User.getNickName();
	}

	public String getAccountRemark() {
		return User.getAccountRemark();
	}

	public void setAccountRemark(String accountRemark) {
		User.setAccountRemark(accountRemark);
	}

	public void setLocalId(long localId) {
		User.setLocalId(localId);
	}

	public void setAccountId(String accountId) {
		User.setAccountId(accountId);
	}

	public static String getAccountId() {
		return User.getAccountId();
	}

	public void setAliasId(String aliasId) {
		User.setAliasId(aliasId);
	}

	public static String getAliasId() {
		return User.getAliasId();
	}


	public void setServiceTicket(String serviceTicket) {
		User.setServiceTicket(serviceTicket);
	}

	public void setClusterCode(String clusterCode) {
		// Persistence happens only on a real change, and the value goes through
		// StringUtil.ensureNotNull before being cached and persisted.
		if(!StringUtil.equals(clusterCode, this.clusterCode)) {
			this.clusterCode = StringUtil.ensureNotNull(clusterCode);
			PersistedObjs.getInstance().putString("cluster_code", this.clusterCode);
		}
	}

	public String getServiceTicket() {
		return User.getServiceTicket();
	}

	public String getClusterCode() {
		return clusterCode;
	}

	public void setUcAccount(String ucAccount) {
		if(!StringUtil.equals(ucAccount, this.ucAccount)) {
			this.ucAccount = StringUtil.ensureNotNull(ucAccount);
			PersistedObjs.getInstance().putString("account", this.ucAccount);
		}
	}

	public String getUcAccount() {
		return ucAccount;
	}

	private String photoUrl;

	public void setPhotoUrl(String url){
		if(!StringUtil.equals(url, photoUrl)){
			photoUrl = StringUtil.ensureNotNull(url);
			PersistedObjs.getInstance().putString("user_photo_url", photoUrl);
		}
	}

	public String getPhotoUrl(){
		return photoUrl;
	}

	private String thumbnailUrl;

	public void setThumbnailUrl(String url){
		if(!StringUtil.equals(url, thumbnailUrl)){
			thumbnailUrl = StringUtil.ensureNotNull(url);
			PersistedObjs.getInstance().putString("user_thumbnail_url", thumbnailUrl);
		}
	}

	private int avatarType;

	public void setAvatarType(int avatarType) {
		// avatarType starts at 0, so setting 0 on a fresh instance writes nothing to
		// PersistedObjs.
		if (this.avatarType != avatarType) {
			this.avatarType = avatarType;
			PersistedObjs.getInstance().putInt("user_avatar_type", this.avatarType);
		}
	}

	public int getAvatarType() {
		return avatarType;
	}

	private int level = -1;

	/**
	 * Unlike the other persisted setters, the level is written to PersistedObjs on every call,
	 * even when unchanged.
	 */
	public void setLevel(int level) {
		this.level = level;
		PersistedObjs.getInstance().putInt("user_level", this.level);
	}

	private VipLevelInfo vipLevelInfo;

	public VipLevelInfo getVipLevelInfo() {
		return vipLevelInfo;
	}

	public void setVipLevelInfo(VipLevelInfo vipLevelInfo) {
		this.vipLevelInfo = vipLevelInfo;
	}

	/* 是否以游客身份登录过 */
	private boolean guest = false;

	public void setGuest(boolean asGuest){
		guest = asGuest;
	}

	public boolean isGuest(){
		return guest;
	}

	private boolean logining = false;

	public void setLogining(boolean logining){
		this.logining = logining;
	}


	public boolean isLogining(){
		return logining;
	}

	private String thirdPartyToken = "";

	/**
	 * Stores and persists the token only when it differs from the current one.
	 *
	 * @param token
	 */
	public void setThirdPartyToken(String token) {
		// thirdPartyToken starts as "" and null input is stored as "", so the field this equals
		// runs on is never null; setting "" on a fresh instance writes nothing.
		if(!thirdPartyToken.equals(token)) {
			thirdPartyToken = token==null? "": token;
			PersistedObjs.getInstance().putString("third_party_token", token);
		}
	}

	public String getThirdPartyToken() {
		return thirdPartyToken;
	}

	//清除用户数据
	public void resetUserInfo(){
		// Going through updateSid also records a set_sid stat after user_info_reset; clusterCode,
		// ucAccount, avatar fields, level and the third-party token are left as they are.
		Stat.ctGeneral().evAc("user_info_reset").commit();
		updateSid("");
		setHasLogined(false);
		setLocalId(0);
		setAccountId("");
		setAliasId("");
		setAccountRemark("");
	}

	public void setPhone(String phone) {
		User.setPhone(phone);
	}

	public String getPhone() {
		return User.getPhone();
	}

	// 在线时长
	public String getOnlineTime() {
		return User.getOnlineTime();
	}

	// 在线时长
	public void setOnlineTime(String onlineTime) {
		User.setOnlineTime(onlineTime);
	}
}
