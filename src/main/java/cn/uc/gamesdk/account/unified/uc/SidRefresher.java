/*
 * Keeps the session SID refreshed on a timer. setSidWithTimeout and handleSidPush store a SID in
 * UserSession, record lastUpdateTime and derive refreshIntervalMs from the SID lifetime.
 * scheduleNextRefresh then posts refreshTask on AsyncHandler to fire one interval after
 * lastUpdateTime. When it runs, the task publishes event 3023 if the network is up; otherwise it
 * registers NetworkReceiver, which refreshes once connectivity returns. A foreground observer
 * reschedules whenever the app returns to the foreground, forceRefresh is throttled to once per 15
 * minutes, and stop or clearSid cancel the task, receiver and observer.
 */
package cn.uc.gamesdk.account.unified.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.pattern.Observable;
import cn.uc.gamesdk.lib.pattern.Observer;
import cn.uc.gamesdk.lib.system.ForeBackgroundState;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.Looper.AsyncHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.net.NetWorkUtil;

import java.lang.ref.WeakReference;

public class SidRefresher {
    /**
     * Created lazily when the task finds no network, and set back to null after it is
     * unregistered.
     */
    protected NetworkReceiver receiver;
    private int loginType;
    /**
     * 900000 ms; used both as the starting interval and as the throttle window for forceRefresh.
     */
    private final long defaultIntervalMs = 15 * 60 * 1000;
    protected long refreshIntervalMs = defaultIntervalMs;
    /**
     * 是否已强制刷新过SID
     */
    private boolean forceUpdated = false;
    /**
     * 上一次更新SID的时间
     */
    private long lastUpdateTime;
    /**
     * 上一次强制刷新的时间
     */
    private long lastForceTime;

    //应用回到前台的回调
    private Observer<Integer> foregroundObserver = new Observer<Integer>() {
        @Override
        public void onUpdate(Observable<Integer> observable, final Integer data) {
            // A value of 0 is taken as returning to the foreground. The delay is recomputed from
            // lastUpdateTime, so if the interval elapsed while in the background the refresh runs
            // at once and the stat is logged.
            if (data != null && data == 0 && scheduleNextRefresh()) {
                Stat.ctForced()
                    .evCt("ctAccountSid")
                    .evAc("startSidNow")
                    .add("value1", "foreground")
                    .commit();
            }
        }
    };

