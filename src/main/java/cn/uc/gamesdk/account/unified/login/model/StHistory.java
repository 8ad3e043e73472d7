/*
 * Models one row of the st_history SQLite table: a service-ticket login with account, ucid,
 * category, cluster code, service ticket, a random-password flag and an A/D/U status. fromResponse
 * resolves the account from a server response and hands off to create, which stamps the current
 * time and status A. updateServiceTicket and markUpdated move a record to U, and markDeleted moves
 * it to D; each refreshes lastLoginTime. The account is kept plain and as AccountCrypto output in
 * a2. getTicketKey joins the cluster code and ticket with |.
 */
package cn.uc.gamesdk.account.unified.login.model;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.login.utils.AccountCrypto;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.sqlite.Column;
import cn.uc.gamesdk.lib.sqlite.TableName;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/**
 * ServiceTicket 登录历史记录
 */
@TableName("st_history")
public class StHistory implements HistoryRecord, PasswordRecord, AccountRecord {

    private static final String TAG = StHistory.class.getSimpleName();

    /**
     * -1 marks a record with no category, apart from the ranked values 1 to 3.
     */
    public static final int NO_CATEGORY = -1;

    public static final int CATEGORY_PRIMARY = 1;

    public static final int CATEGORY_SECONDARY = 2;

    public static final int CATEGORY_TERTIARY = 3;

    public static final String LD_AUTH_TYPE = "ldAuth";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_A2 = "a2";
    public static final String COLUMN_UCID = "ucid";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_SUB_CATEGORY = "sub_category";
    public static final String COLUMN_NICK_NAME = "nick_name";
    public static final String COLUMN_IS_RANDOM_PASSWORD = "is_random_password";
    public static final String COLUMN_SERVICE_TICKET = "service_ticket";
    public static final String COLUMN_CLUSTER_CODE = "cluster_code";
    public static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";
    public static final String COLUMN_STATUS = "status";

    @Column(name = COLUMN_ID, autoIncrease = true, id = true)
    public int rowId;

    @Column(name = COLUMN_ACCOUNT)
    private String account;

    /**
     * Empty until setAccount stores a non-empty account; getAccount prefers this column over the
     * plain one.
     */
    @Column(name = COLUMN_A2)
    private String encryptedAccount = "";


    @Column(name = COLUMN_UCID)
    public long ucid;


    @Column(name = COLUMN_CATEGORY)
    public int category;

    @Column(name = COLUMN_SUB_CATEGORY)
    public String subCategory;

    @Column(name = COLUMN_NICK_NAME)
    public String nickName;

    @Column(name = COLUMN_IS_RANDOM_PASSWORD)
    public boolean randomPassword = false;

    private String password;

    @Column(name = COLUMN_SERVICE_TICKET)
    public String serviceTicket;

    /**
     * 多集群标识
     */
    @Column(name = COLUMN_CLUSTER_CODE)
    public String clusterCode;

    @Column(name = COLUMN_LAST_LOGIN_TIME)
    public long lastLoginTime;


    /**
     * 标识记录的状态, A - 正常状态; D - 删除状态, 表示在SQLite数据库中标记为已删除;
     * U，表示更新状态
     */
    @Column(name = COLUMN_STATUS)
    public String status = "A";

    /**
     * True only when account, cluster code and service ticket are all non-empty, the same three
     * values create checks.
     */
    public boolean isValid() {
        return StringUtil.isNotEmpty(getAccount(), clusterCode, serviceTicket);
    }

    public String getServiceTicket() {
        return serviceTicket;
    }

    public String getClusterCode() {
        return clusterCode;
    }

    public long getUcid() {
        return ucid;
    }

    /**
     * 根据服务器的返回信息创建记录. 该函数不操作数据库.
     */
    public static StHistory fromResponse(final String mortalUCID,
                                         final int stCategory, final JSONObject response) {

        // optLong yields 0 when ucid is absent, so with an empty mortalUCID the account becomes
        // "0". With mortalUCID empty and ucid 123, it becomes "123".
        final long ucid = response.optLong("ucid");
        String account = mortalUCID;
        if (StringUtil.isEmpty(account)) {
            account = String.valueOf(ucid);
        }

        // Absent keys give empty strings here, which create then passes to Check.d as false.
        final String clusterCode = response
                .optString("clusterCode");
        final String serviceTicket = response
                .optString("serviceTicket");
        return create(account, ucid, stCategory, clusterCode, serviceTicket);
    }

    public static StHistory create(final String account, final long ucid, final int stCategory,
                                   final String clusterCode, final String serviceTicket) {
        Check.d(!StringUtil.isEmpty(account));
        Check.d(!StringUtil.isEmpty(clusterCode));
        Check.d(!StringUtil.isEmpty(serviceTicket));
        final StHistory history = new StHistory();
        history.setAccount(account);
        history.ucid = ucid;
        history.category = stCategory;
        history.clusterCode = clusterCode;
        history.serviceTicket = serviceTicket;
        history.lastLoginTime = System.currentTimeMillis();
        history.status = "A";
        return history;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("[")
                .append("mAccount:").append(getAccount()).append(",")
                .append("ucid:").append(ucid).append(",")
                .append("mClusterCode").append(clusterCode).append(",")
                .append("mServiceTicket").append(serviceTicket)
                .append("mCategory").append(category)
                .append("]");
        return sb.toString();
    }


    public boolean updateServiceTicket(final String clusterCode, final String serviceTicket) {
        // If either value is empty, logs a warning and returns false without touching the record,
        // so status and lastLoginTime keep their old values.
        if (!StringUtil.isNotEmpty(clusterCode, serviceTicket)) {
            UCLog.warn(TAG, "updateST",
                    String.format("clusterCode or serviceTicket is empty, clusterCode: %s, serviceTicket: %s", clusterCode, serviceTicket),
                    BundleApp.getInstance().getPackageSimpleName());
            return false;
        }
        this.clusterCode = clusterCode;
        this.serviceTicket = serviceTicket;
        // A successful update marks the record U and stamps the current time as its last login.
        status = "U";
        lastLoginTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean isDeleted() {
        return "D".equals(status);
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
        // Both parts must be non-empty: cluster "c1" with ticket "t1" gives "c1|t1", and a missing
        // part gives "".
        return StringUtil.isNotEmpty(clusterCode, serviceTicket) ?
                clusterCode + "|" + serviceTicket : "";
    }

    @Override
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    @Override
    public String getPassword() {
        // randomPassword is passed to Check.d before the in-memory password is returned.
        Check.d(randomPassword);
        return password;
    }

    @Override
    public void setPassword(final String p) {
        password = p;
    }

    @Override
    public void setRandomPassword(final boolean b) {
        randomPassword = b;
    }

    @Override
    public boolean isRandomPassword() {
        return randomPassword;
    }

    @Override
    public void setLastLoginTime(final long timeStamp) {
        lastLoginTime = timeStamp;
    }

    @Override
    public String getAid() {
        // No aid is kept here: the getter returns empty and setAid ignores its argument.
        return "";
    }

    @Override
    public void setAid(final String aid) {
    }

}
