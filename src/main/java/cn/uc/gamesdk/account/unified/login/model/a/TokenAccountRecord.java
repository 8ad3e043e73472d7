/*
 * In-memory AccountRecord carrying an account, aid, nickname, token, validation code and refresh
 * token, each exposed through a plain getter and setter.
 */
package cn.uc.gamesdk.account.unified.login.model.a;

import cn.uc.gamesdk.account.unified.login.model.AccountRecord;

/**
 * 包含Token等更多信息的账号记录
 */
public class TokenAccountRecord implements AccountRecord {

    /**
     * Stored and returned unchanged, without the encrypted a2 copy the history records keep.
     */
    private String account;

    /**
     * Kept as given and returned by getAid, unlike SimpleTokenRecord, whose aid accessors are
     * inert.
     */
    private String aid;

    /**
     * 该帐号对应的昵称
     */
    private String nickName;

    /**
     * 该帐号对应的Token
     */
    private String token;

    /**
     * 刷新token的校验码
     */
    private String validCode;

    /**
     * 刷新token
     */
    private String refreshToken;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * No ticket key or login time is kept: getTicketKey returns null, getLastLoginTime returns 0,
     * and setLastLoginTime discards its argument.
     */
    @Override
    public String getTicketKey() {
        return null;
    }

    @Override
    public long getLastLoginTime() {
        return 0;
    }

    @Override
    public void setLastLoginTime(long timeStamp) {

    }

    @Override
    public String getAid() {
        return aid;
    }

    @Override
    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
