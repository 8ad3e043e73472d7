/*
 * After a successful switch-account login, waits for the game (CP) to confirm the switch. It posts
 * a timeout on the UI handler and subscribes this object to global events through a lazily created
 * pipeline. CP success (3044) cancels the timer, releases the pipeline, dispatches success to the
 * next handler and requests the last pull-up info. CP failure and login result events cancel the
 * timer, release the pipeline and clear the switching flag, and the login ones also publish
 * follow-up events. If nothing arrives in time, the timer publishes the response JSON as event
 * 3046 and resets the same state.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin;

import android.os.Bundle;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.model.SwitchCpAccountInfo;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;
import cn.uc.gamesdk.account.unified.uc.switchlogin.config.SwitchCPAccountConfig;
import cn.uc.gamesdk.account.unified.uc.switchlogin.stat.SwitchLoginStat;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;

/**
 * <p> 类描述  :负责处理账号切换登录成功消息的回调
 * 1：延迟时间内收到CP回调则移除延迟，否则超时通知CP
 * 2：结果未发出，收到登录消息，状态重置，发送消息
 */
public class SwitchCpAccountHandler extends DelegatingHandler {

    /**
     * Reason strings published with event 3045 when the login fails or is canceled.
     */
    public static final String FAILED_REASON = "cp_call_reqlogin_failed";
    public static final String CANCELED_REASON = "cp_call_reqlogin_canceled";
    /**
     * Non-null only while waiting. It is created with scanGlobalSubscriber(this) and destroyed
     * once an outcome or the timeout arrives.
     */
    private GlobalEventPipeline pipeline;
    /**
     * Non-null while a timeout is pending. It is cleared when it fires or is cancelled, so a later
     * success can post a fresh one.
     */
    private Runnable delayRunnable;

