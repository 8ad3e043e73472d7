/*
 * Maps one row of the ng_account table through the Column annotations, which bind each field to a
 * column name and mark aid as the id. Every value is a string except lastTime, which is a long,
 * and recordType, which is an int. The class only gets and sets values, with no checks or
 * conversion, so the code that fills or reads a record owns any validation and the meaning of each
 * string.
 */
package cn.uc.gamesdk.account.unified.uc.ng.data.dao;

import cn.uc.gamesdk.lib.sqlite.Column;
import cn.uc.gamesdk.lib.sqlite.TableName;

/**
 * 账号数据库中的一行，以aid为主键
 */
@TableName("ng_account")
public class AccountRecord {
    /**
     * The only column flagged with id = true, so it is the key that identifies a row.
     */
    @Column(name = "aid", id = true)
    private String aid;
    @Column(name = "uid")
    private String uid;
    @Column(name = "account")
    private String account;
    /**
     * The column name nm differs from the field name nickName; queries written against the table
     * must use nm.
     */
    @Column(name = "nm")
    private String nickName;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "login_name")
    private String loginName;
    /**
     * The column st stores serviceTicket as plain string text.
     */
    @Column(name = "st")
    private String serviceTicket;
    /**
     * Stored in the lsttm column as a long; it stays 0 until setLastTime is called.
     */
    @Column(name = "lsttm")
    private long lastTime;
    @Column(name = "game_id")
    private String gameId;
    @Column(name = "refresh_token")
    private String refreshToken;
    @Column(name = "login_type")
    private String loginType;
    @Column(name = "app_name")
    private String appName;
    /**
     * The column lid maps to the field lId, and its accessors keep that capitalization as getLId
     * and setLId.
     */
    @Column(name = "lid")
    private String lId;
    @Column(name = "bound_mobile")
    private String boundMobile;
    /**
     * An int column that defaults to 0 when it is never set; the values it may hold are not
     * defined here.
     */
    @Column(name = "record_type")
    private int recordType;
    @Column(name = "cid")
    private String cid;
    /**
     * Role names and area names are each kept as a single string column, so any list inside them
     * is encoded by the callers.
     */
    @Column(name = "role_names")
    private String roleNames;
    @Column(name = "area_names")
    private String areaNames;
    @Column(name = "tags")
    private String tags;
    /**
     * The column thumb_nm maps to thumbNickName, which is separate from the nm column.
     */
    @Column(name = "thumb_nm")
    private String thumbNickName;
    /**
     * extra_data and profile_data are opaque strings at this level; parsing them is left to the
     * code that uses the record.
     */
    @Column(name = "extra_data")
    private String extraData;
    @Column(name = "profile_data")
    private String profileData;

    /**
     * The accessors below only read or write their fields, with no side effects.
     */
    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getServiceTicket() {
        return serviceTicket;
    }

    public void setServiceTicket(String serviceTicket) {
        this.serviceTicket = serviceTicket;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLId() {
        return lId;
    }

    public void setLId(String lId) {
        this.lId = lId;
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
}
