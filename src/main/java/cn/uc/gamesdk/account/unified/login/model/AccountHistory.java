/*
 * Models one row of the account_history SQLite table. Each row holds an account (a phone number in
 * both factories), its category, ticket, last login time and an A/D status used for soft deletion.
 * The account is kept twice: plain in account, and as AccountCrypto output in a2. setAccount
 * writes both copies, and getAccount reads a2 first. fromPhoneNumber builds a record stamped with
 * the current time; fromJson builds one from the mobile field and returns null when the input is
 * null or has no mobile.
 */
package cn.uc.gamesdk.account.unified.login.model;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.login.utils.AccountCrypto;
import cn.uc.gamesdk.lib.sqlite.Column;
import cn.uc.gamesdk.lib.sqlite.TableName;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/**
 * 帐号历史记录
 */
@TableName("account_history")
public class AccountHistory implements HistoryRecord, AccountRecord {

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_ACCOUNT = "account";

    public static final String COLUMN_A2 = "a2";

    public static final String COLUMN_CATEGORY = "category";

    public static final String COLUMN_TICKET = "ticket";

    public static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";

    public static final String COLUMN_STATUS = "status";


    public static final int CATEGORY_DEFAULT = 0;

    @Column(name = COLUMN_ID, autoIncrease = true, id = true)
    public int rowId;


    @Column(name = COLUMN_ACCOUNT)
    private String account;

    /**
     * Starts empty, so getAccount falls back to the plain field until setAccount stores a
     * non-empty value.
     */
    @Column(name = COLUMN_A2)
    private String encryptedAccount = "";

    @Column(name = COLUMN_CATEGORY)
    public int category;

    @Column(name = COLUMN_TICKET)
    public String ticket;

    @Column(name = COLUMN_LAST_LOGIN_TIME)
    public long lastLoginTime;


    /**
     * 标识记录的状态, A - 正常状态; D - 删除状态, 表示在SQLite数据库中标记为已删除.
     */
    @Column(name = COLUMN_STATUS)
    public String status = "A";

    @Override
    public String getAccount() {
        // When a2 is set, its decrypted value replaces the cached plain account on every call, so
        // a2 wins over the account column.
        if (!TextUtils.isEmpty(encryptedAccount)) {
            account = AccountCrypto.decrypt(encryptedAccount);
        }
        return StringUtil.ensureNotNull(account);
    }

    @Override
    public void setAccount(final String account) {
        this.account = account;
        // Null or empty input only sets the plain field; a2 keeps whatever it held before.
        if (!TextUtils.isEmpty(account)) {
            encryptedAccount = AccountCrypto.encrypt(account);
        }
    }

    @Override
    public void setLastLoginTime(final long timeStamp) {
        lastLoginTime = timeStamp;
    }

    /**
     * Records of this type carry no aid: the getter returns empty and setAid ignores its argument.
     */
    @Override
    public String getAid() {
        return "";
    }

    @Override
    public void setAid(final String aid) {
    }

    @Override
    public String getTicketKey() {
        return ticket;
    }

    @Override
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    @Override
    public boolean isDeleted() {
        return "D".equals(status);
    }

    @Override
    public void markDeleted() {
        status= "D";
        // Soft delete: the row stays, and the deletion time overwrites lastLoginTime.
        lastLoginTime = System.currentTimeMillis();
    }

    public static AccountHistory fromPhoneNumber(String phoneNumber) {
        AccountHistory ptHistory = new AccountHistory();
        ptHistory.setAccount(phoneNumber);
        ptHistory.category = CATEGORY_DEFAULT;
        ptHistory.status = "A";
        ptHistory.lastLoginTime = System.currentTimeMillis();
        return ptHistory;
    }


    public static AccountHistory fromJson(final JSONObject json) {

        AccountHistory history = null;
        if (json == null) {
            Check.d(false);
        } else {
            String mobileNum = json.optString("mobile", "");
            if (!StringUtil.isEmpty(mobileNum)) {
                Check.d(StringUtil.isNotEmpty(mobileNum));
                // A new record starts with lastLoginTime 0, which is the fallback applied below.
                history = new AccountHistory();
                history.setAccount(mobileNum);
                history.category = CATEGORY_DEFAULT;
                // Keeps the default login time when loginTime is missing or not numeric.
                history.lastLoginTime = json.optLong("loginTime", history.lastLoginTime);
                history.status = "A";
            }
        }
        return history;
    }

}
