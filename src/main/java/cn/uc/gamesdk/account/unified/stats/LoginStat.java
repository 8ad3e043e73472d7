/*
 * Collects login analytics for one login flow at a time. reportManualLogin or reportAutoLogin
 * stores the account type, login type and scene in static fields, and the later result, duration,
 * step and error reports attach those values to their events. recordStartTime should run before
 * reportLoginDuration, which reads the timestamp and then zeroes it. reportLoginError clears the
 * flow fields through reset, while a successful login leaves them set until the next entry call
 * overwrites them.
 */
package cn.uc.gamesdk.account.unified.stats;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.login.LoginType2;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.utils.ApkInstaller;
import cn.uc.gamesdk.log.api.Stat;

public class LoginStat {

    public static final int DEFAULT_ERROR_CODE = -100;

    // 以登录方式区分，一个登录流程是一个维度
    private static String accountType;
    /**
     * Holds manualLogin or autoLogin after an entry method runs, and null after reset; the result
     * reports check it before forwarding to LoginStatLogger.
     */
    private static String loginType;
    private static String scene;

    // 用于计算登录的耗时
    private static long startTime;

    /**
     * 重置登录流程相关的变量
     */
    public static void reset() {
        // startTime is left untouched here; only reportLoginDuration zeroes it.
        accountType = null;
        loginType = null;
        scene = null;
    }

    /**
     * 登录开始时记录startTime
     */
    public static void recordStartTime() {
        // The click event is committed before the timestamp is taken, so the time spent committing
        // it is not counted in the duration.
        Stat.biz(901204L).typeOfClick().commit();
        startTime = System.currentTimeMillis();
    }

    /**
     * 上报未成年及实名认证状态
     *
     * @param isMinor        是否未成年
     * @param isAuthenticate 是否已实名认证
     */
    public static void reportLoginResult(boolean isMinor, boolean isAuthenticate) {
        // The flags travel as the strings true or false in the code and msg fields, so a minor who
        // is verified sends code=true and msg=true.
        Stat.biz(902224L).typeOfJudge()
                .add(Prop.LOGIN_TYPE, loginType)
                .add(Prop.ACCOUNT_TYPE, accountType)
                .add(Prop.SCENE, scene)
                .add(Prop.CODE, String.valueOf(isMinor))
                .add(Prop.MSG, String.valueOf(isAuthenticate))
                .commit();
    }

    /**
     * 上报登录成功耗时
     */
    public static void reportLoginDuration() {
        // The start time is read and then zeroed, so a second call without a new recordStartTime
        // measures from 0 and reports the current time in milliseconds.
        long cost = startTime;
        startTime = 0;

        Stat.biz(901222L).typeOfJudge()
                .add(Prop.LOGIN_TYPE, loginType)
                .add(Prop.ACCOUNT_TYPE, accountType)
                .add(Prop.SCENE, scene)
                .add(Prop.TIME_CONSUMING, String.valueOf(System.currentTimeMillis() - cost))
                .commit();

        // This is only forwarded inside a flow started by an entry method. The auto flag is true
        // for any loginType other than manualLogin, and success is sent with code 0 and an empty
        // message.
        if (!TextUtils.isEmpty(loginType)) {
            LoginStatLogger.logAutoLoginResult(!LoginStat.Prop.MANUAL_LOGIN.equals(loginType),
                    true, 0, "");
        }
    }

    /**
     * 上报登录失败
     */
    public static void reportLoginError(int errorCode, String errorMsg) {
        Stat.biz(901224L).typeOfJudge()
                .add(Prop.CODE, String.valueOf(errorCode))
                .add(Prop.MSG, errorMsg)
                .add(Prop.LOGIN_TYPE, loginType)
                .add(Prop.ACCOUNT_TYPE, accountType)
                .add(Prop.SCENE, scene)
                .commit();

        // The same forwarding as on success, but marked failed and carrying the caller's code and
        // message.
        if (!TextUtils.isEmpty(loginType)) {
            LoginStatLogger.logAutoLoginResult(!LoginStat.Prop.MANUAL_LOGIN.equals(loginType),
                    false, errorCode, errorMsg);
        }

        // Clearing the flow fields makes later reports send nulls and skip forwarding until a new
        // entry call; startTime is not reset here.
        reset();
    }