    public SwitchCpAccountHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        // The delay timer is armed only when an earlier handler did not consume the success.
        // Either way, true is returned, so nothing after this handler runs until the CP callback
        // calls dispatchSuccess on the next handler.
        if (!super.handleSuccess()) {
            long delay = getDelayTime();
            // The pipeline is set up before the timer is posted, so callbacks are subscribed for
            // the whole wait.
            ensurePipeline();
            ensureDelayRunnable();
            if (delayRunnable != null) {
                UIHandler.postDelayed(delayRunnable, delay);
            }
        }
        return true;
    }

    private void ensurePipeline() {
        // The null guard stops repeated successes from scanning this handler into a second
        // pipeline.
        if (pipeline == null) {
            pipeline = new GlobalEventPipeline();
            pipeline.scanGlobalSubscriber(this);
        }
    }

    private void ensureDelayRunnable() {
        if (delayRunnable == null) {
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    // On timeout the CP is sent the response JSON. The runnable then drops itself,
                    // releases the pipeline and clears the switching flag, the same reset
                    // cancelDelayAndReset does.
                    UCLog.debug("SwitchCpAccount", "mDelayRunnable", "cp回调超时", BundleApp.getInstance().getPackageSimpleName());
                    publishCpCallback();
                    delayRunnable = null;
                    releasePipeline();
                    SwitchCpAccountInfo.getInstance().setSwitchCpLogining(false);
                }
            };
        }
    }

    @Subscribe(eventID = 3044)
    void onSwitchSuccessFromCp(Bundle data) {
        UCLog.debug("SwitchCpAccount", "onSwitchCpAccountSuccessFromCp", "切换登录收到cp的回调成功，移除delay");
        if (delayRunnable != null) {
            UIHandler.removeCallbacks(delayRunnable);
            delayRunnable = null;
        }
        // This callback does not clear the switching flag in SwitchCpAccountInfo, unlike the other
        // result callbacks.
        releasePipeline();
        AuthHandler nextHandler = getNextHandler();
        if (nextHandler != null) {
            nextHandler.dispatchSuccess();
        }
        requestLastPullUpInfo();
    }

    @Subscribe(eventID = 3045)
    void onSwitchFailedFromCp(String failReasonInfo) {
        UCLog.debug("SwitchCpAccount", "onSwitchCpAccountFailedFromCp", "切换登录收到cp的回调失败，移除delay");
        // A CP failure dispatches nothing onward. It only resets state and then requests the last
        // pull-up info.
        cancelDelayAndReset();
        requestLastPullUpInfo();
    }

    @Subscribe(eventID = 3010)
    void onLoginSuccess(Params params) {
        UCLog.debug("SwitchCpAccount", "onSwitchCpAccountSuccessFromLoginResult", "切换登录收到登录成功，移除delay");
        cancelDelayAndReset();
        SwitchLoginStat.reportItemConflict("switch_req_login_succ");
        // Event 3047 is published with true here, while SwitchCpResponseHandler publishes it with
        // false.
        GlobalEventPublisher.instance().publish(3047, true);
    }

    @Subscribe(eventID = 3050)
    void onLoginFailed(Params params) {
        UCLog.debug("SwitchCpAccount", "onSwitchCpAccountFailedFromLoginResult", "切换登录收到登录失败，移除delay");
        cancelDelayAndReset();
        SwitchLoginStat.reportItemConflict("switch_req_login_failed");
        // Publishes 3045, the same ID onSwitchFailedFromCp subscribes to, after
        // cancelDelayAndReset has already released this handler's pipeline.
        GlobalEventPublisher.instance().publish(3045, FAILED_REASON);
    }

    @Subscribe(eventID = 3017)
    void onAutoLoginCanceled() {
        UCLog.debug("SwitchCpAccount", "onAutoLoginCanceled", "自动登录过程点击切换，移除delay");
        cancelDelayAndReset();
        SwitchLoginStat.reportItemConflict("switch_req_login_canceled");
        GlobalEventPublisher.instance().publish(3045, CANCELED_REASON);
    }

    @Subscribe(eventID = 3004)
    void onLogout() {
        UCLog.debug("SwitchCpAccount", "onLogout", "弹toast提示");
        // Only shows a toast. The timer and pipeline are left as they are.
        AppContextHelper.toast("账号切换成功，请手动点击登录");
    }

    private void publishCpCallback() {
        GlobalEventPublisher.instance().publish(3046, getResponseJson());
    }

    private void requestLastPullUpInfo() {
        new PullUpInfoSender().takeLastPullUpInfo();
    }

    private void cancelDelayAndReset() {
        // Each step is guarded, so a call with no pending timer or pipeline only clears the
        // switching flag.
        if (delayRunnable != null) {
            UIHandler.removeCallbacks(delayRunnable);
            delayRunnable = null;
        }
        releasePipeline();
        SwitchCpAccountInfo.getInstance().setSwitchCpLogining(false);
    }

    private void releasePipeline() {
        if (pipeline != null) {
            pipeline.destroy();
            pipeline = null;
        }
    }

    /**
     * Returns the time left in the configured wait, measured from getTimeout(). For example, with
     * a 5000 ms wait and 1200 ms already passed, the delay is 3800 ms. Once the wait is used up,
     * the delay is 0, so the timer fires at once.
     */
    public long getDelayTime() {
        long delay = 0;
        SwitchCPAccountConfig config = SystemConfig.instance().get(SwitchCPAccountConfig.class);
        // A missing config falls back to a default SwitchCPAccountConfig, so waitCpCallbackTimeout
        // always comes from some instance.
        if (config == null) {
            config = new SwitchCPAccountConfig();
        }
        long passed = System.currentTimeMillis() - getTimeout();
        // When passed equals or exceeds the wait, delay stays 0 and nothing is logged.
        if (passed < config.waitCpCallbackTimeout) {
            delay = config.waitCpCallbackTimeout - passed;
            UCLog.debug("SwitchCpAccount", "getDelayTime", "登录成功,准备延迟通知,延迟" + delay + "ms", BundleApp.getInstance().getPackageSimpleName());

        }
        return delay;
    }

}
