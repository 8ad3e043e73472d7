/*
 * Drives periodic heartbeats, plus a one-shot post-login heartbeat, on the UI handler. start posts
 * a self-reposting task at an interval read from prefs, and stop cancels it. Each beat logs
 * monitor stats keyed by a timestamp id, decides whether the app is in the foreground or
 * background, and queues the heartbeat message on a network task. A static flag tracks the
 * previous beat's state, so a foreground-to-background switch is reported once with a forced
 * cumulative-time update.
 */
package cn.uc.gamesdk.account.unified.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.message.MessageBuilder;
import cn.uc.gamesdk.lib.common.config.HeartBeatDelayConfig;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.constants.BehaviorType;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.activity.ActivityStatusManager;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.settings.Prefs;

/**
 * 心跳相关逻辑
 */
public class HeartBeatController {
    /**
     * Used when no positive interval is stored in prefs.
     */
    private static final long DEFAULT_INTERVAL_MS = 60 * 1000L;

    /**
     * A single shared instance, created on first access through the holder class, whose
     * initialization the JVM runs once.
     */
    public static HeartBeatController getInstance() {
        return SingletonHolder.instance;
    }
    
    private HeartBeatController() {
    }
    
    private static class SingletonHolder {
        static HeartBeatController instance = new HeartBeatController();
    }

    /**
     * Background means the app is not in the foreground or the keyguard is locked, so a locked
     * screen counts as background even while the activity is shown.
     */
    private boolean isInBackground() {
        return !ActivityStatusManager.getInstance().isAppForeground()
                || AppContextHelper.getKeyguardManager().isKeyguardLocked();
    }

    /**
     * True at startup and after a foreground beat; reportHeartBeat updates it after each beat.
     */
    private static boolean firstBeat = true;

    private void sendHeartBeat() {
        // The same millisecond timestamp tags both monitor stats and the outgoing heartbeat, so
        // they can be matched.
        long beepId = System.currentTimeMillis();
        Stat.ctGeneral().evCt("beep_monitor").evAc("beep0").add("id1", String.valueOf(beepId)).commit();

        boolean background = isInBackground();
        Stat.ctGeneral().evCt("beep_monitor").evAc("beep1").add("id1", String.valueOf(beepId))
                .add("value1", background)
                .add("value2", ActivityStatusManager.getInstance().isAppForeground()).commit();

        BehaviorType heartBeatType = background
                ? BehaviorType.c_background_heartbeat
                : BehaviorType.c_foreground_heartbeat;
        
        reportHeartBeat(background, heartBeatType, beepId);
    }
    
    /**
     * Kept across start calls: a later start with no positive pref reuses the last value, not the
     * default.
     */
    private long intervalMs = DEFAULT_INTERVAL_MS;

    /**
     * Reposts itself after each beat, so beats continue every intervalMs until stop removes it. A
     * new interval applies only once start reposts the task.
     */
    private final Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat();
            UIHandler.postDelayed(heartBeatTask, intervalMs);
        }
    };
    
    /**
     * Trace: a foreground beat sends a non-forced update and sets firstBeat true. The next
     * background beat records stat 400002, sends a forced update and sets firstBeat false. Further
     * background beats send neither, until a foreground beat sets it true again.
     */
    private void reportHeartBeat(final boolean background, final BehaviorType heartBeatType, final long beepId) {
        if (firstBeat && background) {
            // 记录从前台锁屏
            Stat.biz(400002L).typeOfSystemEvent().commit();
        }
        // The heartbeat message is queued on TaskPool's high-priority network queue, while the
        // update messages below are sent at once.
        TaskPool.postNetworkTaskHigh(new Runnable() {
            @Override
            public void run() {
                UCLog.debug("Account", "", "触发心跳" + heartBeatType.toString(), BundleApp.getInstance().getPackageSimpleName());
                MessageBuilder.sendHeartBeat(heartBeatType, beepId);
            }
        });

        if (firstBeat && background) {
            Bundle req = new BundleBuilder().putBoolean("force", true).create();
            FrameworkFacade.sendMessage("update_user_cumulative_time", req);
        } else if (!background) {
            Bundle req = new BundleBuilder().putBoolean("force", false).create();
            FrameworkFacade.sendMessage("update_user_cumulative_time", req);
        }
        firstBeat = !background;
    }
    
    public void start() {
        // The value is in seconds. Values of 0 or below keep the current interval.
        int heartBeatIntervalSeconds = Prefs.get("cn.uc.gamesdk.heartbeatInterval", -1);
        // Example: a stored 30 becomes 30000 ms; the default -1 leaves intervalMs unchanged.
        if (heartBeatIntervalSeconds > 0) {
            intervalMs = heartBeatIntervalSeconds * 1000L;
        }
        // Removing the task first keeps repeated start calls from stacking two reposting tasks.
        UIHandler.removeCallbacks(heartBeatTask);
        UIHandler.postDelayed(heartBeatTask, intervalMs);
        Stat.ctGeneral().evCt("beep_monitor").evAc("start").add("value1", String.valueOf(intervalMs)).commit();
        UCLog.debug("Account", "", "启动心跳,间隔:" + intervalMs / 1000 + "s");
    }
    
    public void stop() {
        UIHandler.removeCallbacks(heartBeatTask);
        UCLog.debug("Account", "", "停止心跳");
    }

    // 以下是登录时的sdk心跳逻辑
    private final Runnable loginDelayTask = new Runnable() {
        @Override
        public void run() {
            // Runs once per schedule and does not repost. It uses the same background check but
            // reports the after-login-success type and leaves the foreground values out of beep1.
            long beepId = System.currentTimeMillis();
            Stat.ctGeneral().evCt("beep_monitor").evAc("beep0").add("id1", String.valueOf(beepId)).add("result", true).commit();
            boolean background = isInBackground();
            Stat.ctGeneral().evCt("beep_monitor").evAc("beep1").add("id1", String.valueOf(beepId)).add("result", true).commit();
            reportHeartBeat(background, BehaviorType.c_after_login_success, beepId);
        }
    };

    public void scheduleLoginHeartBeat() {
        HeartBeatDelayConfig config = SystemConfig.instance().get(HeartBeatDelayConfig.class);
        int loginHeartBeatDelay = config.getLoginDelay();
        // The delay is in seconds from HeartBeatDelayConfig; 0 or less schedules nothing, and a
        // pending login beat is replaced rather than doubled.
        if (loginHeartBeatDelay > 0) {
            UIHandler.removeCallbacks(loginDelayTask);
            UIHandler.postDelayed(loginDelayTask, loginHeartBeatDelay * 1000L);
            UCLog.debug("Account", "", "插入启动心跳,间隔:" + loginHeartBeatDelay + "s", BundleApp.getInstance().getPackageSimpleName());
        }
    }
}
