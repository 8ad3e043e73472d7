/*
 * Holds one account record as a plain mutable bean: identity fields, login secrets, display text
 * and free-form profile strings. updateFrom merges another record into this one field by field and
 * reports whether anything changed, which SyncAccountStore's merge uses to decide which accounts
 * count as changed. toString builds a log line with the secret fields hidden. dataFrom starts at
 * DATA_FROM_LOCAL, and the class also declares DATA_FROM_NETWORK and DATA_FROM_CACHE.
 */
package cn.uc.gamesdk.account.unified.uc.ng.cache;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;

/**
 * 游戏用户账户信息
 */
public class AccountInfo {
    //用户ID
    private String uid;
    //登录类型
    private String loginType;
    //登录用户名
    private String loginName;
    //用户名称
    private String account;
    //昵称
    private String nickName;
    //用户头像
    private String avatar;
    //登录票据
    private String serviceTicket;
    //应用包名
    private String appPkg;
    //应用名称
    private String appName;
    //最后更新时间
    private long lastTime;
    //数据源
    private int dataFrom = DATA_FROM_LOCAL;
    //用户登录密码
    private String passwd;
    //登录参数
    private UCLogin.LoginParam loginParam;
    //账号Id
    private String aid;
    /**
     * pId and lId are merged by updateFrom and printed by toString; a merge copies them only when
     * the source value is non-empty.
     */
    private String pId;
    private String lId;
    //刷新token
    private String refreshToken;

    //本地账号别名
    private String aliasId;
    /**
     * gameId, roleZoneInfo and mobile are among the fields updateFrom merges; of these three, only
     * mobile appears in toString.
     */
    private String gameId;
    private String roleZoneInfo;
    private String mobile;
    //账号描述
    private String description;
    //辅助描述
    private String subDescription;
    //第三条描述
    private String thirdDescription;
    //绑定的手机号
    private String boundMobile;
    //记录类型：1 St历史，2 ucid历史
    private int recordType;
    /**
     * cid through profileData are plain holders: updateFrom never copies them and toString never
     * prints them, so a merge keeps this object's values.
     */
    private String cid;
    private String roleNames;
    private String areaNames;
    private String tags;
    private String thumbNickName;
    private String extraData;
    private String profileData;

