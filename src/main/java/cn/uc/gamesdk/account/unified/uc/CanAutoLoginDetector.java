/*
 * Decides whether the SDK may log in automatically from the last cached login record. canAutoLogin
 * first reads the force-manual and user-center switches. When force-manual is on,
 * isAutoLoginAllowedByLogic can override it by comparing persisted csid values and timestamps
 * against a remotely configured time window. If login is allowed, canAutoLogin loads the last
 * login record into a field and checks it as ST params, and getLoginRecord returns that field, so
 * it only has data after canAutoLogin has run on the same instance.
 */
package cn.uc.gamesdk.account.unified.uc;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.CachedLoginRecord;
import cn.uc.gamesdk.account.unified.login.model.LoginRecord;
import cn.uc.gamesdk.account.unified.login.model.StLoginParams;
import cn.uc.gamesdk.account.unified.uc.config.AutoLoginIgnoreForceConfig;
import cn.uc.gamesdk.account.unified.uc.ng.model.LastLoginStore;
import cn.uc.gamesdk.account.unified.uc.stat.StatLogger;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.ClientExtraInfo;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.log.api.Stat;

public class CanAutoLoginDetector {
    private static final String LOG_TAG = "CanAutoLoginDetector";

    /**
     * 登录cSid持久化的key
     */
    private final String csidKey = "csid";

    /**
     * 自动登录成功时csid
     */
    private final String autoLoginSucCsidKey = "csid_autologin_suc";

    /**
     * 登出的时间戳
     */
    private final String logoutTimestampKey = "logoutTimestamp";

    /**
     * 自动登录成功的时间戳
     */
    private final String autoLoginSucTimestampKey = "autoLoginSucTimestamp";

    /**
     * 返回前台时，手机的CSID
     */
    private final String backToForegroundCsidKey = "csid_back_to_foreground";

    /**
     * 返回前台的时间戳
     */
    private final String backToForegroundTimestampKey = "backToForegroundTimestamp";

    /**
     * 手动登录成功时的时间戳
     */
    private final String manualLoginSucTimestampKey = "manualLoginSucTimestamp";

    /**
     * 暂缓加载的登录记录
     */
    private LoginRecord loginRecord;

    /**
     * getInstance asks the current factory for an object. The default factory builds a new
     * detector on every call, so a record stored by canAutoLogin is only visible through the same
     * instance that ran it.
     */
    public interface Factory {
        CanAutoLoginDetector create();
    }

    private static Factory factory = new Factory() {
        @Override
        public CanAutoLoginDetector create() {
            return new CanAutoLoginDetector();
        }
    };

    /**
     * The replacement applies to every later getInstance call in the process.
     */
    public static void setFactory(Factory factory) {
        CanAutoLoginDetector.factory = factory;
    }

    public static CanAutoLoginDetector getInstance() {
        return factory.create();
    }

    protected CanAutoLoginDetector()
    {

    }

    /**
     * 是否可以自动登录
     *
     * @return 可以:true 禁止:false
     */
    public boolean canAutoLogin() {
        // 检测强制手动登录开关
        boolean forceShowLogin = LoginSettings.getInstance().isForceShowLogin();
        StatLogger.log("本地历史判断");
        // Here the force flag is only logged; it takes effect in the combined check further down.
        if (forceShowLogin) {
            UCLog.debug(LOG_TAG, "", "force manual.", BundleApp.getInstance().getPackageSimpleName());
        }
        // 检测UC中心登录历史是否允许自动登录
        boolean userCenterSetAuto = LoginSettings.getInstance().isUserCenterSetAuto();
        if (!userCenterSetAuto) {
            UCLog.debug(LOG_TAG, "", "UserCenter disallow auto login.",BundleApp.getInstance().getPackageSimpleName());
        }
        boolean autoLoginIgnoreForce = false;
        // The override logic runs only under forced manual login; otherwise autoLoginIgnoreForce
        // stays false and plays no part in the decision.
        if (forceShowLogin) {
            autoLoginIgnoreForce = isAutoLoginAllowedByLogic();
            if (autoLoginIgnoreForce) {
                Stat.ctGeneral().evAc("auto_login_ignore_force").commit();
            }
        }
        StatLogger.log("本地历史判断，forceShowLogin: " + forceShowLogin
            + ", userCenterSetAuto: " + userCenterSetAuto + ", autoLoginIgnoreForce: " + autoLoginIgnoreForce);
        // 强制手动登录时，只有满足特定条件才忽略强制手动登录

        if ((forceShowLogin && !autoLoginIgnoreForce) || !userCenterSetAuto) {
            return false;
        }
        // 读取缓存的登录记录。
        loginRecord = LastLoginStore.getInstance().getLastLoginRecord();

        // The record is stored in the field before it is validated, so getLoginRecord returns it
        // even when this check fails. It stays null only when an early return above skipped the
        // load.
        boolean checkValid = isStLoginValid(loginRecord);
        return checkValid;
    }

