/*
 * Keeps the session id current. New ids go to UserSession, and a refresh task is scheduled on
 * AsyncHandler ahead of expiry. It is rescheduled whenever the app comes to the foreground.
 * Without a network, it waits for a connectivity broadcast before requesting. A request publishes
 * event 3023 on the network task pool, and a refreshed id arrives later through onSidPushed.
 * lastRefreshTime and refreshIntervalMs are shared by every scheduling path. release cancels the
 * task, the receiver and the foreground listener.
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
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.log.api.TechStat;
import cn.uc.gamesdk.utils.Looper.AsyncHandler;
import cn.uc.gamesdk.utils.activity.ActivityStatusManager;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.net.NetWorkUtil;

import java.lang.ref.WeakReference;

public class SidRefreshManager {
    /**
     * 15 minutes, 900000 ms, is how long before expiry a refresh is aimed for.
     */
    private final long refreshAdvanceMs = 15 * 60 * 1000;
    private int loginType;

    private static class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * A weak reference keeps the registered receiver from holding the manager alive; once it
         * is collected the receiver unregisters itself.
         */
        private WeakReference<SidRefreshManager> managerRef;

        public NetworkChangeReceiver(SidRefreshManager controller) {
            managerRef = new WeakReference<>(controller);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SidRefreshManager sidManager = managerRef.get();
            if (null == sidManager) {
                AppContextHelper.appContext().unregisterReceiver(this);
                return;
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    NetworkInfo activeInfo = manager.getActiveNetworkInfo();
                    // Only a connected active network triggers a refresh; the receiver unregisters
                    // first, so it fires at most once per registration.
                    if (activeInfo != null && activeInfo.getState() == NetworkInfo.State.CONNECTED) {
                        synchronized (NetworkChangeReceiver.class) {
                            AppContextHelper.appContext().unregisterReceiver(this);
                            sidManager.receiver = null;
                        }
                        sidManager.refreshSid("net");
                    }
                }
            }

        }
    };

    /**
     * Defaults to 15 minutes until scheduleRefresh derives it from a server lifetime.
     */
    protected long refreshIntervalMs = refreshAdvanceMs;
    protected NetworkChangeReceiver receiver;

    private long lastRefreshTime;
    private boolean forcedOnce = false;
    private long lastForceTime;
    /**
     * Returning to the foreground recomputes the delay from lastRefreshTime, so a refresh that
     * came due in the background runs at once.
     */
    private ActivityStatusManager.AppStatusListener foregroundListener = new ActivityStatusManager.AppStatusListener() {
        @Override
        public void onAppIntoForeground() {
            if (scheduleNextRefresh()) {
                // 当前时间已经过了下次执行的时间，将立刻执行
                ((TechStat) Stat.ctForced().evCt("ctAccountSid")
                        .evAc("startSidNow")
                        .add("value1", "foreground"))
                        .commit();
            }
        }

        @Override
        public void onAppIntoBackground() {

        }
    };

    public SidRefreshManager() {
        // Both timestamps start at construction, so the first delay is measured from creation.
        lastForceTime = lastRefreshTime = System.currentTimeMillis();
    }

    public void updateSid(String sid, int refreshSecond, int loginType) {
        this.loginType = loginType;
        // saveSid updates lastRefreshTime before scheduling, so the new delay counts from now.
        saveSid(sid);
        scheduleRefresh(refreshSecond);
    }

    public void clear() {
        UserSession.getInstance().updateSid("");
        release(null);
    }

    private void saveSid(String sid) {
        UCLog.debug("Account", "", "更新SID");
        UserSession.getInstance().updateSid(sid);
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 收到了sid更新包
     */
    public void onSidPushed(Bundle data) {
        String keySID = "sid";
        String keyTimeout = "sid_timeout";

        String SID = data.getString(keySID);
        if (TextUtils.isEmpty(SID)) {
            UCLog.debug("Account", "", "下发刷新的SID为null");
            ((TechStat)Stat.ctForced().evCt("ctAccountSid")
                    .add("status", -1))
                    .commit();
        } else {
            // lastRefreshTime and the schedule change only when UserSession accepts the id.
            // Without sid_timeout, the pending task stays as scheduled.
            boolean updateSucc = UserSession.getInstance().updateSid(SID);
            if (updateSucc) {
                lastRefreshTime = System.currentTimeMillis();
                if (data.containsKey(keyTimeout)) {
                    int timeOut = data.getInt(keyTimeout);
                    scheduleRefresh(timeOut);
                }
            }
        }
    }

    /**
     * 设置安排下次刷新SID
     * @param durationInSeconds SID有效期（秒）
     * @return 总是返回true
     */
    private boolean scheduleRefresh(long durationInSeconds) {
        UCLog.debug("Account", "", "下发刷新SID的间隔" + durationInSeconds + "S");

        // Example: 3600 seconds gives 3600000 ms, so the interval is 3600000 - 900000 = 2700000
        // ms, 45 minutes. 600 seconds gives 600000, which is below the advance, so the interval is
        // 900000.
        long shouldExpiredAt = durationInSeconds * 1000;
        // 在过期前提前刷新，有效期过短时按提前量作为间隔
        if (shouldExpiredAt < refreshAdvanceMs) {
            refreshIntervalMs = refreshAdvanceMs;
        } else {
            refreshIntervalMs = shouldExpiredAt - refreshAdvanceMs;
        }

        if (scheduleNextRefresh()) {
            // 当前时间已经过了下次执行的时间，将立刻执行
            ((TechStat)Stat.ctForced().evCt("ctAccountSid")
                    .evAc("startSidNow")
                    .add("value1", "setup"))
                    .commit();
        }

        // Registers the foreground listener every time a refresh is scheduled.
        ActivityStatusManager.getInstance().registerAppStatusListener(foregroundListener);

        return true;
    }

    /**
     * 安排下次刷新sid逻辑
     * @return true sid刷新将立刻执行
     */
    private boolean scheduleNextRefresh() {
        long timePast = System.currentTimeMillis() - lastRefreshTime;
        long nextTime = 0;
        // Once the interval has elapsed the delay stays 0. Example: interval 2700000 with 1000000
        // ms elapsed gives a delay of 1700000.
        if (timePast >= refreshIntervalMs) {

        } else {
            nextTime = refreshIntervalMs - timePast;
        }

        // Removing the pending callback first leaves at most one scheduled refresh.
        AsyncHandler.removeCallbacks(refreshTask);
        UCLog.debug("Account", "", "下一次刷新SID的间隔" + nextTime / 1000 + "S");
        AsyncHandler.postDelayed(refreshTask, nextTime);

        boolean atOnce = 0 == nextTime;
        return atOnce;
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            if (NetWorkUtil.isNetworkAvailable()) {
                requestSidSilently();
            } else {
                UCLog.debug("Account", "", "定时刷新SID, 没有网络, 注册网络状态监听器");
                if (null == receiver) {
                    receiver = new NetworkChangeReceiver(SidRefreshManager.this);
                }
                // The receiver object is reused across offline runs, but registration happens on
                // each run without a network.
                AppContextHelper.registerReceiver(receiver, new String[]{ConnectivityManager.CONNECTIVITY_ACTION});
            }
        }
    };

    public void release(Params bundle) {
        if (null != refreshTask) {
            AsyncHandler.removeCallbacks(refreshTask);
            refreshTask = null;
        }

        // The receiver is unregistered inside try, so a failure there is swallowed and the
        // listener is still removed.
        synchronized (this) {
            if (null != receiver) {
                try {
                    AppContextHelper.appContext().unregisterReceiver(receiver);
                    receiver = null;
                } catch (Throwable e) {
                }

            }
        }

        ActivityStatusManager.getInstance().unregisterAppStatusListener(foregroundListener);
    }

    public void forceRefresh() {
        final String from = "force";

        boolean doRefresh = false;
        // The first forced refresh always runs; later ones need more than 15 minutes since the
        // previous one. Example: forced at t, again at t+10 min is ignored, and at t+16 min it
        // runs.
        if (!forcedOnce) {
            doRefresh = true;
        } else {
            boolean pass15min = (System.currentTimeMillis() - lastForceTime) > 15 * 60 * 1000;
            doRefresh = pass15min;
        }

        if (!doRefresh) {
            return;
        }

        forcedOnce = true;
        lastForceTime = System.currentTimeMillis();
        Stat.ctForced().evCt("ctAccountSid").evAc("forceUpdateSid").commit();
        refreshSid(from);
    }

    private void refreshSid(final String from) {
        requestSidSilently();
        // The reschedule uses lastRefreshTime, which this method does not change; it only moves
        // when a new id is saved or pushed.
        if (scheduleNextRefresh()) {
            ((TechStat) Stat.ctForced().evCt("ctAccountSid")
                    .evAc("startSidNow")
                    .add("value1", from))
                    .commit();
        }
    }

    private void requestSidSilently() {
        UCLog.debug("Account", "", "执行刷新SID的HTTP请求");
        Stat.ctForced()
                .evCt("ctAccountSid")
                .evAc("reqLoginSilent").commit();

        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                // The request is only an event on the network pool. The new id comes back through
                // onSidPushed, not through a return value.
                GlobalEventPublisher.instance().publish(3023, null);
            }
        });
    }
}
