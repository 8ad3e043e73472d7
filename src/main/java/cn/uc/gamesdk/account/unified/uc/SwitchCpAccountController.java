/*
 * Drives a CP account switch through global events and the shared SwitchCpAccountInfo state.
 * requestSwitchPreLogin turns the CP bundle into a token record and opens SwitchCPAccountLoginVM
 * on the UI thread. The inner pipeline then handles events 3041 to 3048: it shows a quiet loading
 * status through LoginLingerManager, stores and dispatches the HTTP login response, and reports
 * each step's duration. onCpSwitchAccountCallback checks the CP's answer and turns it into event
 * 3044 or 3045. Failure, timeout and error events end the switch by clearing the in-progress flag
 * and releasing the status; final success can also publish 3010 to close AccountMainActivity's
 * screens.
 */
package cn.uc.gamesdk.account.unified.uc;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.uc.gamesdk.account.unified.callback.LoginCallbackHolder;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.controller.CpSwitchInterface;
import cn.uc.gamesdk.account.unified.login.model.a.SimpleTokenRecord;
import cn.uc.gamesdk.account.unified.model.SwitchCpAccountInfo;
import cn.uc.gamesdk.account.unified.ui.AccountMaskUtil;
import cn.uc.gamesdk.account.unified.uc.switchlogin.SwitchCPAccountLoginVM;
import cn.uc.gamesdk.account.unified.uc.switchlogin.stat.SwitchLoginStat;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.collection.BundleUtil;

import org.json.JSONObject;

/**
 * CP换号业务的Controller
 * 主要功能：1、整个登录流程的串联 2、提供预登录所需数据 3、提供预登录CP回调函数
 */

public class SwitchCpAccountController implements CpSwitchInterface, IController {
    /**
     * Delay after which startSwitchLogin releases the loading status, whatever state the switch is
     * in.
     */
    private final long timeoutMillis = 1500;
    //主要业务管理
    private SwitchCpAccountEventPipeline eventPipeline = new SwitchCpAccountEventPipeline();
    //根据事件逻辑自动升起的换号登录界面流程
    private LoginLingerManager switchFlow;
    //切号登录流程开始时间
    private long startTime;
    //上一个流程节点的时间，用于打点
    private long lastStepTime;

    /**
     * 切号流程结束，释放资源
     */
    private void finishSwitch() {
        // Clearing the flag lets the next requestSwitchPreLogin pass its in-progress check.
        SwitchCpAccountInfo.getInstance().setSwitchCpLogining(false);
        releaseSwitchFlow();
    }

    @Override
    public void init() {
    }

