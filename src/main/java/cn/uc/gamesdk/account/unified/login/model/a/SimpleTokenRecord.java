/*
 * In-memory AccountRecord holding an account, token, validation code and nickname through plain
 * getters and setters.
 */
package cn.uc.gamesdk.account.unified.login.model.a;

import cn.uc.gamesdk.account.unified.login.model.AccountRecord;

public class SimpleTokenRecord implements AccountRecord {

    /**
     * Stored as given, with no encrypted copy, unlike the SQLite history records.
     */
    private String account;

    /**
     * 该帐号对应的Token
     */
    private String token;

    /**
     * 刷新token的校验码
     */
    private String validCode;

    /**
     * 该帐号对应的昵称
     */
    private String nickName;

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * This record keeps no ticket key, login time or aid: getters return null or 0 and the
     * matching setters do nothing. So setLastLoginTime followed by getLastLoginTime still yields
     * 0.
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
        return null;
    }

    @Override
    public void setAid(String aid) {

    }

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
