/*
 * Runs the switch-CP-account login as a view model with no view of its own. On entering, it marks
 * the switch in the shared SwitchCpAccountInfo, publishes a prompt for the UI and starts a
 * pre-login built from the token record in the params. The result is routed to onLoginSucceeded or
 * onLoginFailed, and buildLoginChain supplies a nested handler chain that ends in a pre-login
 * check given the request start time. Timeouts, CP callback failures and pre-login failures arrive
 * as events and set errorInfoProperty, which shows an error dialog; dismissing that dialog
 * publishes event 3048, and on that event this view model destroys its navigator. If the view
 * model is destroyed while the switch flag is still set, it publishes a pre-login failure event.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.share.login.BrandLoginTipProvider;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.a.SimpleTokenRecord;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.model.SwitchCpAccountInfo;
import cn.uc.gamesdk.account.unified.ui.AccountHintProvider;
import cn.uc.gamesdk.account.unified.uc.baseVM.BaseLoginVM;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.CommonResponseHandler;
import cn.uc.gamesdk.account.unified.uc.response.LoginResponseContext;
import cn.uc.gamesdk.account.unified.uc.switchlogin.dialog.SwitchLoginDialog;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.utils.Looper.UIHandler;

import org.json.JSONObject;

@VMAlias(name = "SwitchCPAccount")
public class SwitchCPAccountLoginVM extends BaseLoginVM {
    /**
     * 属性，错误信息
     */
    @VMProp(name = "errorInfo")
    protected Property<Pair<Integer, String>> errorInfoProperty = new Property<>();

    /**
     * Must equal the VMProp name of errorInfoProperty, because showErrorDialog binds to the
     * property through this constant; each set of the property then reaches that method.
     */
    public static final String ERROR_INFO = "errorInfo";

    public static final String ACTION_CLICK_OPTION_BTN = "action_click_option_btn";

    protected AuthHandler responseHandler;

    //默认提示语获取
    private final AccountHintProvider defaultPrompt = new BrandLoginTipProvider();

    //预登录开始时间，等待CP回调的超时从此算起
    private long loginStartTime;

    public SwitchCPAccountLoginVM(INavigator navigator) {
        super(navigator);
        // The account type is fixed to 5 and is also returned as the brand login type for the
        // prompt, the published event and the pre-login request.
        accountType = 5;
        loginMode = LoginMode.AUTO_LOGIN;
    }

    public View createView(Context activity) {
        return null;
    }

    @Override
    protected int getBrandLoginType() {
        return accountType;
    }

    @Override
    public boolean onLoaded(String propertyName, boolean succ, RemoteResponse<JSONObject> data) {
        boolean ret = super.onLoaded(propertyName, succ, data);
        // The loading indicator is made visible after every load, whatever the result.
        loadingVisibility.set(View.VISIBLE);
        return ret;
    }

    /**
     * Reads key 5020 and casts it to SimpleTokenRecord, so any other type there throws
     * ClassCastException; the record is also kept as loginHistory.
     */
    protected BaseLoginParams buildRequestParams(Params params) {
        SimpleTokenRecord vcodeTokenLogin = (SimpleTokenRecord) params.get(5020);
        BaseLoginParams loginParams = UCLogin.LoginParam.from(vcodeTokenLogin);
        this.loginHistory = vcodeTokenLogin;
        UCLog.debug("SwitchCpAccount", "buildRequestParams", "构建登录参数 ：" + loginParams.toJsonObject().toString());
        return loginParams;
    }

    /**
     * Uses the brand tip provider first and falls back to the brand UI only when the result is
     * null or empty. The fallback returns null when BrandAdapter has no brand UI.
     */
    private CharSequence buildPromptText(int accountType, BaseLoginParams loginParams) {
        CharSequence ret = defaultPrompt.getHint(accountType, loginParams);
        if (TextUtils.isEmpty(ret)) {
            ret = buildFallbackPrompt(accountType, loginParams);
        }
        return ret;
    }

    private CharSequence buildFallbackPrompt(int accountType, BaseLoginParams loginParams) {
        AccountHintProvider prompt = BrandAdapter.getBrandUi();
        return prompt != null ? prompt.getHint(accountType, loginParams) : null;
    }

    @Override
    protected void onLoginSucceeded(JSONObject responseJson) {
        super.onLoginSucceeded(responseJson);
    }

    //登录请求失败回调
    @Override
    protected void onLoginFailed(int code, String msg, JSONObject responseData) {
        // Records the request failure in the account chain log before the base class handles the
        // failure.
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_NET)
                .action(NGAccountChain.AC.RESPONSE)
                .code("pre_login_request_fail")
                .message("热切预登录登录Http请求失败")
                .commit();
        UCLog.debug("SwitchCpAccount", "onHttpLoginFailed", "收到预登录结果-错误=" + String.valueOf(code) + msg);
        super.onLoginFailed(code, msg, responseData);
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);
        UCLog.debug("SwitchCpAccount", "requestSwitchPreLogin", "准备开始预登录请求");
        // onVMDestroy checks this flag to decide whether the flow ended early; the CP name
        // defaults to an empty string.
        SwitchCpAccountInfo.getInstance().setSwitchCpLogining(true);
        String cpName = (String) params.get(5019, "");
        SwitchCpAccountInfo.getInstance().setCpName(cpName);
        SwitchCpAccountInfo.getInstance().setBundle((Bundle) params.get(5206));
        UCLog.debug("SwitchCpAccount", "onEntering", "进入LoginVM");
        String promptText = "";
        BaseLoginParams loginParams = buildRequestParams(params);
        if (loginParams != null) {
            // buildPromptText can return null, and then the prompt text stays empty. The prompt is
            // only built when loginParams is not null.
            CharSequence prompt = buildPromptText(accountType, loginParams);
            if (prompt != null) {
                promptText = prompt.toString();
            }
        }
        // Event 3041 carries the brand login type under 5013 and the prompt under 5030, which may
        // be empty.
        Params eventParams = Params
                .bolt(5013, getBrandLoginType())
                .put(5030, promptText);
        publish(3041, eventParams);
        setDisabled(false);
        UCLog.debug("SwitchCpAccount", "execPreLogin", "执行预登录");
        // The start time is taken just before beginPreLogin, so the check handler built later
        // measures from the request start. A chain built before onEntering would see 0.
        loginStartTime = System.currentTimeMillis();
        beginPreLogin(getBrandLoginType(), loginParams);
    }

    @Override
    protected void onPreLoginResult(boolean succ, RemoteResponse<JSONObject> data) {
        UCLog.debug("SwitchCpAccount", "onPreLoginFinished", "收到预登录结果");
        // On failure, the response's error code, message and object go to onLoginFailed; on
        // success, only the object goes to onLoginSucceeded.
        if (!succ) {
            onLoginFailed(data.mErrorCode, data.mErrMsg, data.mObject);
        } else {
            onLoginSucceeded(data.mObject);
        }
    }

    @Override
    protected AuthHandler buildLoginChain(JSONObject responseJson) {
        UCLog.debug("SwitchCpAccount", "buildResponseHandler", "准备创建一系列的reposneHandler");
        // Handlers nest from outermost to innermost: SwitchCpResponseHandler,
        // CommonResponseHandler, SwitchCpAccountHandler, ResultNotifyCpHandler, PreLogoutHandler,
        // then the pre-login check handler.
        return new SwitchCpResponseHandler(buildCommonHandlerChain(new SwitchCpAccountHandler(new ResultNotifyCpHandler(
                new PreLogoutHandler(buildPreLoginCheckHandler(responseJson))))));
    }

    /**
     * Toasts are turned off, and the response context is built from the JSON of the handler being
     * wrapped.
     */
    protected AuthHandler buildCommonHandlerChain(AuthHandler nextHandler) {
        CommonResponseHandler commonHandler = new CommonResponseHandler(nextHandler);
        commonHandler.setToastDisabled(true);
        LoginResponseContext responseContext = createResponseContext(nextHandler.getResponseJson());
        commonHandler.setResponseData(responseContext);
        return commonHandler;
    }

    /**
     * 初始化prelogin 检查类的职责链
     */
    private AuthHandler buildPreLoginCheckHandler(JSONObject responseJson) {
        // Built with a null next handler, so it ends the chain; toasts are off and its context
        // carries loginStartTime from onEntering.
        PreLoginResponseCheckHandler preLoginResponseCheckHandler = new PreLoginResponseCheckHandler(null);
        preLoginResponseCheckHandler.setToastDisabled(true);
        LoginResponseContext responseContext = createResponseContext(responseJson);
        responseContext.setLoginStartTime(loginStartTime);
        preLoginResponseCheckHandler.setResponseData(responseContext);
        return preLoginResponseCheckHandler;
    }

    /**
     * 接收cp已经超时了的通知
     */
    @Subscribe(eventID = 3046, on = 0)
    void onCpCallbackTimeout(JSONObject responseJson) {
        // Sets error type 5 with an empty message, which opens the error dialog through
        // showErrorDialog.
        errorInfoProperty.set(new Pair<>(5, ""));
        UCLog.debug("SwitchCpAccount", "showTimeOutErrorInfo", "SwitchCPAccountLoginVM收到：超时了还未收到CP回调");
    }

    /**
     * 接收cp回调失败的通知
     */
    @Subscribe(eventID = 3045, on = 0)
    void onCpCallbackFailed(String failReasonInfo) {
        UCLog.debug("SwitchCpAccount", "showErrorInfo", "SwitchCPAccountLoginVM收到：CP回调失败");
        // The two listed reasons show no dialog. Any other reason, including null, sets error type
        // 4.
        if (!TextUtils.equals(failReasonInfo, "cp_call_reqlogin_failed") && !TextUtils.equals(failReasonInfo, "cp_call_reqlogin_canceled")) {
            errorInfoProperty.set(new Pair<>(4, ""));
        }
    }

    /**
     * 接收预登录失败的通知
     */
    @Subscribe(eventID = 3043, on = 0)
    void onPreLoginFailed(Params params) {
        UCLog.debug("SwitchCpAccount", "showPreloginErrorInfo", "SwitchCPAccountLoginVM收到：预登录失败");
        // Missing keys default to type 6 and an empty message; a non-Integer value under 5211
        // throws ClassCastException.
        int errorType = (Integer) params.get(5211, Integer.valueOf(6));
        String errorMsg = (String) params.get(5212, "");
        errorInfoProperty.set(new Pair<>(errorType, errorMsg));
    }

    /**
     * 接收销毁热切VM的通知
     */
    @Subscribe(eventID = 3048, on = 0)
    void retryAfterKeyUpdate() {
        UCLog.debug("SwitchCpAccount", "closeSwitchCPAccountLoginVM", "SwitchCPAccountLoginVM收到：销毁热切VM");
        // Destroys the navigator, if there is one, with empty params. The error dialog publishes
        // 3048 when dismissed, so closing any error dialog ends this view model.
        INavigator navigator = getNavigator();
        if (navigator != null) {
            navigator.destroy(Params.bolt());
        }
    }

    @VMBindTo(ERROR_INFO)
    private void showErrorDialog(final Pair<Integer, String> errorInfo) {
        // A null value is ignored. The dialog is created on the UI thread through UIHandler, and
        // its dismiss callback publishes 3048 on the global publisher.
        if (errorInfo != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    SwitchLoginDialog dialogCreator = new SwitchLoginDialog();
                    dialogCreator.setDismissCallback(new SwitchLoginDialog.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            GlobalEventPublisher.instance().publish(3048, null);
                        }
                    });
                    dialogCreator.showErrorDialog(errorInfo.first, errorInfo.second);
                }
            });
        }
    }

    @Override
    protected boolean isHistoryValid(AccountRecord history) {
        // Every stored history record is treated as invalid by this view model.
        return false;
    }

    @Override
    protected void onVMDestroy() {
        UCLog.debug("SwitchCpAccount", "onVMDestroy", "SwitchCpAccountVM被销毁");
        // A flag that is still set means the switch did not finish. The event 3043 published here
        // holds only a 5212 message, so onPreLoginFailed would give it type 6. The event goes out
        // before the base class finishes destroying the view model.
        if (SwitchCpAccountInfo.getInstance().isSwitchCpLogining()) {
            UCLog.debug("SwitchCpAccount", "onVMDestroy", "还正在切换账号的VM，流程被意外终止，通知UI");
            final Params params = Params.bolt();
            params.put(5212, "切换流程被终止");
            GlobalEventPublisher.instance().publish(3043, params);
        }
        super.onVMDestroy();
    }
}