    @Override
    public void requestSwitchPreLogin(final Bundle callbackBundle) {
        // A second request while a switch is marked in progress is dropped and reported as a
        // conflict.
        if (SwitchCpAccountInfo.getInstance().isSwitchCpLogining()) {
            UCLog.debug("SwitchCpAccount", "requestSwitchPreLogin", "已经正在预登录，不重复发请求");
            SwitchLoginStat.reportItemConflictWithInfo("ng_state_precheck_invalid", "already_logining");
            return;
        }
        // Drops any status left over from an earlier switch before the new one starts.
        releaseSwitchFlow();
        SimpleTokenRecord simpleToken = new SimpleTokenRecord();
        // Missing bundle keys become empty strings rather than null.
        simpleToken.setToken(callbackBundle.getString("token", ""));
        simpleToken.setNickName(callbackBundle.getString("nickname", ""));
        simpleToken.setAccount(callbackBundle.getString("ucid", ""));
        simpleToken.setAid(callbackBundle.getString("account_id", ""));
        final Params params = Params.obtain()
                .put(5020, simpleToken)
                .put(5013, 5)
                .put(5019, callbackBundle.getString("nickname", ""))
                .put(5206, callbackBundle);
        // Navigation always starts from a posted task, even when already on the UI thread, and the
        // parameters are recycled right after startNavigation returns.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                UCLog.debug("SwitchCpAccount", "requestSwitchPreLogin", "准备launch SwitchCPAccountLoginVM");
                BrandAdapter.getBrandConfig().startNavigation((Class<? extends INavigable>) (Class) SwitchCPAccountLoginVM.class, params);
                params.recycle();
            }
        });
    }


    @Override
    public void onCpSwitchAccountCallback(Bundle callbackBundle) {
        // The checks run in order, and the first one that fails decides the reason published with
        // event 3045: a null bundle, "success" absent or false, an empty sid or account_id, or a
        // sid different from the stored one. For example, success true with sid "a" while the
        // stored sid is "b" gives "cp_callback_sid_changed". Only a bundle that passes every check
        // is published as 3044.
        if (callbackBundle == null) {
            UCLog.debug("SwitchCpAccount", "onCpSwitchAccountCallback", "收到：cp_callback_null_bundle");
            GlobalEventPublisher.instance().publish(3045, "cp_callback_null_bundle");
        } else if (!BundleUtil.getBoolean(callbackBundle, "success", false)) {
            UCLog.debug("SwitchCpAccount", "onCpSwitchAccountCallback", "收到：cp_callback_false" + callbackBundle.toString());
            GlobalEventPublisher.instance().publish(3045, "cp_callback_false");
        } else {
            String sid = BundleUtil.getString(callbackBundle, "sid", "");
            String accountId = BundleUtil.getString(callbackBundle, "account_id", "");
            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(accountId)) {
                UCLog.debug("SwitchCpAccount", "onCpSwitchAccountCallback", "收到：cp_callback_sid_accountid_null=" + callbackBundle.toString());
                GlobalEventPublisher.instance().publish(3045, "cp_callback_sid_accountid_null");
            } else if (!TextUtils.equals(sid, SwitchCpAccountInfo.getInstance().getSid())) {
                UCLog.debug("SwitchCpAccount", "onCpSwitchAccountCallback", "收到：cp_callback_sid_changed=" + callbackBundle.toString());
                GlobalEventPublisher.instance().publish(3045, "cp_callback_sid_changed");
            } else {
                GlobalEventPublisher.instance().publish(3044, callbackBundle);
            }
        }
    }

    @Override
    public void onPluginUnplug(Bundle data, IResultListener callback) {
        LoginCallbackHolder.clearCallback();
        // The null check makes repeated unplugs harmless. After this, the controller handles no
        // more switch events.
        if (eventPipeline != null) {
            eventPipeline.destroy();
            eventPipeline = null;
        }
    }

    @Override
    public boolean handleMessage(int what, Params params) {
        // Both message entry points ignore their input: handleMessage always claims the message,
        // and processCommand never does.
        return true;
    }

    private void startSwitchLogin(final Params params) {
        ensureSwitchFlow();
        // The status is shown quietly and released 1500 ms later regardless of outcome. The
        // delayed task releases whichever flow is current when it runs, which may not be this one.
        switchFlow.showLoginBeginQuiet(params);
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseSwitchFlow();
            }
        }, timeoutMillis);

        SwitchLoginStat.reportLoadingShown();
    }

    /**
     * 将http登录成功的结果，包装成plugin回调需要的格式
     */
    private void handleLoginResponse(final Params params) {
        // The response under key 5014 falls back to null. It is stored before result 23 is
        // dispatched with the stored sid.
        JSONObject jo = (JSONObject) params.get(5014, null);
        SwitchCpAccountInfo.getInstance().setResponse(jo);
        LoginCallbackHolder.dispatchLoginResult(23, SwitchCpAccountInfo.getInstance().getSid());
    }

    private void ensureSwitchFlow() {
        if (switchFlow == null) {
            switchFlow = new LoginLingerManager(this);
        }
    }

    /**
     * 构建换号成功提示内容
     */
    private String buildSuccessMessage() {
        String formatNickname = SwitchCpAccountInfo.getInstance().getCpName();
        // The CP name is masked before it is placed in the success text.
        formatNickname = AccountMaskUtil.maskAccount(formatNickname);
        return String.format("成功切换到「%s」，欢迎回来", formatNickname);
    }

    private void releaseSwitchFlow() {
        if (switchFlow != null) {
            // Hides the status before dropping the reference. With no flow, this does nothing.
            switchFlow.hideStatusBar();
            switchFlow = null;
        }
    }

    @Override
    public boolean processCommand(int what, Params params) {
        return false;
    }


    protected class SwitchCpAccountEventPipeline extends GlobalEventPipeline {

        public SwitchCpAccountEventPipeline() {
            // Registers the @Subscribe methods below with the global event system; they stay
            // active until destroy is called.
            scanGlobalSubscriber(this);
        }

        @Subscribe(eventID = 3041, on = 0)
        private void onSwitchLoginBegin(Params params) {
            UCLog.debug("SwitchCpAccount", "SwitchCpAccountController.onSwitchCpAccountLoginBegin", "切换登录Auto login begin");
            // Both clocks start here, so the first step's duration is measured from the start of
            // the switch.
            startTime = System.currentTimeMillis();
            lastStepTime = System.currentTimeMillis();
            startSwitchLogin(params);
            SwitchLoginStat.reportItemConflict("ng_state_auto_login");
        }

        /**
         * http登录成功
         */
        @Subscribe(eventID = 3042, on = 0)
        private void onHttpLoginSucc(Params params) {
            UCLog.debug("SwitchCpAccount", "SwitchCpAccountController.onSwitchCpAccountHttpLoginSucc", "切换登录http login succ");
            long duration = System.currentTimeMillis() - lastStepTime;
            lastStepTime = System.currentTimeMillis();
            // HTTP success does not end the switch. The in-progress flag stays set until a CP
            // failure, timeout, error or final success event.
            handleLoginResponse(params);
            SwitchLoginStat.reportItemConflictDuration("ng_state_auto_login_succ", duration);
        }

        /**
         * http登录失败
         */
        @Subscribe(eventID = 3043)
        private void onHttpLoginFailed(Params params) {
            UCLog.debug("SwitchCpAccount", "SwitchCpAccountController.onSwitchCpAccountHttpLoginFailed", "切换登录http login failed");
            // The failure reason under key 5212 defaults to an empty string when absent.
            String failReasonInfo = (String) params.get(5212, "");
            SwitchLoginStat.reportItemConflictWithInfo("account_switch_failed", failReasonInfo);
            finishSwitch();
        }

        /**
         * CP回调成功
         */
        @Subscribe(eventID = 3044, on = 0)
        private void onCpCallbackSuccess(Bundle callbackBundle) {
            UCLog.debug("SwitchCpAccount", "SwitchCpAccountController.onCPSwitchAccountSuccessCallback", "切换登录收到cp的回调成功");
            String sid = BundleUtil.getString(callbackBundle, "sid", "");
            String accountId = BundleUtil.getString(callbackBundle, "account_id", "");
            long total = System.currentTimeMillis() - lastStepTime;
            lastStepTime = System.currentTimeMillis();
            // A CP success is only reported here; the switch stays in progress until event 3047 or
            // an error.
            SwitchLoginStat.reportConflictDetail("callback_succ", sid, accountId, total);
        }

        /**
         * CP回调失败
         */
        @Subscribe(eventID = 3045, on = 0)
        private void onCpCallbackFailed(String failReasonInfo) {
            UCLog.debug("SwitchCpAccount", "SwitchCpAccountController.onCPSwitchAccountFailedCallback", "切换登录收到cp的回调失败");
            long total = System.currentTimeMillis() - lastStepTime;
            lastStepTime = System.currentTimeMillis();
            // "total" here is the time since the previous step, not since the start of the switch.
            SwitchLoginStat.reportItemConflictWithInfoDuration("callback_failed", failReasonInfo, total);
            finishSwitch();
        }

        /**
         * CP回调超时
         */
        @Subscribe(eventID = 3046, on = 0)
        private void onCpCallbackTimeout(JSONObject data) {
            UCLog.debug("SwitchCpAccount", "SwitchCpAccountController.onCPSwitchAccountTimeoutCallback", "切换登录收到cp的回调超时");
            long duration = System.currentTimeMillis() - lastStepTime;
            lastStepTime = System.currentTimeMillis();
            SwitchLoginStat.reportItemConflictDuration("callback_no_anwser", duration);
            finishSwitch();
        }

        /**
         * 热切流程以失败结束
         */
        @Subscribe(eventID = 3048, on = 0)
        private void onSwitchFinishWithError() {
            UCLog.debug("SwitchCpAccount", "SwitchCpAccountController.onCPSwitchAccountFinishWithError", "热切流程以失败结束");
            SwitchLoginStat.reportItemConflict("error_action");
            finishSwitch();
        }

        /**
         * 热切流程最终成功
         */
        @Subscribe(eventID = 3047, on = 0)
        private void onSwitchFinalSuccess(boolean isNewPlan) {
            UCLog.debug("SwitchCpAccount", "SwitchCpAccountController.onCPSwitchAccountFinalSuccess", "热切流程最终登录成功");
            // Unlike the step handlers, this total runs from startTime and so covers the whole
            // switch.
            long switchCpAccountTotal = System.currentTimeMillis() - startTime;
            SwitchLoginStat.reportConflictDetail("switch_account_succ", isNewPlan ? "new_plan" : "", "", switchCpAccountTotal);
            // Repeats finishSwitch's clean-up inline before building the success parameters.
            SwitchCpAccountInfo.getInstance().setSwitchCpLogining(false);
            releaseSwitchFlow();
            Params successP = Params.bolt(5016, Boolean.valueOf(true));
            successP.put(5207, 5);
            successP.put(5030, buildSuccessMessage());
            // Only the non-new-plan path publishes 3010, which AccountMainActivity handles by
            // destroying its navigation stack. With the new plan, no close event is sent here.
            if (!isNewPlan) {
                GlobalEventPublisher.instance().publish(3010, successP);
            }
        }
    }
}