    public SidRefresher() {
        // Both clocks start at construction, so the first scheduled refresh is one interval from
        // here unless updateSid moves lastUpdateTime.
        lastForceTime = lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * 刷新任务
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The task does not repost itself; the next run comes from setRefreshInterval, the
            // foreground observer or refreshFrom.
            if (NetWorkUtil.isNetworkAvailable()) {
                requestSidRefresh();
            } else {
                UCLog.debug("Account", "", "定时刷新SID, 没有网络, 注册网络状态监听器");
                // The same receiver object is reused across repeated offline runs.
                if (receiver == null) {
                    receiver = new NetworkReceiver(SidRefresher.this);
                }
                AppContextHelper.registerReceiver(receiver, new String[]{"android.net.conn.CONNECTIVITY_CHANGE"});
            }
        }
    };


    /**
     * 请求刷新SID
     */
    private void requestSidRefresh() {
        UCLog.debug("Account", "", "执行刷新SID的HTTP请求");
        Stat.ctForced()
                .evCt("ctAccountSid")
                .evAc("reqLoginSilent")
                .commit();

        //发送事件3023
        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                GlobalEventPublisher.instance().publish(3023, null);
            }
        });
    }

    /**
     * 更新SID,并且下发超时和SID
     *
     * @param newSid 新的SID
     * @param timeoutS 间隔
     * @param loginType 登录方式
     */
    public void setSidWithTimeout(String newSid, int timeoutS, int loginType) {
        this.loginType = loginType;
        // updateSid runs before setRefreshInterval so the schedule is measured from the fresh
        // timestamp.
        updateSid(newSid);
        setRefreshInterval(timeoutS);
    }

    /**
     * 清理SID
     */
    public void clearSid() {
        // Empties the SID, then cancels everything; stop does not read its params, so null is
        // fine.
        UserSession.getInstance().updateSid("");
        stop((Params) null);
    }

    /**
     * 更新SID
     *
     * @param sid 覆盖原有的SID
     */
    private void updateSid(String sid) {
        UCLog.debug("Account", "", "更新SID");
        UserSession.getInstance().updateSid(sid);
        // This timestamp is the base that scheduleNextRefresh measures elapsed time from.
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * 处理SID的远程刷新请求返回结果
     *
     * @param data data
     */
    public void handleSidPush(Bundle data) {
        String keySID = "sid";
        String keyTimeout = "sid_timeout";
        String result = data.getString(keySID);
        if (TextUtils.isEmpty(result)) {
            //下发sid错误，上报状态
            UCLog.debug("Account", "", "下发刷新的SID为null");
            Stat
                    .ctForced()
                    .evCt("ctAccountSid")
                    .add("status", -1)
                    .commit();
        } else {
            // A SID rejected by UserSession changes neither the timestamp nor the schedule.
            // Without a sid_timeout key, lastUpdateTime moves but the already-posted task keeps
            // its old delay.
            boolean sidUpdated = UserSession.getInstance().updateSid(result);
            // 防止SID非法
            if (sidUpdated) {
                lastUpdateTime = System.currentTimeMillis();
                if (data.containsKey(keyTimeout)) {
                    // The timeout is in seconds and goes through the same interval rule as
                    // setSidWithTimeout.
                    int sort = data.getInt(keyTimeout);
                    setRefreshInterval(sort);
                }
            }
        }
    }

    /**
     * 设置失效间隔
     *
     * @param durationInSeconds SID的生命周期
     * @return 是否设置成功
     */
    private boolean setRefreshInterval(long durationInSeconds) {
        UCLog.debug("Account", "", "下发刷新SID的间隔" + durationInSeconds + "S");
        long beforeExpiredMs = 15 * 60 * 1000; // 提前15分钟
        long shouldExpiredAt = durationInSeconds * 1000; // ms为单位, 由秒转换而来
        // Refresh 15 minutes before expiry, with 15 minutes as the floor. For example, 3600 s
        // gives 3,600,000 − 900,000 = 2,700,000 ms (45 min), while 600 s or 0 s falls below the
        // margin and gives 900,000 ms.
        if (shouldExpiredAt < beforeExpiredMs) {
            refreshIntervalMs = beforeExpiredMs;
        } else {
            refreshIntervalMs = shouldExpiredAt - beforeExpiredMs;
        }
        if (scheduleNextRefresh()) {
            Stat.ctForced()
                    .evCt("ctAccountSid")
                    .evAc("startSidNow")
                    .add("value1", "setup")
                    .commit();
        }
        // The observer stays registered until stop removes it.
        ForeBackgroundState.instance().register(foregroundObserver, false);
        return true;
    }

    /**
     * 用时长来计算下一次任务点
     *
     * @return 是否立即执行首次
     */
    private boolean scheduleNextRefresh() {
        // For example, with a 45-minute interval, 50 minutes elapsed gives delay 0, while 10
        // minutes elapsed gives a 35-minute delay.
        long timePast = System.currentTimeMillis() - lastUpdateTime;
        long delay;
        if (timePast >= refreshIntervalMs) {
            delay = 0;
        } else {
            delay = refreshIntervalMs - timePast;
        }

        // Removing first keeps at most one pending refreshTask from this instance.
        AsyncHandler.removeCallbacks(refreshTask);
        UCLog.debug("Account", "", "下一次刷新SID的间隔" + delay / 1000 + "S");
        AsyncHandler.postDelayed(refreshTask, delay);
        // True means the task was posted to run immediately; callers log the startSidNow stat only
        // in that case.
        return delay == 0;
    }

    /***
     * 停止定时刷新, 并取消网络状态监听器
     * @param params 参数
     */
    public void stop(Params params) {
        if (refreshTask != null) {
            AsyncHandler.removeCallbacks(refreshTask);
        }

        synchronized (this) {
            if (receiver != null) {
                try {
                    // If unregister throws, the exception is swallowed and receiver keeps its
                    // reference.
                    AppContextHelper.appContext().unregisterReceiver(receiver);
                    receiver = null;
                } catch (Throwable ignore) {
                }
            }
        }

        ForeBackgroundState.instance().unregister(foregroundObserver);
    }

    /**
     * 强制更新Sid
     */
    public void forceRefresh() {
        // The first call always proceeds; after that, only once more than 15 minutes have passed
        // since the last forced refresh.
        boolean expired = (System.currentTimeMillis() - lastForceTime) > defaultIntervalMs;
        if (!forceUpdated || expired) {
            forceUpdated = true;
            lastForceTime = System.currentTimeMillis();
            Stat.ctForced().evCt("ctAccountSid").evAc("forceUpdateSid").commit();
            refreshFrom("force");
        }
    }

    /**
     * 刷新Sid
     *
     * @param from 请求源
     */
    private void refreshFrom(String from) {
        requestSidRefresh();
        // The schedule is still measured from lastUpdateTime, so if the interval has already
        // elapsed the task is also posted with zero delay.
        if (scheduleNextRefresh()) {
            Stat.ctForced().evCt("ctAccountSid").evAc("startSidNow").add("value1", from).commit();
        }
    }

    private static class NetworkReceiver extends BroadcastReceiver {
        /**
         * Weak, so the registered receiver does not keep the refresher alive; once the refresher
         * is collected, the receiver unregisters itself on its next broadcast.
         */
        private WeakReference<SidRefresher> controllerRef;

        public NetworkReceiver(SidRefresher controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SidRefresher sidManager = controllerRef.get();
            if (sidManager == null) {
                AppContextHelper.appContext().unregisterReceiver(this);
                return;
            }

            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    return;
                }
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // Changes that do not leave an active connected network are ignored and the
                // receiver stays registered.
                if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                    return;
                }
                synchronized (NetworkReceiver.class) {
                    // Unregistering before refreshing means one reconnect triggers a single "net"
                    // refresh.
                    AppContextHelper.appContext().unregisterReceiver(this);
                    sidManager.receiver = null;
                }
                sidManager.refreshFrom("net");
            }
        }
    }
}