    /**
     * 获取自动登录的记录，调用这个接口前，请必须先调用{@link CanAutoLoginDetector#canAutoLogin}
     *
     * @return 自动登录记录
     */
    public LoginRecord getLoginRecord() {
        return loginRecord;
    }

    /**
     * 检查保存的st参数是否合法。
     *
     * @param loginRecord 登录参数缓存记录。
     * @return 合法：true，非法：false。
     */
    private boolean isStLoginValid(LoginRecord loginRecord) {

        // A null record fails the instanceof test and falls through to false, as does any record
        // type other than CachedLoginRecord, params that are not StLoginParams, or params not from
        // ST.
        if (loginRecord instanceof CachedLoginRecord) {// 缓存的登录记录。
            CachedLoginRecord cachedLoginRecord = (CachedLoginRecord) loginRecord;

            // 获取某个渠道自己定义的登录参数。
            BaseLoginParams loginParams = BrandAdapter.getInstance().toLoginParams(cachedLoginRecord);
            // checkValid is evaluated here only for the log message; its result does not affect
            // the return value.
            StatLogger.log("本地历史判断，checkValid: " + cachedLoginRecord.checkValid() + ", " + loginParams);
            if (loginParams instanceof StLoginParams) {// 数据类型正确。
                StLoginParams stLoginParams = (StLoginParams) loginParams;
                if (stLoginParams.isFromST()) {
                    return stLoginParams.isValidStParams();
                }
            }
        }

        return false;
    }

    /**
     * 逻辑判断是否应该自动登录
     * 逻辑：
     * a.自动登录成功的CSID==登出的CSID
     * b.登出的CSID==当前的CSID
     * c.|返回前台时间-登出时间|<=配置的秒数
     * d.返回前台的CSID==登出的CSID
     * e.手动登录成功时间不晚于自动登录成功时间
     *
     * @return true为自动登录，false不自动登录
     */
    private boolean isAutoLoginAllowedByLogic() {
        // The override is disabled when the state switch is off or the period is not positive. The
        // configured period is in seconds, so a value of 30 becomes 30000 ms.
        AutoLoginIgnoreForceConfig config = (AutoLoginIgnoreForceConfig) SystemConfig.instance()
                .get(AutoLoginIgnoreForceConfig.class);
        boolean configState = config.isState();
        long configTimeMs = config.getPeriodBetweenAutologinLogout() * 1000L;

        if (!configState || configTimeMs <= 0) {
            UCLog.debug(LOG_TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: remote config is NOT valid");
            return false;
        }

        long autoLoginSucTimestamp = PersistedObjs.getInstance().getLong(autoLoginSucTimestampKey);
        String autoLoginSucCsid = PersistedObjs.getInstance().getString(autoLoginSucCsidKey);

        // An empty value means no auto-login success csid was recorded, so none of the later
        // comparisons can hold.
        if (TextUtils.isEmpty(autoLoginSucCsid)) {
            UCLog.debug(LOG_TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: autoLoginSuc csid is empty");
            return false;
        }

        // The logout csid is read from the shared "csid" key, not from a logout-specific key.
        long logoutTimestamp = PersistedObjs.getInstance().getLong(logoutTimestampKey);
        String logoutCsid = PersistedObjs.getInstance().getString(csidKey);

        if (!TextUtils.equals(autoLoginSucCsid, logoutCsid)) {
            UCLog.debug(LOG_TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: autoLoginSuc csid different from logoutCsid");
            return false;
        }

        // The csid of the current client must equal the one saved at logout.
        String loginRequestCsid = ClientExtraInfo.getCSID();
        if (!TextUtils.equals(logoutCsid, loginRequestCsid)) {
            UCLog.debug(LOG_TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: loginRequestCsid csid different from logoutCsid");
            return false;
        }

        long backToForegroundTimestamp = PersistedObjs.getInstance().getLong(backToForegroundTimestampKey);
        // The absolute difference lets the foreground time fall before or after the logout. For
        // example, logout at 100000 and foreground at 125000 with a 30000 window gives 25000,
        // which passes.
        if (Math.abs(backToForegroundTimestamp - logoutTimestamp) > configTimeMs) {
            UCLog.debug(LOG_TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: period is longer than config");
            return false;
        }

        String backToForegroundCsid = PersistedObjs.getInstance().getString(backToForegroundCsidKey);

        // The csid saved when the app returned to the foreground must also equal the logout csid.
        if (!TextUtils.equals(logoutCsid, backToForegroundCsid)) {
            UCLog.debug(LOG_TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: ");
            return false;
        }

        long manualLoginSucTimestamp = PersistedObjs.getInstance().getLong(manualLoginSucTimestampKey);
        // Only a manual login strictly later than the auto-login blocks the override; equal
        // timestamps pass. For example, manual 5000 and auto 4000 give 1000 > 0, so false.
        if (manualLoginSucTimestamp - autoLoginSucTimestamp > 0) {
            UCLog.debug(LOG_TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: manual login suc");
            return false;
        }

        UCLog.info(LOG_TAG, "autologin_by_logic");
        return true;
    }
}
