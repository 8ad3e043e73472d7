/*
 * Models one row of the ucid_history SQLite table: an account with a password in two columns, a
 * random-password flag, a last login time and an A/D/U status. fromServiceTicket joins cluster
 * code and service ticket with | to form the password, and fromAccountPassword takes a password as
 * given. fromJson reads ucid, password and loginTime, and returns null when the input is null or
 * has no ucid. The account is kept plain and as AccountCrypto output in a2, with getAccount
 * preferring a2. markDeleted and markUpdated change the status and restamp lastLoginTime.
 */
package cn.uc.gamesdk.account.unified.login.model.a;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.login.model.HistoryRecord;
import cn.uc.gamesdk.account.unified.login.model.PasswordRecord;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.utils.AccountCrypto;
import cn.uc.gamesdk.lib.sqlite.Column;
import cn.uc.gamesdk.lib.sqlite.TableName;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/**
 * 保存ID、密码和登录时间，不保存aid,nick_name
 *
 */
@TableName("ucid_history")
public class UcidHistory implements HistoryRecord, PasswordRecord, AccountRecord {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";
    public static final String COLUMN_IS_RANDOM_PASSWORD = "is_random_password";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_P2 = "p2";
    public static final String COLUMN_A2 = "a2";
    public static final String VALUE_NO_PASSWORD = "noPwd";
    @Column(name = COLUMN_ID, autoIncrease = true, id = true)
    public int rowId;

    @Column(name = COLUMN_ACCOUNT)
    private String account = "";

    @Column(name = COLUMN_A2)
    private String encryptedAccount = "";


    /**
     * 旧密码，存在列 COLUMN_PASSWORD 中
     */
    @Column(name = COLUMN_PASSWORD)
    public String oldPassword = "";

    /**
     * 密码，存在列 COLUMN_P2 中
     */
    @Column(name = COLUMN_P2)
    public String encryptedPassword = "";


    @Column(name = COLUMN_IS_RANDOM_PASSWORD)
    public boolean randomPassword;

    /**
     * 最后登录时间
     */
    @Column(name = COLUMN_LAST_LOGIN_TIME)
    public long lastLoginTime = System.currentTimeMillis();

    private String password;

    /**
     * 标识记录的状态, A - 正常状态; D - 删除状态, 表示在SQLite数据库中标记为已删除;
     * U，表示更新状态
     */
    @Column(name = COLUMN_STATUS)
    public String status = "A";

    /**
     * 使用帐号和 clusterCode|serviceTicket 组合的密码创建记录
     */
    public static UcidHistory fromServiceTicket(String Account, String clusterCode, String serviceTicket) {
        Check.d(StringUtil.isNotEmpty(Account, clusterCode, serviceTicket));
        // With clusterCode "ab12" and serviceTicket "xyz" this gives "ab12|xyz". It is stored in
        // both the p2 and password columns and returned later by getTicketKey.
        String psw = clusterCode + "|" + serviceTicket;

        UcidHistory history = new UcidHistory();
        history.setAccount(Account);
        history.encryptedPassword = psw;
        history.oldPassword = psw;
        history.randomPassword = false;
        history.lastLoginTime = System.currentTimeMillis();
        history.status = "A";

        return history;
    }


    public static UcidHistory fromAccountPassword(final String mortalUCID, final String psw) {
        Check.d(StringUtil.isNotEmpty(mortalUCID));

        UcidHistory history = new UcidHistory();
        history.setAccount(mortalUCID);
        // Unlike fromServiceTicket, oldPassword stays empty here and status keeps its default A.
        history.encryptedPassword = psw;
        history.randomPassword = false;
        history.lastLoginTime = System.currentTimeMillis();

        return history;
    }

    public static UcidHistory fromJson(final JSONObject json) {

        UcidHistory history = null;
        if (json == null) {
            Check.d(false);
        } else {
            String UCID = json.optString("ucid", "");
            if (!StringUtil.isEmpty(UCID)) {
                Check.d(StringUtil.isNotEmpty(UCID));
                history = new UcidHistory();
                history.setAccount(UCID);
                history.encryptedPassword = json.optString("password",
                        "");
                // Keeps the default login time when loginTime is missing or not numeric.
                history.lastLoginTime = json.optLong("loginTime", history.lastLoginTime);
                // The flag follows the password field: any non-empty password marks the record
                // random, and an absent one leaves it false.
                history.randomPassword = !StringUtil.isEmpty(history.encryptedPassword);
            }
        }
        return history;
    }

    @Override
    public String getAccount() {
        // When a2 is set, its decrypted value replaces the cached plain account on each call.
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
    public String getTicketKey() {
        // The ticket key is the p2 value itself, so for a record from fromServiceTicket it is the
        // cluster|ticket string.
        return encryptedPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(final String p) {
        oldPassword = p;
    }

    @Override
    public String getPassword() {
        // randomPassword is passed to Check.d before the in-memory password is returned; that
        // value comes only from setPassword.
        Check.d(randomPassword);
        return password;
    }

    @Override
    public void setPassword(final String p) {
        password = p;
    }

    @Override
    public boolean isRandomPassword() {
        return randomPassword;
    }

    @Override
    public void setRandomPassword(final boolean b) {
        randomPassword = b;
    }

    /**
     * 组合密码的第5位为 |
     */
    public static boolean isCombinedPassword(String str) {
        // Checks only where the first | falls. "ab12|xyz" is true; "a|b12|x" is false because
        // indexOf finds index 1; any string shorter than 5 is false. So a fromServiceTicket
        // password qualifies only when the cluster code is four characters with no |.
        return !StringUtil.isEmpty(str) && str.length() >= 5 && str.indexOf("|") == 4;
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
    public void setLastLoginTime(final long timeStamp) {
        lastLoginTime = timeStamp;
    }

    @Override
    public String getAid() {
        // Returns null for aid, and setAid ignores its argument.
        return null;
    }

    @Override
    public void setAid(String aid) {

    }

    @Override
    public void markDeleted() {
        status = "D";
        lastLoginTime = System.currentTimeMillis();
    }

    public void markUpdated() {
        status = "U";
        lastLoginTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {

        String ret = "";
        ret += "[Account:" + getAccount() + ",\n " +
                "P2:" + encryptedPassword + ",\n " +
                "oldPsw:" + oldPassword + ",\n " +
                (randomPassword ? "isRandom" : "isNotRandom") + ",\n " +
                "status:" + status + "]";

        return ret;
    }
}
