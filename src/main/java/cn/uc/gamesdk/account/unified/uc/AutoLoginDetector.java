/*
 * Decides whether the SDK may log in automatically with the most recently stored account record.
 * canAutoLogin reads two login settings: forced manual login and whether auto login is enabled.
 * When manual login is forced, checkSameProcessLogoutAndLogin can still allow auto login. It does
 * so when remote config is on and persisted logout, auto-login and foreground records all carry
 * the current client session id within the configured period. A last record that passes the
 * settings is converted by the brand login model and accepted only as valid ST login params. The
 * record found is kept on the instance for getLastLoginRecord.
 */
package cn.uc.gamesdk.account.unified.uc;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.StLoginState;
import cn.uc.gamesdk.account.unified.uc.config.AutoLoginIgnoreForceConfig;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStats;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.ClientExtraInfo;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.log.api.Stat;

public class AutoLoginDetector {

    private static final String TAG = "CanAutoLoginDetector";

    /**
     * Keys into PersistedObjs; this class only reads them, in checkSameProcessLogoutAndLogin.
     * csidKey holds the session id compared as the logout csid.
     */
    private final String csidKey = "csid";
    private final String autoLoginSucCsidKey = "csid_autologin_suc";
    private final String logoutTimestampKey = "logoutTimestamp";
    private final String autoLoginSucTimestampKey = "autoLoginSucTimestamp";
    private final String backToForegroundCsidKey = "csid_back_to_foreground";
    private final String backToForegroundTimestampKey = "backToForegroundTimestamp";
    private final String manualLoginSucTimestampKey = "manualLoginSucTimestamp";

    public interface Factory {
        AutoLoginDetector create();
    }

    /**
     * The default factory returns a new detector on every getInstance call, so state such as
     * lastLoginRecord lives only in the instance the caller keeps.
     */
    private static Factory factory = new Factory() {
        @Override
        public AutoLoginDetector create() {
            return new AutoLoginDetector();
        }
    };

    /**
     * Set only when canAutoLogin reaches the record check; stays null on any instance where
     * settings blocked auto login first.
     */
    private AccountRecord lastLoginRecord;

    /**
     * Replaces creation for all later getInstance calls; the protected constructor allows a
     * subclass to be returned.
     */
    public static void setFactory(Factory creator) {
        factory = creator;
    }

    public static AutoLoginDetector getInstance() {
        return factory.create();
    }

    protected AutoLoginDetector() {
        // prevent instantiated
    }

    public boolean canAutoLogin() {
        boolean forceShowLogin = LoginSettings.getInstance().isForceShowLogin();
        LoginStats.log("本地历史判断");
        if (forceShowLogin) {
            UCLog.debug(TAG, "", "force manual.", BundleApp.getInstance().getPackageSimpleName());
        }
        boolean userCenterSetAuto = LoginSettings.getInstance().isAutoLoginEnabled();
        if (!userCenterSetAuto) {
            UCLog.debug(TAG, "", "UserCenter disallow auto login."
                    , BundleApp.getInstance().getPackageSimpleName());
        }

        boolean autoLoginIgnoreForce = false;
        // The same-process exception is only evaluated when manual login is forced; otherwise it
        // stays false and plays no part.
        if (forceShowLogin) {
            autoLoginIgnoreForce = checkSameProcessLogoutAndLogin();
            if (autoLoginIgnoreForce) {
                Stat.ctGeneral()
                        .evAc("auto_login_ignore_force")
                        .commit();
            }
        }

        LoginStats.log("本地历史判断，forceShowLogin: " + forceShowLogin
                + ", userCenterSetAuto: " + userCenterSetAuto
                + ", autoLoginIgnoreForce: " + autoLoginIgnoreForce);


        boolean result;
        // 强制手动优先于自动
        if (forceShowLogin && !autoLoginIgnoreForce) {
            result = false;
        } else if (!userCenterSetAuto) {
            result = false;
        } else {
            // Callers must run canAutoLogin before getLastLoginRecord on the same instance to get
            // this record.
            lastLoginRecord = AccountHistoryModel.getInstance().getLastLoginRecord();
            result = checkValid(lastLoginRecord);
        }

        return result;
    }

    public AccountRecord getLastLoginRecord() {
        return lastLoginRecord;
    }

