/*
 * Common contract for account records: account name, ticket key, last login time and aid.
 */
package cn.uc.gamesdk.account.unified.login.model;

public interface AccountRecord {

    String getAccount();

    void setAccount(String account);

    String getTicketKey();

    long getLastLoginTime();

    void setLastLoginTime(long ll);

    String getAid();

    void setAid(String aid);
}
