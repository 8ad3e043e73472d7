/*
 * Sends login-page statistics through Stat.biz, with one commit per call under that method's own
 * fixed event id. Each record is typed as a show, click or judge event. The three methods that
 * take a boolean record it as the result.
 */
package cn.uc.gamesdk.account.unified.uc.ng.stat;

import cn.uc.gamesdk.log.api.Stat;

/**
 * 埋点统计上报
 * <br><br>
 *
 */
public class LoginStatReporter {

    public static void reportShow() {
        Stat.biz(109100L).typeOfShow().commit();
    }

    public static void reportClick() {
        Stat.biz(109101L).typeOfClick().commit();
    }

    public static void reportJudge(boolean on) {
        Stat.biz(109102L).typeOfJudge().result(on).commit();
    }

    public static void reportInstallClick() {
        Stat.biz(109107L).typeOfClick().commit();
    }

    public static void reportShowResult(boolean showResult) {
        Stat.biz(109108L).typeOfShow().result(showResult).commit();
    }

    public static void reportClickResult(boolean clickResult) {
        Stat.biz(109109L).typeOfClick().result(clickResult).commit();
    }
}