    /**
     * Returns true on one path only: the record is an AccountLoginHistory, the brand model turns
     * it into StLoginState params with isFromST true, and isValidStParams is true. Every other
     * path logs the reason and returns false.
     */
    private boolean checkValid(AccountRecord loginRecord) {
        boolean valid = false;
        if (loginRecord == null) {
            LoginStats.log("checkValid失败:loginRecord为null,cacheSize=" + AccountHistoryModel.getInstance().getAccountCount());
            UCLog.debug(TAG, "checkValid failed: loginRecord is null");
        } else if (loginRecord instanceof AccountLoginHistory) {
            BaseLoginParams loginParams = BrandAdapter.getLoginModel().toLoginParams((AccountLoginHistory) loginRecord);
            LoginStats.log("本地历史判断，checkValid: " + ((AccountLoginHistory) loginRecord).getAccountName() + ", " + loginParams);
            if (loginParams instanceof StLoginState && ((StLoginState) loginParams).isFromST()) {
                valid = ((StLoginState) loginParams).isValidStParams();
                if (!valid) {
                    LoginStats.log("checkValid失败:isValidStParams返回false");
                    UCLog.debug(TAG, "checkValid failed: isValidStParams returns false, loginParams=" + loginParams);
                }
            } else {
                LoginStats.log("checkValid失败:loginParams不是ILoginParamsFromST或isFromST为false,class=" + (loginParams == null? "null":loginParams.getClass().getName()));
                UCLog.debug(TAG, "checkValid failed: loginParams is not ILoginParamsFromST, class=" + (loginParams == null? "null":loginParams.getClass().getName()));
            }
        } else {
            LoginStats.log("checkValid失败:loginRecord不是AccountLoginHistory,class=" + loginRecord.getClass().getName());
            UCLog.debug(TAG, "checkValid failed: loginRecord is not AccountLoginHistory, class=" + loginRecord.getClass().getName());
        }

        return valid;
    }

    private boolean checkSameProcessLogoutAndLogin() {
        AutoLoginIgnoreForceConfig remoteConfig =
                SystemConfig.instance().get(AutoLoginIgnoreForceConfig.class);
        boolean configState = remoteConfig.isState();
        // Config gives seconds; the 1000L makes the multiplication long. Example: 30 seconds gives
        // 30000 ms.
        long configPeriod = remoteConfig.getPeriodBetweenAutologinLogout() * 1000L;
        // Both the switch and a positive period are required; a period of zero or less disables
        // the exception.
        if (configState && configPeriod > 0) {
            long autoLoginSucTimestamp = PersistedObjs.getInstance().getLong(autoLoginSucTimestampKey);

            String autoLoginSucCsid = PersistedObjs.getInstance().getString(autoLoginSucCsidKey);
            if (TextUtils.isEmpty(autoLoginSucCsid)) {
                UCLog.debug(TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: autoLoginSuc csid is empty");

                return false;
            }

            long logoutTimestamp = PersistedObjs.getInstance().getLong(logoutTimestampKey);
            String logoutCsid = PersistedObjs.getInstance().getString(csidKey);
            // The auto-login session id must equal the logout session id, which must then equal
            // the id of the current request, so all three belong to one process session.
            if (!TextUtils.equals(autoLoginSucCsid, logoutCsid)) {
                UCLog.debug(TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: autoLoginSuc csid different from logoutCsid");

                return false;
            }

            String loginRequestCsid = ClientExtraInfo.getCSID();
            if (!TextUtils.equals(logoutCsid, loginRequestCsid)) {
                UCLog.debug(TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: loginRequestCsid csid different from logoutCsid");

                return false;
            }

            long backToForegroundTimestamp = PersistedObjs.getInstance().getLong(backToForegroundTimestampKey);
            // Math.abs makes the order of the two events irrelevant. Example: foreground at
            // 100000, logout at 120000, period 30000 passes; a gap of 40000 fails.
            if (Math.abs(backToForegroundTimestamp - logoutTimestamp) > configPeriod) {
                UCLog.debug(TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: period is longer than config");

                return false;
            }

            String backToForegroundCsid = PersistedObjs.getInstance().getString(backToForegroundCsidKey);
            if (!TextUtils.equals(logoutCsid, backToForegroundCsid)) {
                UCLog.debug(TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: ");

                return false;
            }

            long manualLoginSucTimestamp = PersistedObjs.getInstance().getLong(manualLoginSucTimestampKey);
            // A manual login later than the last successful auto login blocks the exception; equal
            // timestamps still pass.
            if (manualLoginSucTimestamp - autoLoginSucTimestamp  > 0) {
                UCLog.debug(TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: manual login suc");

                return false;
            }

            UCLog.info(TAG, "autologin_by_logic");
            return true;
        } else {
            UCLog.debug(TAG, "checkSameProcessLogoutAndLogin", "Dont autologin: remote config is NOT valid");
        }
        return false;
    }
}
