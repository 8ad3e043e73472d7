/*
 * Runs one pull-up quick login from a transparent screen. onEntered reads the login type from the
 * entry params and sets loginFrom and a minimum version for that type. It then either launches the
 * pull-up directly or sends a framework message asking the launcher to get the required app first,
 * unless a required third-party client is missing. The pull-up outcome returns through onResult. A
 * success code feeds the returned verify code into beginLogin, and onLoginSucceeded or
 * onLoginFailed finish the flow. Launcher progress arrives through the bound launch-step and
 * download-state properties and the install callback, and onVMDestroy releases that launcher
 * registration.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.laden.sysconfig.MinLadenVersionCfg;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginType;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.NgPullUpLogin;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullUpCodes;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullUpLoginUtil;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatReporter;
import cn.uc.gamesdk.account.unified.uc.ng.view.TransparentView;
import cn.uc.gamesdk.account.unified.uc.stat.AccountViewFeature;
import cn.uc.gamesdk.account.unified.uc.stat.AccountViewStat;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UcLoginDefaultHandler;
import cn.uc.gamesdk.lib.activity.ForResultActivity;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.launch.UniLaunchBundleParams;
import cn.uc.gamesdk.lib.launch.result.UniLaunchResult;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.ng.ApkDownloadState;
import cn.uc.gamesdk.lib.ng.LaunchStep;
import cn.uc.gamesdk.lib.ng.LauncherController;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.utils.install.InstallResult;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.pkg.AppUtil;

import org.json.JSONObject;

/**
 * Transparent VM that runs one quick login by pulling up an external client. If that path is
 * unavailable, it asks the launcher to download or install the BrivoVia app first. Every terminal
 * outcome (cancel, failure, install result) ends with navigateBack, so this VM never stays on the stack
 * after a flow finishes.
 */
