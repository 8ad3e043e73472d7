/*
 * Records login-flow telemetry through static state. startManualLogin or startAutoLogin sets the
 * account type, login type and scene, and the later authentication, success, failure and invoke
 * reports attach those values to their events. markLoginStart stamps a start time, which
 * reportLoginSuccess turns into an elapsed duration and then clears. Success and failure are also
 * forwarded to NGLoginReporter once a login type is set. Failure clears the shared context through
 * reset.
 */
package cn.uc.gamesdk.account.unified.stat;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.login.AccountTypeMapper;
import cn.uc.gamesdk.account.unified.uc.ng.report.NGLoginReporter;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.utils.ApkInstaller;
import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.log.api.TechStat;

public class LoginStats {
    public static final int DEFAULT_ERROR_CODE = -100;
    /**
     * Shared context read by every later report; it stays null until a start method runs, and
     * becomes null again after reset.
     */
    private static String accountType;
    private static String loginType;
    private static String scene;
    /**
     * Wall-clock milliseconds set by markLoginStart; reportLoginSuccess zeroes it after reading.
     */
    private static long loginStartTime;

    /**
     * Leaves loginStartTime alone, so only reportLoginSuccess clears the timer.
     */
    public static void reset() {
        accountType = null;
        loginType = null;
        scene = null;
    }

    public static void markLoginStart() {
        final int trackId = 901204;
        Stat.biz(trackId).typeOfClick().commit();
        loginStartTime = System.currentTimeMillis();
    }

    public static void reportAuthenticateCheck(boolean isMinor, boolean isAuthenticate) {
        final int trackId = 902224;
        // isMinor goes under "code" and isAuthenticate under "msg", each as the string "true" or
        // "false".
        Stat.biz(trackId).typeOfJudge()
                .add("loginType", loginType)
                .add("accountType", accountType)
                .add("scene", scene)
                .add("code", String.valueOf(isMinor))
                .add("msg", String.valueOf(isAuthenticate))
                .commit();
    }

    public static void reportLoginSuccess() {
        // Reads the start time and then zeroes it; for example, a start of 1000 and a current time
        // of 3500 give a timeConsuming of 2500.
        long consuming = loginStartTime;
        loginStartTime = 0;
        final int trackId = 901222;
        Stat.biz(trackId).typeOfJudge()
                .add("loginType", loginType)
                .add("accountType", accountType)
                .add("scene", scene)
                .add("timeConsuming", String.valueOf(System.currentTimeMillis() - consuming))
                .commit();

        // NGLoginReporter is told only after a start method has set loginType; its first argument
        // is true for autoLogin and false for manualLogin.
        if (!TextUtils.isEmpty(loginType))
            NGLoginReporter.onLoginResult(!"manualLogin".equals(loginType), true, 0, "");
    }

    public static void reportLoginFailure(int code, String error) {
        final int trackId = 901224;
        Stat.biz(trackId).typeOfJudge()
                .add("code", String.valueOf(code))
                .add("msg", error)
                .add("loginType", loginType)
                .add("accountType", accountType)
                .add("scene", scene)
                .commit();
        if (!TextUtils.isEmpty(loginType))
            NGLoginReporter.onLoginResult(!"manualLogin".equals(loginType), false, code, error);
        // After a failure, later reports carry null context until the next start method runs.
        reset();
    }

    public static void startManualLogin(int account, String eventScene) {
        accountType = AccountTypeMapper.getTypeName(account);
        loginType = "manualLogin";
        scene = eventScene;

        // The version of an installed app is chosen by the current brand; the XIYOU brand reports
        // an empty string.
        String version = "";
        if ("NGBOX".equals(Brand.current())) {
            version = ApkInstaller.getAppVersionName("cn.brivovia.box.cards");
        } else if ("XIYOU".equals(Brand.current())) {
            version = "";
        } else {
            version = ApkInstaller.getAppVersionName("cn.brivovia.gamemanager");
        }
        final int trackId = 901209;
        Stat.biz(trackId).typeOfClick()
                .add("accountType", accountType)
                .add("scene", eventScene)
                .add("loginType", loginType)
                .add("value1", version)
                .commit();
        // false marks this as a manual, non-automatic login start.
        NGLoginReporter.onLoginStart(false);
    }

    public static void startAutoLogin(int account) {
        loginType = "autoLogin";
        // For automatic logins the scene is always the literal "autoLogin".
        scene = loginType;

        accountType = AccountTypeMapper.getTypeName(account);
        final int trackId = 901211;
        Stat.biz(trackId).typeOfClick()
                .add("accountType", accountType)
                .add("scene", scene)
                .add("loginType", loginType)
                .commit();
        // With no stored login records it reports that absence instead of an automatic login
        // start.
        if (NGLoginReporter.getLoginRecords(true).isEmpty()) {
            NGLoginReporter.onNoLoginRecord();
        } else NGLoginReporter.onLoginStart(true);
    }

    public static void reportPageShow(String page, boolean fromBack) {
        // respCode is 1 when the page was reached by going back and 2 otherwise; the page name
        // goes in result.
        Stat.biz(140001).typeOfShow()
                .respCode(fromBack ? 1 : 2)
                .result(page)
                .commit();
    }

    /**
     * 上报调用阶段，sts 为 1
     */
    public static void reportInvokeStart() {
        // Uses the same track id as startAutoLogin but as an invoke event, and sts tells start and
        // end apart.
        final int trackId = 901211;
        Stat.biz(trackId).typeOfInvoke()
                .add("accountType", accountType)
                .add("scene", scene)
                .add("loginType", loginType)
                .add("sts", "1")
                .commit();
    }

    /**
     * 上报调用阶段，sts 为 2
     */
    public static void reportInvokeEnd() {
        final int trackId = 901211;
        Stat.biz(trackId).typeOfInvoke()
                .add("accountType", accountType)
                .add("scene", scene)
                .add("loginType", loginType)
                .add("sts", "2")
                .commit();
    }

    public static void reportRealNameResult(String result, long timeConsuming) {
        // Uses none of the shared login context; the duration is sent as value1.
        Stat.ctGeneral().ct("realname")
                .add("result", result)
                .add("value1", String.valueOf(timeConsuming))
                .commit();
    }

}
