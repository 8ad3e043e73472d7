/*
 * Counts calls within a fixed time window kept in static fields shared by every caller in the
 * process, and reports when the count passes the maximum.
 */
package cn.uc.gamesdk.account.unified.support;

import cn.uc.gamesdk.account.unified.model.TryPlayLoginConfig;
import cn.uc.gamesdk.lib.config.SystemConfig;

public class TryPlayLimiter {
    /**
     * 开始限制的时刻
     */
    private static long windowStartMillis = 0;
    // 单位：次数
    private static int retryCount;
    // 单位：次
    private static int maxRetries = 5;
    // 单位：秒
    private static int windowSeconds = 30;

    public static boolean isLimitExceeded() {
        // windowStartMillis starts at 0, so the first call always opens a new window and resets
        // the count.
        if (System.currentTimeMillis() - windowStartMillis >= windowSeconds * 1000) {
            windowStartMillis = System.currentTimeMillis();
            retryCount = 0;
        }
        TryPlayLoginConfig loginConfig = SystemConfig.instance().get(TryPlayLoginConfig.class);
        // A configured 0 keeps the previous value. With the defaults of 5 calls in 30 seconds, the
        // sixth call within one window returns true.
        maxRetries = loginConfig.maxRetryTimes == 0 ? maxRetries : loginConfig.maxRetryTimes;
        windowSeconds = loginConfig.limitTime == 0 ? windowSeconds : loginConfig.limitTime;
        if (System.currentTimeMillis() - windowStartMillis < windowSeconds * 1000) {
            retryCount++;
        }
        return retryCount > maxRetries;
    }
}
