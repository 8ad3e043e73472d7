/*
 * Shared base for manual-login screen models that layers statistics and trace-chain events over
 * the parent's login flow. Each overridden hook with a body calls the parent first, then records
 * its own events, so the parent's behaviour still runs. Switching accounts routes to the pull-up
 * screen when quick login is available, and otherwise to the manual entry screen.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.uc.baseVM.ManualLoginVM;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullUpLoginUtil;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import org.json.JSONObject;

/**
 * Base for the manual-login VMs. It never treats a record as history, leaves applySavedPassword
 * empty, and adds statistics and trace events around login results.
 */
public abstract class JY_WMLoginVM extends ManualLoginVM {

    public JY_WMLoginVM(INavigator navigator) {
        super(navigator);
    }

    @Override
    public void onEntering(boolean byBack, Class fromVM, Params ps) {
        super.onEntering(byBack, fromVM, ps);
        // Only a forward entry drops requestParams, and only after the parent has run; returning
        // by back keeps the earlier request's params.
        if (!byBack) {
            requestParams = null;
        }
    }

    @Override
    protected boolean isHistoryValid(AccountRecord loginRecord) {
        return false;
    }

    protected void onSwitchAccountEvent(Params ps) {
        // ps is forwarded unchanged, so callers can prefill the target screen or pass null.
        if (PullUpLoginUtil.isQuickLoginAvailable()) {
            getNavigator().goForward(NgPullUpLoginVM.class, ps);
        } else {
            getNavigator().goForward(AccountLoginWM.class, ps);
        }
    }


    @Override
    protected void applySavedPassword() {
    }

    @Override
    protected void onLoginSucceeded(JSONObject extData) {
        super.onLoginSucceeded(extData);
        // The new-account flag is true only when extData exists and its isNewAccount is 1; optInt
        // gives 0 for a missing key, so absent data counts as not new.
        LoginStatistics.statLoginResult(true, extData != null && extData.optInt("isNewAccount") == 1, null, null);
        NGAccountChain.obtain().category(NGAccountChain.CT.LADEN_NET)
                .action(NGAccountChain.AC.RESPONSE)
                .event("response_login_success")
                .desc("响应历史记录登录：成功")
                .commit();
    }

    @Override
    protected void onLoginFailed(int errCode, String errMsg, JSONObject extData) {
        super.onLoginFailed(errCode, errMsg, extData);
        // Error 214 skips the failure statistics.
        if (errCode != 214) {
            LoginStatistics.statLoginResult(false,
                    extData != null && extData.optInt("isNewAccount") == 1, String.valueOf(errCode), errMsg);
        }
        // The trace event is committed for every failure code, including 214.
        NGAccountChain.obtain().category(NGAccountChain.CT.LADEN_NET)
                .action(NGAccountChain.AC.RESPONSE)
                .event("response_login_fail")
                .desc("响应历史记录登录失败，code：" + errCode)
                .extra(String.valueOf(errCode))
                .commit();
    }

    @Override
    protected void loadPropertyData(String... propertyNames) {
        super.loadPropertyData(propertyNames);
        // Only the first property name is checked, and an empty argument list skips the trace
        // entirely.
        if (propertyNames.length > 0 && "remoteLoginResponse".equals(propertyNames[0])) {
            NGAccountChain.obtain().category(NGAccountChain.CT.LADEN_NET)
                    .action(NGAccountChain.AC.REQUEST)
                    .event("request_login")
                    .desc("发起登录请求")
                    .commit();
        }
    }
}