    /**
     * passwd has no other readers or writers in this class apart from toString, which masks it.
     */
    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String pwd) {
        passwd = pwd;
    }

    public UCLogin.LoginParam getLoginParam() {
        return loginParam;
    }

    public void setLoginParam(UCLogin.LoginParam mLoginParam) {
        // loginParam is stored by reference; updateFrom does not merge it and toString does not
        // print it.
        loginParam = mLoginParam;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        // updateFrom never copies uid, so a record's uid changes only through this setter.
        this.uid = uid;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getServiceTicket() {
        return serviceTicket;
    }

    public void setServiceTicket(String serviceTicket) {
        // During a SyncAccountStore merge that runs, a non-empty incoming ticket replaces this
        // one.
        this.serviceTicket = serviceTicket;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * lastTime orders records in SyncAccountStore.trimCache, largest first, and decides merges in
     * isNewerTime; updateFrom copies it only when the source value is above zero.
     */
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    /**
     * No range check is made; any int is accepted, not only the three DATA_FROM values.
     */
    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    /**
     * Copies each of 19 fields from src when src's value is non-empty (for lastTime, above zero),
     * so blanks in src never erase data here, and returns true if at least one copied value
     * differed from the old one. Example: this.nickName "a" and src.nickName "b" give nickName "b"
     * and true; src.nickName "" leaves "a" and adds nothing. A null src throws
     * NullPointerException on the first field read. uid, aid, passwd, loginParam, dataFrom,
     * boundMobile, recordType and the fields from cid onward are never touched.
     */
    public boolean updateFrom(AccountInfo src) {
        // hasUpdate collects every field that src supplies, so any changed field makes it true.
        boolean hasUpdate = false;
        // TextUtils.equals compares content, so re-copying an identical string still assigns it
        // but keeps hasUpdate false.
        if (!TextUtils.isEmpty(src.nickName)) {
            hasUpdate |= !TextUtils.equals(nickName, src.nickName);
            this.nickName = src.nickName;
        }
        if (!TextUtils.isEmpty(src.avatar)) {
            hasUpdate |= !TextUtils.equals(avatar, src.avatar);
            this.avatar = src.avatar;
        }
        if (!TextUtils.isEmpty(src.loginType)) {
            hasUpdate |= !TextUtils.equals(loginType, src.loginType);
            this.loginType = src.loginType;
        }
        if (!TextUtils.isEmpty(src.account)) {
            hasUpdate |= !TextUtils.equals(account, src.account);
            this.account = src.account;
        }
        if (!TextUtils.isEmpty(src.serviceTicket)) {
            hasUpdate |= !TextUtils.equals(serviceTicket, src.serviceTicket);
            this.serviceTicket = src.serviceTicket;
        }
        if (!TextUtils.isEmpty(src.loginName)) {
            hasUpdate |= !TextUtils.equals(loginName, src.loginName);
            this.loginName = src.loginName;
        }
        if (!TextUtils.isEmpty(src.appPkg)) {
            hasUpdate |= !TextUtils.equals(appPkg, src.appPkg);
            this.appPkg = src.appPkg;
        }
        if (!TextUtils.isEmpty(src.appName)) {
            hasUpdate |= !TextUtils.equals(appName, src.appName);
            this.appName = src.appName;
        }
        // A zero or negative source time counts as absent; for example src.lastTime 0 leaves
        // this.lastTime unchanged.
        if (src.lastTime > 0) {
            hasUpdate |= !(lastTime == src.lastTime);
            this.lastTime = src.lastTime;
        }
        if (!TextUtils.isEmpty(src.refreshToken)) {
            hasUpdate |= !TextUtils.equals(refreshToken, src.refreshToken);
            this.refreshToken = src.refreshToken;
        }
        if (!TextUtils.isEmpty(src.pId)) {
            hasUpdate |= !TextUtils.equals(pId, src.pId);
            this.pId = src.pId;
        }
        if (!TextUtils.isEmpty(src.lId)) {
            hasUpdate |= !TextUtils.equals(lId, src.lId);
            this.lId = src.lId;
        }
        if (!TextUtils.isEmpty(src.gameId)) {
            hasUpdate |= !TextUtils.equals(gameId, src.gameId);
            this.gameId = src.gameId;
        }
        if (!TextUtils.isEmpty(src.aliasId)) {
            hasUpdate |= !TextUtils.equals(aliasId, src.aliasId);
            this.aliasId = src.aliasId;
        }
        if (!TextUtils.isEmpty(src.roleZoneInfo)) {
            hasUpdate |= !TextUtils.equals(roleZoneInfo, src.roleZoneInfo);
            this.roleZoneInfo = src.roleZoneInfo;
        }
        if (!TextUtils.isEmpty(src.description)) {
            hasUpdate |= !TextUtils.equals(description, src.description);
            this.description = src.description;
        }
        if (!TextUtils.isEmpty(src.subDescription)) {
            hasUpdate |= !TextUtils.equals(subDescription, src.subDescription);
            this.subDescription = src.subDescription;
        }
        if (!TextUtils.isEmpty(src.thirdDescription)) {
            hasUpdate |= !TextUtils.equals(thirdDescription, src.thirdDescription);
            this.thirdDescription = src.thirdDescription;
        }
        if (!TextUtils.isEmpty(src.mobile)) {
            hasUpdate |= !TextUtils.equals(mobile, src.mobile);
            this.mobile = src.mobile;
        }
        return hasUpdate;
    }

    /**
     * aid is the key SyncAccountStore matches on in merges, deletes and column updates; updateFrom
     * never changes it.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAid() {
        return aid;
    }

    public String getAliasId() {
        return aliasId;
    }

    public void setAliasId(String alias) {
        aliasId = alias;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getLId() {
        return lId;
    }

    public void setLId(String lId) {
        this.lId = lId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        // updateFrom copies refreshToken only when the source value is non-empty, so a merge never
        // clears a stored token.
        this.refreshToken = refreshToken;
    }

    public String getRoleZoneInfo() {
        return roleZoneInfo;
    }

    public void setRoleZoneInfo(String roleZoneInfo) {
        this.roleZoneInfo = roleZoneInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public String getThirdDescription() {
        return thirdDescription;
    }

    public void setThirdDescription(String thirdDescription) {
        this.thirdDescription = thirdDescription;
    }

    public String getBoundMobile() {
        return boundMobile;
    }

    public void setBoundMobile(String boundMobile) {
        this.boundMobile = boundMobile;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }

    public String getAreaNames() {
        return areaNames;
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getThumbNickName() {
        return thumbNickName;
    }

    public void setThumbNickName(String thumbNickName) {
        this.thumbNickName = thumbNickName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getProfileData() {
        return profileData;
    }

    public void setProfileData(String profileData) {
        this.profileData = profileData;
    }

    /**
     * Masks serviceTicket, passwd and refreshToken, like
     * AccountSync.logAccounts, which masks the ticket.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints only aid, aliasId, uid, loginType, loginName, account, serviceTicket, lastTime,
        // passwd, pId, lId, refreshToken and mobile; a non-null secret prints as *** even when it
        // is empty, and a null one prints as null.
        sb.append("AccountInfo").append("{")
                .append("aid:").append(aid)
                .append(", aliasId:").append(aliasId)
                .append(", uid:").append(uid)
                .append(", loginType:").append(loginType)
                .append(", loginName:").append(loginName)
                .append(", account:").append(account)
                .append(", serviceTicket:").append(serviceTicket == null ? "null" : "***")
                .append(", lastTime:").append(lastTime)
                .append(", passwd:").append(passwd == null ? "null" : "***")
                .append(", pId:").append(pId)
                .append(", lId:").append(lId)
                .append(", refreshToken:").append(refreshToken == null ? "null" : "***")
                .append(", mobile:").append(mobile)
                .append("}");
        return sb.toString();
    }

    //数据来自本地
    public static final int DATA_FROM_LOCAL = 0;
    //数据来自网络
    public static final int DATA_FROM_NETWORK = 1;
    //数据来自缓存
    public static final int DATA_FROM_CACHE = 2;

}
