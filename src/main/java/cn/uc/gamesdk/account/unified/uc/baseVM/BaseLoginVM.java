/*
 * Runs the login request for account screens on top of AccountLoadingVM. beginLogin or
 * beginPreLogin stores the parameters, resolves the service name and captcha purpose, and loads
 * the matching response property. onLoaded then records timing and statistics and routes the
 * result to onLoginSucceeded, onLoginFailed or onPreLoginResult. Success and failure both go to a
 * handler chain built per response. Its innermost CommonResponseHandler takes a
 * LoginResponseContext, either prepared at login start or created on demand. A server decryption
 * failure, code 133, triggers one security key refresh and retry before the failure is reported.
 */
package cn.uc.gamesdk.account.unified.uc.baseVM;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.routing.LoginActionResolver;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.ServiceNames;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.StLoginState;
import cn.uc.gamesdk.account.unified.loginstat.LoginStat;
import cn.uc.gamesdk.account.unified.uc.gameservice.GameServiceLoginHandler;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.ChainLoginHandler;
import cn.uc.gamesdk.account.unified.uc.response.CommonResponseHandler;
import cn.uc.gamesdk.account.unified.uc.response.LoginHandlers;
import cn.uc.gamesdk.account.unified.uc.response.LoginResponseContext;
import cn.uc.gamesdk.account.unified.uc.response.StatLoginHandler;
import cn.uc.gamesdk.account.unified.uc.stat.AccountDeletedTableStat;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.context.SDKContext;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.SdkResponse;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.recheck.RecheckFacade;
import cn.uc.gamesdk.lib.security.SecurityCtrl;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

public abstract class BaseLoginVM extends AccountLoadingVM {
    /** 更新密钥后再次登录的剩余次数 */
    private int retryCount = 1;
    /** 当前的登录模式 */
    protected LoginMode loginMode = LoginMode.UNKNOW;
    /** 当前的登录参数 */
    protected BaseLoginParams loginParams;
    /** 启用/禁用登录成功提示 */
    private boolean disabled;
    /** 响应上下文数据 */
    private LoginResponseContext responseContext;

    /**
     * Stays -1 until beginLogin or beginPreLogin stores the type; used for handler wrapping,
     * context creation, service name resolution and statistics.
     */
    protected int accountType = -1;

    /**
     * Set on a fresh entry from the navigation params or from the last saved record, then passed
     * into each LoginResponseContext.
     */
    protected AccountRecord loginHistory;

    /**
     * 禁用/启动登录成功后的Toast
     */
    protected void setDisabled(boolean disable) {
        // Copied into each CommonResponseHandler built afterwards as its toast-disabled flag.
        disabled = disable;
    }

    public BaseLoginVM(INavigator navigator) {
        super(navigator);
    }

    /**
     * Unlike beginLogin, this does not set the login mode on the parameters, prepare a response
     * context or record a start time; the result arrives in onPreLoginResult.
     */
    protected void beginPreLogin(int accountType, BaseLoginParams loginParams) {
        Check.d(null != loginParams);
        serviceName = resolveServiceName(accountType, loginParams);
        requestParams = loginParams;
        this.loginParams = loginParams;
        this.accountType = accountType;
        captchaPurpose = ServiceNames.getCaptchaPurpose(serviceName);
        loadPropertyData(REMOTE_PRE_LOGIN_RESPONSE);
    }

    protected void beginLogin(int accountType, BaseLoginParams loginParams) {
        Check.d(null != loginParams);
        // Stamps the current loginMode into the parameters before they become the request body.
        loginParams.setLoginMode(loginMode);

        requestParams = loginParams;
        this.loginParams = loginParams;
        this.serviceName = resolveServiceName(accountType, loginParams);
        Check.d(!StringUtil.isEmpty(this.serviceName));
        this.accountType = accountType;
        captchaPurpose = ServiceNames.getCaptchaPurpose(serviceName);

        // init response procedure context data.
        responseContext = createResponseContext(null);
        // The first buildCommonHandler call consumes the context prepared just above. The start
        // time lets onLoaded report the request duration once, after which it is zeroed.
        loginStartTime = System.currentTimeMillis();
        //登录开始就立刻取消复查。
        RecheckFacade.cancelRecheckTask(false);
        loadPropertyData(REMOTE_LOGIN_RESPONSE);
    }

