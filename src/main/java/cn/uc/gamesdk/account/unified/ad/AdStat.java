/*
 * Records two statistics events for the login ad shown during auto login; each static method
 * builds one core action event by its name and commits it at once.
 */
package cn.uc.gamesdk.account.unified.ad;

import cn.uc.gamesdk.log.api.Stat;

/**
 * 登录广告（自动登录时展示）的统计
 */
public class AdStat {

    private AdStat() {
    }

    /**
     * 点击了广告，登录结果的延迟通知被取消
     */
    public static void logAdClicked() {
        Stat.ctCore().evAc("action_login_ad_clicked").commit();
    }

    /**
     * 广告关闭，继续通知登录结果
     */
    public static void logAdClosed() {
        Stat.ctCore().evAc("action_login_ad_closed").commit();
    }
}
