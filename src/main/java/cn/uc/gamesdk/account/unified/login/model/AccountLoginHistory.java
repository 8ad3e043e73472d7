/*
 * Exposes a cached AccountInfo through the AccountRecord interface, passing every read and write
 * straight through to it. While no AccountInfo is set, getters return null or 0 and setters do
 * nothing. This lets a record be built empty and filled later with setAccountInfo.
 */
package cn.uc.gamesdk.account.unified.login.model;

import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;

/**
 * 帐号历史中的一条登录记录，包装一个缓存的帐号信息。
 */
public class AccountLoginHistory implements AccountRecord {

    /**
     * Held by reference, so the setters below change the same AccountInfo object the caller handed
     * in.
     */
    private AccountInfo accountInfo;

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * 与getAccountInfo相同，用于生成登录参数
     */
    public AccountInfo getLoginInfo() {
        return accountInfo;
    }

    /**
     * 展示用的登录名
     */
    public String getAccountName() {
        return accountInfo != null ? accountInfo.getLoginName() : null;
    }

    @Override
    public String getAccount() {
        return accountInfo != null ? accountInfo.getAccount() : null;
    }

    @Override
    public void setAccount(String account) {
        if (accountInfo != null) {
            accountInfo.setAccount(account);
        }
    }

    @Override
    public String getTicketKey() {
        // The ticket key is the cached service ticket.
        return accountInfo != null ? accountInfo.getServiceTicket() : null;
    }

    @Override
    public long getLastLoginTime() {
        // Zero when nothing is cached, the same value as a record that never stored a time.
        return accountInfo != null ? accountInfo.getLastTime() : 0;
    }

    @Override
    public void setLastLoginTime(long ll) {
        if (accountInfo != null) {
            accountInfo.setLastTime(ll);
        }
    }

    @Override
    public String getAid() {
        return accountInfo != null ? accountInfo.getAid() : null;
    }

    @Override
    public void setAid(String aid) {
        if (accountInfo != null) {
            accountInfo.setAid(aid);
        }
    }

    @Override
    public String toString() {
        // Prints the wrapped AccountInfo through its own toString, or null when none is set.
        return "AccountLoginHistory{" + accountInfo + "}";
    }
}