    /**
     * Zero means no cost report is pending. A retry after a key refresh reloads without setting
     * this again, so only the first response of a login is timed.
     */
    private long loginStartTime;

    /**
     * Hook for extra data put into each LoginResponseContext; null by default.
     */
    protected Params buildExtraParams() {
        return null;
    }

    /**
     * Lets LoginHandlers add a layer specific to the account type around the common handler.
     */
    protected AuthHandler wrapWithHandler(AuthHandler handler) {
        return LoginHandlers.wrap(accountType, handler);
    }

    protected AccountRecord getLoginHistory() {
        return loginHistory;
    }

    /**
     * 创建响应内容上下文对象。
     */
    protected LoginResponseContext createResponseContext(JSONObject data) {
        // Built from the current accountType, navigator, login history, request parameters and
        // captcha purpose, so it must run after these are set for the login.
        return new LoginResponseContext(accountType, getNavigator(), getLoginHistory(),
                data, (BaseLoginParams) requestParams, captchaPurpose, buildExtraParams());
    }

    /**
     * 构建一个通用响应处理器。<br>
     * 不用重写，若是重写请注意一定要充分测试没有问题。
     */
    protected AuthHandler buildCommonHandler(JSONObject data) {
        CommonResponseHandler handler = new CommonResponseHandler(null);
        handler.setToastDisabled(disabled);
        LoginResponseContext context;
        // Reuses the context prepared in beginLogin once, filling in the response JSON, then
        // clears it. Later calls for the same login, such as after a key-refresh retry, build a
        // fresh context from the current fields.
        if (responseContext == null) {
            context = createResponseContext(data);
        } else {
            context = responseContext;
            context.setResponseJson(data);
            responseContext = null;
        }
        handler.setResponseData(context);
        return handler;
    }

    /** 构建登陆动作处理链（链末必须设置CommonHandler） */
    protected AuthHandler buildLoginChain(JSONObject data) {
        //StatLoginHandler在最外层。
        return new StatLoginHandler(new GameServiceLoginHandler(new ChainLoginHandler(wrapWithHandler(buildCommonHandler(data)))));
    }

    /**
     * 接口返回登录成功时的操作
     */
    protected void onLoginSucceeded(JSONObject data) {
        UCLog.debug("", "", "http登录成功",
                BundleApp.getInstance().getPackageSimpleName());
        // Without request parameters no handler chain is built, and the success is only reported
        // through Check.d.
        if (requestParams == null) {
            Check.d(false, "mRequestParams is null.");
        } else {
            //登录成功后处理登录的结果
            try {
                // Exceptions from the handler chain are caught and recorded as a failed
                // AccountDeletedTableStat run rather than propagating to onLoaded.
                AccountDeletedTableStat.start();
                AuthHandler loginHandler = buildLoginChain(data);
                loginHandler.handleSuccess();
                AccountDeletedTableStat.succeed();
            } catch (Exception e) {
                e.printStackTrace();
                Check.d(e);
                AccountDeletedTableStat.fail(e.getMessage());
            }
        }
    }

    /**
     * Returns null when a retry has started, leaving the outcome to the next onLoaded; otherwise
     * it returns the error to report. After a successful refresh it retries only when the password
     * encrypt type is 0; a non-zero type yields error 101, asking for the password again.
     */
    private SdkResponse retryAfterKeyUpdate() {
        String resultInfo;
        //刷新密钥成功
        if (SecurityCtrl.updateSecurityKey(
                BundleApp.getInstance().getPackageSimpleName())) {
            BaseLoginParams params = (BaseLoginParams) requestParams;
            if (params.getPasswordEncryptType() != 0) {
                resultInfo = "验证失败，请重新输入密码！";
                return SdkResponse.getErrorReponse(101, resultInfo);
            } else {
                // retryCount was decremented before this call. Starting from 1, the first 133 sees
                // 0 and retries, while a second sees -1 and falls through to the -5 network error.
                if (retryCount >= 0) {
                    UCLog.debug("Account", "Login", "服务端解密失败,更新Key后尝试再次登录",
                            BundleApp.getInstance().getPackageSimpleName());
                    //更新Key成功，再次登录
                    loadPropertyData(REMOTE_LOGIN_RESPONSE);
                    return null;
                } else {
                    UCLog.debug("Account", "Login", "更新Key后尝试再次登录服务端仍解密失败",
                            BundleApp.getInstance().getPackageSimpleName());
                }
            }
        } else {//刷新密钥失败
            UCLog.debug("Account", "Login", "服务端解密失败,更新Key请求失败",
                    BundleApp.getInstance().getPackageSimpleName());
        }
        //网络出错
        return SdkResponse.getErrorReponse(-5, "网络没有响应，请稍后再试");
    }

