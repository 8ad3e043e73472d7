package cn.uc.gamesdk.account.unified.uc.handler;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.ad.AdStat;
import cn.uc.gamesdk.account.unified.login.LoginConfig;
import cn.uc.gamesdk.account.unified.uc.stat.AccountStat;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.utils.Looper.UIHandler;

/**
 * Holds back the success result until the linger time has passed since login start, so later
 * handlers run after the delay.
 */
public class ResultDelayHandler extends BaseLoginHandler {

    private GlobalEventPipeline eventPipeline;
    private Runnable delayedTask;

    public ResultDelayHandler(ChainHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean passSuccess(){
        if(super.passSuccess()){
            return true;
        }
        AccountStat.logDelayStart();

        // Not a trial, so no start time is set and the result passes through immediately.
        if(!isTrial()){
            return false;
        }

        // 不需要延迟时,无需创建延迟任务
        final long delay = computeDelay();
        if(delay == 0){
            UCLog.debug("ResultDelayHandler", "", "不需要延迟,继续往下执行",BundleApp.getInstance().getPackageSimpleName());
            return false;
        }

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
            eventPipeline.scanGlobalSubscriber(ResultDelayHandler.this, BaseLoginHandler.class);
        }
    }

    private void prepareTask(){
        if(delayedTask == null){
            delayedTask = new Runnable() {
                @Override
                public void run() {

                    UCLog.debug("ResultDelayHandler", "", "登录下一阶段",BundleApp.getInstance().getPackageSimpleName());
                    // next handler执行
                    final ChainHandler next = getNextHandler();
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
            UIHandler.removeCallbacks(delayedTask);
            UIHandler.post(delayedTask);
        }
    }

    private void releasePipeline(){
        if(eventPipeline != null) {
            eventPipeline.destroy();
            eventPipeline = null;
        }
    }


    public long computeDelay(){
        long delay = 0;
        if(isTrial()){
            // Example: linger time 3000 and 1200 ms elapsed since login start gives a delay of
            // 1800; once elapsed reaches 3000 the delay is 0.
            final long elapsedTime = System.currentTimeMillis() - getElapsedTime();
            final long lingerTime = LoginConfig.getInstance().getLingerTime();
            if(elapsedTime < lingerTime){
                delay = lingerTime - elapsedTime;
                UCLog.debug("ResultDelayHandler", "", "登录成功,准备延迟通知,延迟" + delay + "ms",BundleApp.getInstance().getPackageSimpleName());
            }
        }
        return delay;
    }
}
