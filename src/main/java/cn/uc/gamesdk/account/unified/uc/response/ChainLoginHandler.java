/*
 * Holds the success result of an auto login until the linger time after login start has passed.
 * When a delay is needed, it posts a task on the UI handler and returns true to halt the chain,
 * and the task later calls dispatchSuccess on the next handler. While the task is pending, an
 * event pipeline delivers event 3017, which drops the task, 3036, which pauses it, and 3037, which
 * fires it at once. The pipeline is destroyed once the task runs or is cancelled.
 */
package cn.uc.gamesdk.account.unified.uc.response;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.ad.AdStat;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.uc.stat.AccountStat;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.utils.Looper.UIHandler;

/**
 * Holds back the success result until the linger time has passed since login start, so later
 * handlers run after the delay.
 */
public class ChainLoginHandler extends DelegatingHandler {

    /**
     * Non-null only while a delay is pending or paused by 3036. initPipeline creates it and
     * releasePipeline clears it.
     */
    private GlobalEventPipeline eventPipeline;
    /**
     * The scheduled runnable; null means nothing is scheduled, and every event method checks this
     * before touching the UI handler.
     */
    private Runnable delayedTask;

    public ChainLoginHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess(){
        // Earlier handlers run first; if one consumed the result, this handler neither logs nor
        // delays.
        if(super.handleSuccess()){
            return true;
        }
        // Logged for every result that reaches this point, including those that turn out to need
        // no delay.
        AccountStat.logDelayStart();

        // Not an auto login, so no start time is set and the result passes through immediately.
        if(!isAutoLogin()){
            return false;
        }

        // 不需要延迟时,无需创建延迟任务
        final long delay = computeDelay();
        if(delay == 0){
            UCLog.debug("ResultDelayHandler", "", "不需要延迟,继续往下执行",BundleApp.getInstance().getPackageSimpleName());
            return false;
        }

        // The pipeline is set up before the task is posted, so the events are heard for the whole
        // time the task is waiting.
        initPipeline();
        prepareTask();
        if(delayedTask != null){
            UIHandler.postDelayed(delayedTask, delay);
        }
        // true stops dispatch now; the delayed task dispatches to the next handler later.
        return true;
    }

    private void initPipeline(){
        if(eventPipeline == null){
            eventPipeline = new GlobalEventPipeline();
            // Subscribes this instance to the 3017, 3036 and 3037 events only while a delay is
            // pending.
            eventPipeline.scanGlobalSubscriber(ChainLoginHandler.this, DelegatingHandler.class);
        }
    }

    private void prepareTask(){
        // Reuses an existing runnable, so a repeated call while one exists never creates a second
        // task.
        if(delayedTask == null){
            delayedTask = new Runnable() {
                @Override
                public void run() {

                    UCLog.debug("ResultDelayHandler", "", "登录下一阶段",BundleApp.getInstance().getPackageSimpleName());
                    // next handler执行
                    final AuthHandler next = getNextHandler();
                    if (next != null) {
                        next.dispatchSuccess();
                    }
                    // 当前task置null
                    delayedTask = null;
                    releasePipeline();
                }
            };
        }
    }

    @Subscribe(eventID = 3017)
    void cancelPendingTask(){
        // Cancelling drops the pending dispatch for good, and the next handler never receives
        // success.
        if(delayedTask != null){
            UIHandler.removeCallbacks(delayedTask);
            delayedTask = null;
            releasePipeline();
        }
    }

    /**
     * 广告点击,取消延迟
     */
    @Subscribe(eventID = 3036)
    void onAdClicked(){
        // The pipeline stays alive, so the later ad-closed event can still resume dispatch.
        if(delayedTask != null){
            UCLog.debug("ResultDelayHandler", "", "广告点击，取消延迟任务",BundleApp.getInstance().getPackageSimpleName());
            AdStat.logAdClicked();
            UIHandler.removeCallbacks(delayedTask);
            delayedTask = null;
        }
    }

    /**
     * 广告关闭,执行延迟
     */
    @Subscribe(eventID = 3037)
    void onAdClosed(){
        AdStat.logAdClosed();
        UCLog.debug("ResultDelayHandler", "", "广告关闭，直接执行延迟任务",BundleApp.getInstance().getPackageSimpleName());
        // After an ad click cleared the task, it is recreated here so dispatch continues at once.
        prepareTask();
        if(delayedTask != null){
            // Removing first ensures a copy still waiting on its delay cannot run a second time
            // after this immediate post.
            UIHandler.removeCallbacks(delayedTask);
            UIHandler.post(delayedTask);
        }
    }

    /**
     * Calling it twice does nothing extra, because the second call finds the field null.
     */
    private void releasePipeline(){
        if(eventPipeline != null) {
            eventPipeline.destroy();
            eventPipeline = null;
        }
    }


    /**
     * Returns the milliseconds still to wait: 0 for a non-auto login or when the linger time is
     * used up, otherwise the remaining part.
     */
    public long computeDelay(){
        long delay = 0;
        if(isAutoLogin()){
            // Example: linger time 3000 and 1200 ms elapsed since login start gives a delay of
            // 1800; once elapsed reaches 3000 the delay is 0.
            final long elapsedTime = System.currentTimeMillis() - getTimeout();
            final long lingerTime = LoginSettings.getInstance().getTimeoutMillis();
            // If the current time is before the start time, elapsedTime is negative and the delay
            // comes out longer than the linger time.
            if(elapsedTime < lingerTime){
                delay = lingerTime - elapsedTime;
                UCLog.debug("ResultDelayHandler", "", "登录成功,准备延迟通知,延迟" + delay + "ms",BundleApp.getInstance().getPackageSimpleName());
            }
        }
        return delay;
    }
}