    /**
     * 登录失败处理<br>
     */
    protected void onLoginFailed(int code, String msg, JSONObject responseData) {
        UCLog.warn("Account", "", "登录失败,code:" + code + ", msg:" + msg);
        //特殊处理，密钥解密失败时尝试重新刷新密钥
        if (code == 133) {
            // Counts this attempt before retryAfterKeyUpdate checks the remaining retries.
            retryCount--;
            SdkResponse response = retryAfterKeyUpdate();
            // Null means a new request is already running, so no failure reaches the handlers yet;
            // otherwise the replacement code and message are reported.
            if (response == null) {
                return;
            } else {
                code = response.getCode();
                msg = response.getMsg();
            }
        }

        // Failures use the same handler chain as successes, given the final code and message.
        AuthHandler loginHandler = buildLoginChain(responseData);
        loginHandler.handleFailure(code, msg);
    }

    @Override
    public boolean onLoaded(String propName, boolean succ, RemoteResponse<JSONObject> data) {
        // Only the login and pre-login properties get extra handling; every property ends in the
        // base onLoaded, which hides the indicator.
        if (REMOTE_LOGIN_RESPONSE.equals(propName)) {
            if (loginStartTime > 0) {
                LoginStat.newEvent("action_http_login_cost")
                        .add("cost", String.valueOf(System.currentTimeMillis() - loginStartTime))
                        .add("extraResult", succ).add("loginMode", loginMode.ordinal()).add("accountType", accountType)
                        .commit();
                loginStartTime = 0;
            }

            if (succ) {
                LoginStat.reportHttpLoginSuccess();
                onLoginSucceeded(data.mObject);
            } else {
                //云游戏且为不带登录功能的单机游戏时，不上报登录失败。
                if (GameData.instance().isCloudGame() && SDKContext.isStandaloneGameWithoutLoginFunction()) {
                    LoginStat.reportHttpLoginSuccess();
                }else {
                    LoginStat.reportHttpLoginFailed(data.mErrorCode);
                }
                // Runs even when the cloud-game case above reported success to statistics.
                onLoginFailed(data.mErrorCode, data.mErrMsg, data.mObject);
            }
        } else if (REMOTE_PRE_LOGIN_RESPONSE.equals(propName)) {
            onPreLoginResult(succ, data);
        }
        super.onLoaded(propName, succ, data);
        return true;
    }

    /**
     * Throws by default, so any subclass that calls beginPreLogin must override this.
     */
    protected void onPreLoginResult(boolean succ, RemoteResponse<JSONObject> data) {
        throw new RuntimeException("");
    }

    protected String resolveServiceName(int accountType, BaseLoginParams params) {
        String serviceName;
        LoginActionResolver actionResolver = BrandAdapter.getBrandView();
        // The brand resolver is asked only for StLoginState parameters; otherwise, or when there
        // is no resolver, the name comes from the account type alone.
        if (actionResolver != null && params instanceof StLoginState) {
            serviceName = actionResolver.resolveActionName(accountType, params);
        }else {
            serviceName = ServiceNames.getServiceNameByType(accountType);
        }

        return serviceName;
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);

        if (!enterByBack) {
            // A record passed under key 5020 is kept only if the subclass accepts it. A missing or
            // rejected record is replaced by the last saved login record, which may itself be
            // null. Entering by back keeps the previous history.
            AccountRecord history = Params.get(params, 5020, null);
            if (history == null || !isHistoryValid(history)) {
                history = AccountHistoryModel.getInstance().getLastLoginRecord();
            }
            loginHistory = history;
        }
    }

    /**
     * Decides whether a record passed in through navigation may be used as the login history.
     */
    protected abstract boolean isHistoryValid(AccountRecord history);

    protected abstract int getBrandLoginType();
}