@VMAlias(name = "NgPullUpLoading")
@VMView(view = TransparentView.class)
public class NGPullUpLoadingVM extends JY_WMLoginVM implements PullUpCodes.ResultCode, PullUpCodes.ErrorCode,
        ForResultActivity.Listener, InstallResult {

    /**
     * 下载9Game界面的DOWN按钮是否处于加载状态
     */
    public static final String DOWN_BTN_STATUS_LOADING = "downBtnStatusLoading";
    /**
     * 下载9Game界面的DOWN按钮是否可见
     */
    public static final String DOWN_BTN_VISIBILITY = "downBtnVisibility";

    public static final String ACTION_CLOSE = "action_close";
    /**
     * Read from the entry params in onEntered. It picks the branch there, the launch type in
     * startPullUpLogin and the stats call in reportLoginResult.
     */
    private String loginTypeName;
    /**
     * Login source set into the beginLogin params and passed to launcher stats. It defaults to
     * NG_PULL_UP and each third-party branch in onEntered replaces it.
     */
    private LoginFrom loginFrom;
    /**
     * Taken from the pull-up result extras and passed to the per-type result stats. It stays false
     * until a 1000 result arrives.
     */
    private boolean isNewAccount;
    /**
     * Built only on a 1000 result. onLoginSucceeded completes it and queues it into account
     * history, so on any other path it stays null.
     */
    private AccountInfo userInfo;

    /**
     * Defaults loginFrom to NG_PULL_UP before any entry params are read, and sets the login mode
     * inherited from the base VM.
     */
    public NGPullUpLoadingVM(INavigator navigator) {
        super(navigator);
        loginFrom = LoginFrom.NG_PULL_UP;
        this.loginMode = LoginMode.MANUAL_LOGIN_AUTO_INPUT_PSW;
    }

    /**
     * Cancels at the user's request: shows a cancel toast, records a click event on the account
     * chain, then leaves this VM.
     */
    @VMAction(name = ACTION_CLOSE, type = 1)
    private void onCloseClick() {
        AppContextHelper.toast("取消登录");
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_UI)
                .action(NGAccountChain.AC.CLICK)
                .resultCode("click_back_btn")
                .resultMsg("点击返回登录框按钮")
                .commit();
        navigateBack();
    }


    protected void initLoginView() {

    }

    /**
     * Undoes the launcher setup from onEntered after the base teardown. It calls the launcher's
     * onStopClick, clears the install callback and personal ask handler, restores auto-launch on
     * install and unbinds this VM.
     */
    @Override
    protected void onVMDestroy() {
        super.onVMDestroy();
        LauncherController.instance().onStopClick();
        LauncherController.instance().setApkInstallCallback(null);
        LauncherController.instance().setAutoLaunchOnInstall(true);
        LauncherController.instance().setPersonalAskViewHandler(null);
        LauncherController.instance().unbind(this);
    }

    @Override
    protected int getBrandLoginType() {
        // Type 0 is passed straight to beginLogin in loginWithVerifyCode.
        return 0;
    }

    /**
     * Treats every history record as invalid; getLoginHistory also returns null here.
     */
    @Override
    protected boolean isHistoryValid(AccountRecord history) {
        return false;
    }

    /**
     * VM进入时的处理。主要负责发起快登协议
     */
    @Override
    public void onEntered(boolean enterByBack, Params params) {
        super.onEntered(enterByBack, params);

        // Index 1 of the params carries the login type name; when it is absent, the UC type name
        // is used.
        loginTypeName = (String) params.get(1, LoginType.UC.typeName());

        // onResult hides it again.
        loadingVisibility.set(View.VISIBLE);

        // Entering by back skips the whole flow, so returning to this VM starts no second pull-up
        // or launcher request.
        if (!enterByBack) {
            // Default availability and minVer apply to the UC/NG path. Each third-party branch
            // replaces both with its own minimum BrivoVia version.
            boolean availableState = PullUpLoginUtil.isQuickLoginAvailable();
            MinLadenVersionCfg versionCfg = SystemConfig.instance().get(MinLadenVersionCfg.class);
            int minVer = versionCfg.minVersionCode;
            String channelName = "微信/QQ";
            //淘宝快登
            if (loginTypeName.equals(LoginType.TAOBAO_PULLUP.typeName())) {
                loginFrom = LoginFrom.TAOBAO_PULLUP;
                LoginStatistics.statTaobaoPullUpStart();
                channelName = "淘宝";
                minVer = versionCfg.minVersionCodeWithTaobao;
                availableState = PullUpLoginUtil.checkQuickLogin(minVer);
                //判断客户端是否安装
                if (!isThirdClientInstalled("com.taobao.taobao", channelName)) {
                    LoginStatistics.statTaobaoLoginResult(false, false, false, 0, "应用未安装");
                    return;
                }
            } else if (loginTypeName.equals(LoginType.ALIPAY_PULLUP.typeName())) {
                channelName = "支付宝";
                minVer = versionCfg.minVersionCodeWithAlipay;
                loginFrom = LoginFrom.ALIPAY_PULLUP;
                LoginStatistics.statAlipayPullUpStart();
                availableState = PullUpLoginUtil.checkQuickLogin(minVer);
                //判断客户端是否安装。
                if (!isThirdClientInstalled("com.eg.android.AlipayGphone", channelName)) {
                    LoginStatistics.statAlipayLoginResult(false, false, false, 0, "应用未安装");
                    return;
                }
            } else if (loginTypeName.equals(LoginType.QQ_PULLUP.typeName())) {
                channelName = "QQ";
                minVer = versionCfg.minVersionCodeWithQQ;
                loginFrom = LoginFrom.QQ_PULLUP;
                LoginStatistics.statQqPullUpStart();
                availableState = PullUpLoginUtil.checkQuickLogin(minVer);
                //判断客户端是否安装。
                if (!isThirdClientInstalled("com.tencent.mobileqq", channelName)) {
                    LoginStatistics.statQqLoginResult(false, false, false, 0, "应用未安装");
                    return;
                }
            } else if (loginTypeName.equals(LoginType.WECHAT_PULLUP.typeName())) {
                channelName = "微信";
                minVer = versionCfg.minVersionCodeWithWeChat;
                loginFrom = LoginFrom.WECHAT_PULLUP;
                LoginStatistics.statWechatPullUpStart();
                availableState = PullUpLoginUtil.checkQuickLogin(minVer);
                //判断客户端是否安装。
                if (!isThirdClientInstalled("com.tencent.mm", channelName)) {
                    LoginStatistics.statWechatLoginResult(false, false, false, 0, "应用未安装");
                    return;
                }
            } else {
                // Any other name, UC included, keeps the default availability and minVer.
                loginFrom = LoginFrom.NG_PULL_UP;
            }
            // Pull up directly only when quick login is available; otherwise hand off to the
            // launcher to get the BrivoVia app first.
            if (availableState) {
                startPullUpLogin();
            } else {
                // Registers this VM with the launcher controller and as its install callback, so
                // onInstallFinished can be called; onVMDestroy reverses both.
                LauncherController.instance().bind(this);
                LauncherController.instance().setApkInstallCallback(this);
                // The tip texts embed channelName, so a QQ_PULLUP entry shows its own channel in
                // the download and install prompts. minVer is the value chosen by the branch
                // above.
                Bundle bundle = new UniLaunchBundleParams.Builder()
                        .withScene("200")
                        .withDownloadTipsText(String.format("%s快捷登录，需要下载九游APP", channelName))
                        .withDownloadBtnText("下载九游APP(32M)")
                        .withInstallBtnText("安装九游APP(免下载)").withInstallTipsText(String.format("%s快捷登录，尽在九游APP", channelName))
                        .withDownloadingTipsText("高速下载中，马上就好")
                        .withMinVer(minVer)
                        .withStatFrom("1")
                        .build().toBundle();
                // The reply covers three cases. If nothing needs installing, the pull-up starts at
                // once. A fresh install ends with a toast and back. A failed install passes the
                // bundle's reason to onInstallFailed. A null result or any other state does
                // nothing here.
                FrameworkFacade.sendMessageForResult("uni_launcher_on_request_pullup",
                        bundle, new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                UniLaunchResult result = UniLaunchResult.fromBundle(bundle);
                                if (result != null) {
                                    if (result.isInstallNeednot()) {//已安装九游或快登结果可用
                                        startPullUpLogin();
                                        return;
                                    } else if (result.isInstalledJustnow()) {//刚安装成功
                                        onInstalledJustNow();
                                    } else if (result.isInstallFail()) {//安装失败

                                        String reason = bundle.getString("reason");
                                        onInstallFailed(reason);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * When the package is missing, shows a toast and posts navigateBack to the UI handler with a 1
     * ms delay, so leaving happens in a later message rather than inside the caller. The returned
     * flag lets the caller stop.
     */
    private boolean isThirdClientInstalled(String pkgName, final String channelName) {
        final boolean isThirdClientExist = AppUtil.isInstalled(pkgName);
        if (!isThirdClientExist) {
            AppContextHelper.toast(channelName + "未安装");
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateBack();
                }
            }, 1);
        }
        return isThirdClientExist;
    }

    /**
     * After a fresh install, the user is told to continue and this VM is left; no pull-up is
     * started from here.
     */
    private void onInstalledJustNow() {
        AppContextHelper.toast("安装九游完成，请继续操作");
        navigateBack();
    }

    private void onInstallFailed(String reason) {

        navigateBack();

    }

    /**
     * Maps the type name to its LoginType and launches it. A name matching none of these five
     * launches nothing and leaves the loading view shown.
     */
    private void startPullUpLogin() {


        if (LoginType.UC.typeName().equals(loginTypeName)) {
            launchPullUp(LoginType.UC);
        } else if (LoginType.TAOBAO_PULLUP.typeName().equals(loginTypeName)) {

            launchPullUp(LoginType.TAOBAO_PULLUP);
        } else if (LoginType.ALIPAY_PULLUP.typeName().equals(loginTypeName)) {

            launchPullUp(LoginType.ALIPAY_PULLUP);
        } else if (LoginType.QQ_PULLUP.typeName().equals(loginTypeName)) {

            launchPullUp(LoginType.QQ_PULLUP);
        } else if (LoginType.WECHAT_PULLUP.typeName().equals(loginTypeName)) {

            launchPullUp(LoginType.WECHAT_PULLUP);
        }
    }

    private void launchPullUp(LoginType type) {
        // Looks up the click stat ID for argument 3 with no feature. The stat is committed only
        // for positive IDs, so a zero or negative lookup skips it.
        int submitCode = AccountViewStat.getSubmitBizId(
                3,
                AccountViewFeature.INVALID
        );
        if (submitCode > 0) {
            Stat.biz(submitCode).typeOfClick().commit();
        }

        // The host app's package name, game ID and channel ID go into the pull-up request. This VM
        // is passed as the listener, so the outcome comes back through onStarted and onResult.
        String actionName = cn.uc.gamesdk.lib.AppContextHelper.appContext().getPackageName();
        NgPullUpLogin pullUpLogin = new NgPullUpLogin();
        int gameCode = GameData.instance().gameID();
        String channelCode = GameData.instance().channelID();
        pullUpLogin.launchPullUpLogin(actionName, gameCode, channelCode, type, this);
    }

    /**
     * Keeps the loading view visible once the pull-up activity starts.
     */
    @Override
    public boolean onStarted(Activity activity) {
        loadingVisibility.set(View.VISIBLE);
        return false;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Loading is hidden for every result code. An unlisted code then does nothing else, so the
        // VM stays open.
        loadingVisibility.set(View.GONE);
        switch (resultCode) {
            // Code 0 is a cancel: the stats receive code 0 and the VM closes.
            case 0:

                reportLoginResult(false, resultCode, "登录已取消");
                navigateBack();

                break;
            case 1000:
                // Assumes data is non-null for 1000. The extras are held so onLoginSucceeded can
                // finish the cached AccountInfo with uid and ticket.
                String verifyCode = data.getStringExtra("verifyCode");
                isNewAccount = data.getBooleanExtra("isNewAccount", false);
                String avatar = data.getStringExtra("avatar");
                String showName = data.getStringExtra("showName");
                userInfo = new AccountInfo();
                userInfo.setAvatar(avatar);
                userInfo.setLoginName(showName);
                userInfo.setLoginType(loginTypeName == null ? LoginType.UC.typeName() : loginTypeName);
                loginWithVerifyCode(verifyCode, getAuthMethod(loginTypeName), isNewAccount);
                break;
            // Code 1001 is a failure; for a QQ_PULLUP entry it becomes statQqLoginResult(false,
            // isNewAccount, true, 1001, ...), and then the VM closes.
            case 1001:
                reportLoginResult(false, resultCode, "登录失败，请重试");
                navigateBack();
                break;
            default:
                break;
        }
    }

    private String getAuthMethod(String loginTypeName) {
        String method;
        // Always "brivovia", whatever the login type.
        method = "brivovia";
        return method;
    }


    /**
     * Single helper for leaving this VM; goBack receives null params.
     */
    private void navigateBack() {
        getNavigator().goBack(null);
    }

    /**
     * Wraps the verify code, method and new-account flag into a UCLogin.LoginParam;
     * onLoginSucceeded later casts loginParams back to this type.
     */
    private void loginWithVerifyCode(String verifyCode, String method, boolean newState) {
        UCLogin.LoginParam param = UCLogin.LoginParam.from(verifyCode, method, newState);
        // loginFrom must be set before beginLogin, because statistics downstream read it from the
        // params.
        param.setLoginFrom(loginFrom);
        beginLogin(getBrandLoginType(), param);

    }


    @Override
    protected AccountRecord getLoginHistory() {
        return null;
    }

    /**
     * Reacts to the launcher's download state. A failure toasts and leaves. A success only toasts
     * and keeps the VM open for the install step. Null is ignored.
     */
    @VMBindTo("propDownState")
    private void onDownloadVisibilityChanged(ApkDownloadState state) {
        if (state != null) {
            switch (state) {

                case FAILED:
                    AppContextHelper.toast("下载九游失败，请重试");
                    navigateBack();
                    break;
                case SUCCESS:
                    AppContextHelper.toast("下载九游完成，请安装后继续登录");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 下载9Game状态监控
     *
     * @param step
     */
    @VMBindTo("propCurrentStep")
    void onLaunchStepChanged(LaunchStep step) {
        // Each launcher prompt step is recorded in stats and the account chain. The first
        // statLauncher argument is true for download steps and false for install steps. Dismissing
        // either prompt closes this VM; the toast appears only with debug logging on.
        switch (step) {
            case DOWNLOAD_START:
                LoginStatistics.statLauncherButtonClick(true, true, loginFrom);
                NGAccountChain.builder()
                        .chainType(NGAccountChain.CT.LADEN_UI)
                        .action(NGAccountChain.AC.CLICK)
                        .resultCode("click_download_btn")
                        .resultMsg("点击下载按钮")
                        .commit();
                break;
            case DOWNLOAD_REQUEST_VIEW_SHOW:
                LoginStatistics.statLauncherButtonShow(true, loginFrom);
                NGAccountChain.builder()
                        .chainType(NGAccountChain.CT.LADEN_UI)
                        .action(NGAccountChain.AC.SHOW)
                        .resultCode("show_download_btn")
                        .resultMsg("展示下载按钮")
                        .commit();
                break;
            case DOWNLOAD_REQUEST_VIEW_DISMISS_TO_DOWNLOAD:
                LoginStatReporter.reportClickResult(true);
                break;
            case DOWNLOAD_REQUEST_VIEW_DISMISS:
                LoginStatReporter.reportClickResult(false);
                if (UCLog.logDebug()) {
                    AppContextHelper.toast("用户取消下载");
                }
                navigateBack();
                break;
            case INSTALL_REQUEST_VIEW_SHOW:
                LoginStatReporter.reportShowResult(true);
                LoginStatistics.statLauncherButtonShow(false, loginFrom);
                NGAccountChain.builder()
                        .chainType(NGAccountChain.CT.LADEN_UI)
                        .action(NGAccountChain.AC.SHOW)
                        .resultCode("show_install_btn")
                        .resultMsg("展示安装按钮")
                        .commit();
                break;
            case INSTALL_REQUEST_VIEW_DISMISS:
                if (UCLog.logDebug()) {
                    AppContextHelper.toast("用户取消安装");
                }
                navigateBack();
                break;
            case INSTALL_REQUEST_VIEW_DISMISS_TO_INSTALL:
                LoginStatistics.statLauncherButtonClick(false, true, loginFrom);
                NGAccountChain.builder()
                        .chainType(NGAccountChain.CT.LADEN_UI)
                        .action(NGAccountChain.AC.CLICK)
                        .resultCode("click_install_btn")
                        .resultMsg("点击安装按钮")
                        .commit();
                break;
            default:
                break;
        }
    }

    /**
     * Runs for both outcomes. A failure adds a toast; then the stat and chain record carry the
     * status, the launcher is reset and the VM closes. No pull-up follows a successful install
     * here.
     */
    @Override
    public void onInstallFinished(boolean status, int progress, int code) {
        if (!status) {
            AppContextHelper.toast("安装九游失败，请重试");
        }
        LoginStatistics.statInstallResult(status, loginFrom);
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_CTRL)
                .action(NGAccountChain.AC.JUDGE)
                .resultCode("finish_install_9game")
                .resultMsg("安装九游APP完成，安装结果：" + status)
                .extra(String.valueOf(status))
                .commit();
        LauncherController.instance().reset();
        navigateBack();
    }

    @Override
    protected void onLoginFailed(int status, String message, JSONObject model) {
        super.onLoginFailed(status, message, model);
        reportLoginResult(false, status, message);
        AppContextHelper.toast("登录失败: " + message);
        navigateBack();
    }

    /**
     * @param result     结果
     * @param retCode    逻辑返回码，成功时为0
     * @param retMessage 逻辑返回码描述
     */
    private void reportLoginResult(boolean result, int retCode, String retMessage) {
        // Third-party types pass true as the third stat argument, unlike the not-installed reports
        // in onEntered, which pass false. UC goes to statNgLoginResult with its last flag false,
        // and an unmatched type only reports a judge result.
        LoginType type = LoginType.parse(loginTypeName);
        switch (type) {
            case TAOBAO_PULLUP:
                LoginStatistics.statTaobaoLoginResult(result, isNewAccount, true, retCode, retMessage);
                break;
            case ALIPAY_PULLUP:
                LoginStatistics.statAlipayLoginResult(result, isNewAccount, true, retCode, retMessage);
                break;
            case UC:
                LoginStatistics.statNgLoginResult(result, isNewAccount, retCode, retMessage, false);
                break;
            case QQ_PULLUP:
                LoginStatistics.statQqLoginResult(result, isNewAccount, true, retCode, retMessage);
                break;
            case WECHAT_PULLUP:
                LoginStatistics.statWechatLoginResult(result, isNewAccount, true, retCode, retMessage);
                break;
            default:
                LoginStatReporter.reportJudge(result);
        }
    }


    @Override
    protected void onLoginSucceeded(JSONObject result) {
        // Missing keys fall back to empty strings rather than null.
        String uid = result.optString("ucid", "");
        String serviceTicket = result.optString("serviceTicket", "");
        ((BaseLoginParams) loginParams).ucid = uid;
        ((UCLogin.LoginParam) loginParams).setServiceTicket(serviceTicket);
        // The casts assume loginParams is the UCLogin.LoginParam built in loginWithVerifyCode; its
        // new-account flag marks the user as new from pull-up.
        User.markNewUserFromPullup(((UCLogin.LoginParam) loginParams).isNewAccount());

        // userInfo exists only after a 1000 result; its aid is taken from passportId.
        if (userInfo != null) {
            userInfo.setUid(uid);
            userInfo.setServiceTicket(serviceTicket);
            userInfo.setLastTime(System.currentTimeMillis());
            userInfo.setAid(result.optString("passportId", ""));
        }
        // Params are filled in before super runs, so the base success handling sees the uid and
        // ticket. The pulled-up avatar and name are then merged into the history record by aid,
        // on the same queue that saves the login record.
        super.onLoginSucceeded(result);
        if (userInfo != null) {
            final AccountInfo pulledUpInfo = userInfo;
            // The final local fixes the instance the task receives, even if userInfo is replaced
            // later.
            TaskPool.postNetworkTaskNormal(new Runnable() {
                @Override
                public void run() {
                    AccountHistoryModel.getInstance().updateAccount(pulledUpInfo);
                }
            });
        }
        // Success stats are reported last, with code 0 and an empty message.
        reportLoginResult(true, 0, "");

    }

    /**
     * Wraps the given handler in UcLoginDefaultHandler.
     */
    @Override
    protected AuthHandler wrapWithHandler(AuthHandler handler) {
        return new UcLoginDefaultHandler(handler);
    }




}