    /**
     * 上报手动登录入口
     *
     * @param accountType 账号类型
     */
    public static void reportManualLogin(int accountType, String sceneType) {
        String appVersionName;
        LoginStat.accountType = LoginType2.nameOf(accountType);
        loginType = Prop.MANUAL_LOGIN;
        scene = sceneType;
        // The brand decides which package's version name is sent as value1.
        if ("NGBOX".equals(Brand.current())) {
            appVersionName = ApkInstaller.getAppVersionName("cn.brivovia.box.cards");
        } else {
            appVersionName = ApkInstaller.getAppVersionName("cn.brivovia.gamemanager");
        }
        Stat.biz(901209L)
                .typeOfClick()
                .add(Prop.ACCOUNT_TYPE, LoginStat.accountType)
                .add(Prop.SCENE, scene)
                .add(Prop.LOGIN_TYPE, loginType)
                .add(Prop.VALUE1, appVersionName)
                .commit();
        // false marks the manual path; reportAutoLogin passes true on its virtual panel branch.
        LoginStatLogger.logVirtualPanelStart(false);
    }

    /**
     * 上报自动登录入口
     *
     * @param accountType 账号类型
     */
    public static void reportAutoLogin(int accountType) {
        loginType = Prop.AUTO_LOGIN;
        // For auto login the scene is the login type itself, autoLogin.
        scene = loginType;
        LoginStat.accountType = LoginType2.nameOf(accountType);
        Stat.biz(901211L)
                .typeOfClick()
                .add(Prop.ACCOUNT_TYPE, LoginStat.accountType)
                .add(Prop.SCENE, scene)
                .add(Prop.LOGIN_TYPE, loginType)
                .commit();
        // If the brand page name is empty, the auto-login initiation is logged instead of the
        // virtual panel start.
        if (LoginStatLogger.brandPageName(true).isEmpty()) {
            LoginStatLogger.logAutoLoginInitiate();
        } else {
            LoginStatLogger.logVirtualPanelStart(true);
        }
    }

    public static void reportAlertShow(String alias, boolean enterByBack) {
        // respCode is 1 when entered by back and 2 otherwise, and the alias is sent as the result.
        Stat.biz(140001L).typeOfShow().respCode(enterByBack ? 1 : 2)
                .result(alias).commit();
    }

    public static void reportStepOne() {
        // Uses the same event id as reportAutoLogin but with the invoke type; sts 1 and 2 mark the
        // two steps with the current flow fields.
        Stat.biz(901211L).typeOfInvoke()
                .add(LoginStat.Prop.ACCOUNT_TYPE, accountType)
                .add(LoginStat.Prop.SCENE, scene)
                .add(LoginStat.Prop.LOGIN_TYPE, loginType)
                .add(LoginStat.Prop.STS, "1")
                .commit();
    }

    public static void reportStepTwo() {
        Stat.biz(901211L).typeOfInvoke()
                .add(LoginStat.Prop.ACCOUNT_TYPE, accountType)
                .add(LoginStat.Prop.SCENE, scene)
                .add(LoginStat.Prop.LOGIN_TYPE, loginType)
                .add(LoginStat.Prop.STS, "2")
                .commit();
    }

    public static void reportRealNameResult(String realNameResult, long duration) {
        // Uses the general channel and none of the flow fields; the duration is sent as a decimal
        // string under the key value1.
        Stat.ctGeneral().ct(Prop.REALNAME)
                .add(Prop.CT_RESULT, realNameResult)
                .add(Prop.CT_RESULT_TIME, String.valueOf(duration))
                .commit();
    }

    /**
     * Event keys and login type values. CT_RESULT_TIME and VALUE1 share the key value1 and are
     * used by different events.
     */
    private static class Prop {
        private static final String MANUAL_LOGIN = "manualLogin";
        private static final String AUTO_LOGIN = "autoLogin";
        private static final String ACCOUNT_TYPE = "accountType";
        private static final String MSG = "msg";
        private static final String SCENE = "scene";
        private static final String LOGIN_TYPE = "loginType";
        private static final String CODE = "code";
        private static final String TIME_CONSUMING = "timeConsuming";
        private static final String VALUE1 = "value1";
        private static final String STS = "sts";
        private static final String CT_RESULT = "result";
        private static final String CT_RESULT_TIME = "value1";
        private static final String REALNAME = "realname";
    }
}
