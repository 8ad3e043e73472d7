/*
 * View model behind the phone-number login screen, tied to PhoneLoginView by the names in its
 * @VMProp, @VMAction and @VMBindTo annotations. The SMS-code button puts a send-code request into
 * the inherited requestParams and loads the smsCodeRespnose property. onLoaded then publishes
 * event 3018 or 3019 to this VM, which leads to a 60-second countdown or an error toast. The login
 * button builds phone login params from the number and SMS code, or from a saved history record
 * when the code field holds the "****" placeholder, and then calls beginLogin. Both button actions
 * first require the license to be accepted in the view.
 */
package cn.uc.gamesdk.account.unified.uc.phonelogin;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.support.InputValidator;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.stragety.PhoneLogin;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.model.AccquireSMSCodeParams;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.uc.baseVM.AccountLoadingVM;
import cn.uc.gamesdk.account.unified.uc.baseVM.Haltable;
import cn.uc.gamesdk.account.unified.uc.baseVM.ManualLoginVM;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.stat.AccountViewFeature;
import cn.uc.gamesdk.account.unified.uc.stat.AccountViewStat;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.recheck.RecheckStatHelper;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.net.NetWorkUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/**
 * VM, 手机号登录窗口的view model
 */
@VMAlias(name = "PhoneLogin")
@VMView(view = PhoneLoginView.class)
public class PhoneLoginVM extends ManualLoginVM {

    private static final String TAG2 = PhoneLoginVM.class.getSimpleName();

    /**
     * Property names the view binds to through these constants. Changing a value changes the
     * binding key on both sides, and onLoaded matches the SMS response by the same key.
     */
    public static final String
            SMS_CODE_BTN_ENABLE_KEY = "smsCodeBtnEnable",
            SMS_CODE_BTN_TEXT_KEY = "smsCodeBtnText",
            SMS_CODE_RESPONSE_KEY = "smsCodeRespnose"
    ;

    @VMProp(name = SMS_CODE_BTN_ENABLE_KEY)
    private final ViewProperty.Enable smsCodeBtnEnable = new ViewProperty.Enable(true);

    @VMProp(name = SMS_CODE_BTN_TEXT_KEY)
    private final ViewProperty.Text smsCodeBtnText = new ViewProperty.Text();

    /**
     * Filled through LoadingDataSource when loadPropertyData is called with this key, and the
     * outcome arrives in onLoaded.
     */
    @VMProp(name = SMS_CODE_RESPONSE_KEY, dataSource = AccountLoadingVM.LoadingDataSource.class, load = 16)
    private final Property<RemoteResponse<JSONObject>> smsCodeResponse = new Property<>();

    /** 记录请求短信验证码时使用的phoneNumber */
    private String lastAccount;
    /**
     * Account id received on entry under params key 5201. It is attached to the remote-login stat
     * while set and is cleared whenever the account input changes.
     */
    private String foundAccountId;
    /**
     * Not reassigned in this class, so it stays NONE here. It selects the stat biz ids and the
     * login-type label, which is "phoneSmsDownWithoutRegister" for NONE.
     */
    private AccountViewFeature viewFeature = AccountViewFeature.NONE;

    /**
     * Seconds left before the SMS-code button is usable again. startCountdown resets it to 60, and
     * it drops by one per tick.
     */
    int countdown = 60;

    public PhoneLoginVM(INavigator navigator) {
        super(navigator);
        Resources res = navigator.getAttachedContext().getResources();

        // Initial label of the SMS-code button. The countdown restores this same string when it
        // ends.
        smsCodeBtnText.set(res.getString(R.string.phont_get_code));
    }

    /**
     * Checks run in a fixed order: license, network, mobile number format, then a non-empty code.
     * The first one that fails stops the login.
     */
    @VMAction(name = "actionMainBtnClick", type = 1)
    protected void onMainButtonClick() {
        if (!isUserAgreeLicense()) {
            AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
            return;
        }
        secondInputFocus.set(false);
        if (!NetWorkUtil.isNetworkAvailable()) {
            AppContextHelper.toast("没有网络!");
            return;
        }

        String account = firstInputText.get().toString();
        // An invalid number returns silently here, with no toast from this method.
        if (!InputValidator.validateMobile(account)) {
            return;
        }
        String smsCode = secondInputText.get().toString();
        if (StringUtil.isEmpty(smsCode)) {
            AppContextHelper.toast("请输入短信验证码!");
            return;
        }

        // The manual-login stat is reported before the code chooses between the SMS path and the
        // history path.
        LoginStat.reportManualLogin(getBrandLoginType(), "phoneSmsDown");
        // 有历史记录且输入框为占位符"****"时，由历史记录登录
        BaseLoginParams loginParam;
        // The history record is used only when one exists and the code field still holds "****",
        // the value set by applySavedPassword. A typed code such as "123456" goes the SMS route
        // with country code "86" and sets the login mode to manual input.
        if ((null == loginHistory) || (!"****".equals(secondInputText.get().toString()))) {
            loginParam = PhoneLogin.LoginParam.fromSMSCode(account, smsCode, "86");
            loginMode = LoginMode.MANUAL_LOGIN_MANUAL_INPUT_PSW;
        } else {
            // Reuses the stored login info of the history record, and loginMode is left unchanged
            // on this path.
            loginParam = UCLogin.LoginParam.from(((AccountLoginHistory) loginHistory).getLoginInfo());
        }
        captchaPurpose = CaptchaPurpose.login;
        doLogin(getBrandLoginType(), loginParam);
    }

    private void doLogin(int accountType, BaseLoginParams loginParams) {
        beginLogin(accountType, loginParams);
    }

    /**
     * Bound to the SMS-code button in the view despite its action name. It validates the number,
     * disables the button, clears the code field and then requests a code.
     */
    @VMAction(name = "forgotPsd", type = 1)
    protected void onForgotPassword() {
        if (!isUserAgreeLicense()) {
            AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
            return;
        }
        // Subclass hook. It runs after the license check and before the network check.
        applyAutoInputPsw();
        if (!NetWorkUtil.isNetworkAvailable()) {
            AppContextHelper.toast("没有网络!");
            return;
        }

        String s = (null == firstInputText.get()) ? null : firstInputText.get().toString();
        if (!InputValidator.validateMobile(s)) {
            return;
        }

        // The button stays disabled until onSmsCodeFailed re-enables it or the countdown ends.
        Property.set(smsCodeBtnEnable, false).set(secondInputText, "").done();

        // The number that was used is kept in lastAccount before the request goes out.
        this.lastAccount = s;
        this.captchaPurpose = CaptchaPurpose.sendsmscode;
        this.serviceName = "unifiedAccount.sendSmsCode";
        // Setting requestParams to AccquireSMSCodeParams is what lets onCaptchaResult send a
        // captcha answer back to the SMS request.
        this.requestParams = AccquireSMSCodeParams.from(s, "86");

        loadPropertyData(SMS_CODE_RESPONSE_KEY);
    }

    // override point
    protected void applyAutoInputPsw() {
    }

    /**
     * On success, getBrandLoginType is always 3 here, so a second login follows. Its password
     * joins the response's clusterCode and serviceTicket; for example "c1" and "st9" give
     * "c1|st9". The account comes from requestParams, which must be a BaseLoginParams at this
     * point.
     */
    @Override
    protected void onPreLoginResult(boolean succ, RemoteResponse<JSONObject> data) {
        if (!succ) {
            onLoginFailed(data.mErrorCode, data.mErrMsg, (JSONObject)data.mObject);
        } else {
            if (getBrandLoginType() == 3) {
                String clusterCode = ((JSONObject)data.mObject).optString("clusterCode");
                String serviceTicket = ((JSONObject)data.mObject).optString("serviceTicket");
                String passward = clusterCode + "|" + serviceTicket;
                String account = ((BaseLoginParams)requestParams).getAccount();
                PhoneLogin.LoginParam phoneParam = PhoneLogin.LoginParam.fromServiceTicket(account, passward);
                beginLogin(getBrandLoginType(), phoneParam);
            }
        }
    }

    @Override
    public boolean onLoaded(String propertyName, boolean succ, RemoteResponse<JSONObject> data) {
        // The parent's result is computed first and returned unchanged. The branches below only
        // add stats and events.
        boolean ret = super.onLoaded(propertyName, succ, data);

        if (SMS_CODE_RESPONSE_KEY.equals(propertyName)) {
            // The SMS request is counted for both success and failure.
            statSmsRequest(data);
            if (succ) {
                UCLog.debug("", "", "登录,获取SMS code成功", BundleApp.getInstance().getPackageSimpleName());
                // Event 3018 goes to this VM itself and reaches onSmsCodeSent through its
                // @Subscribe. On failure, event 3019 carries the response to onSmsCodeFailed.
                publishToSelf(3018, null); // 会调用onSmsCodeSent
            } else {
                UCLog.debug("", "", "登录,获取SMS code失败:"+data.mErrorCode+", "+data.mErrMsg, BundleApp.getInstance().getPackageSimpleName());
                publishToSelf(3019, data); // 会调用onSmsCodeFailed
            }
        } else if ("remoteLoginResponse".equals(propertyName)) {
            statRemoteLogin(data);
        }

        return ret;
    }

    @Subscribe(eventID = 3018, on = 0)
    private void onSmsCodeSent() {
        AppContextHelper.toast("验证码短信已发送，请注意查收");
        secondInputFocus.set(true);
        // The button stays disabled from the request onward, and the countdown is what re-enables
        // it.
        startCountdown();
    }

    @Subscribe(eventID = 3019, on = 0)
    private void onSmsCodeFailed(RemoteResponse<JSONObject> response) {
        // Re-enabled right away so the user can retry.
        this.smsCodeBtnEnable.set(true);

        // The server message wins whenever it is non-empty. Only the fallback text differs: codes
        // 23 and 24 get the too-frequent text, and -5, 99 and all other codes get the no-response
        // text.
        switch (response.mErrorCode) {
            case -5:
            case 99:
                AppContextHelper.toast(
                        StringUtil.ensureNotEmpty(response.mErrMsg, "网络没有响应，请稍后再试")
                );
                break;
            case 23:
            case 24:
                AppContextHelper.toast(
                        StringUtil.ensureNotEmpty(response.mErrMsg, "请求短信验证码过于频繁，请稍后再试")
                );
                break;
            default:
                AppContextHelper.toast(
                        StringUtil.ensureNotEmpty(response.mErrMsg, "网络没有响应，请稍后再试")
                );
                break;
        }
    }

    @Override
    protected void applySavedPassword() {
        if (!"****".equals(secondInputText.get())) {
            secondInputText.set("****");
        }
    }

    @VMAction(name = "secondInputDoneKey", type = 13)
    protected void onSecondInputDone() {
        onMainButtonClick();
    }

    /**
     * Bound to the account input's change action. Clearing foundAccountId keeps a prefilled
     * account id off the stat once the number has been edited.
     */
    @VMAction(name = "actionAccountInputChanged", type = 14)
    protected void onPswInputChanged(Editable s) {
        onAccountInputChanged(s);
        this.foundAccountId = null;
    }

    @Override
    protected void onRecordRemoved(AccountRecord record) {
        super.onRecordRemoved(record);
        // Also drops the account from the shared AccountHistoryModel, keyed by the record's aid.
        AccountHistoryModel.getInstance().removeAccount(record.getAid());
    }

    @Override
    protected int getBrandLoginType() {
        // Brand type 3 is what onPreLoginResult checks for and what openBrandEntry lets through
        // without the license check.
        return 3;
    }

    /**
     * Resends whichever request raised the captcha, chosen by the type of requestParams. Any other
     * params type is ignored.
     */
    protected void onCaptchaResult(CaptchaPurpose purpose, String captchaId, String captchaCode) {
        if (requestParams instanceof AccquireSMSCodeParams) {
            ((AccquireSMSCodeParams) requestParams).setCaptchaCode(captchaId, captchaCode);
            loadPropertyData(SMS_CODE_RESPONSE_KEY);
        } else if (requestParams instanceof PhoneLogin.LoginParam ) {
            ((PhoneLogin.LoginParam) requestParams).setCaptcha(captchaId, captchaCode);
            loadPropertyData("remoteLoginResponse");
        }
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);
        RecheckStatHelper.instance().setUI(0);
        boolean isRegisterSucc = false;
        if (null != params) {
            // Key 5057 prefills the phone number and clears any code already typed.
            String loginName = (String) params.get(5057, "");
            if (StringUtil.isNotEmpty(loginName)) {
                firstInputText.set(loginName);
                secondInputText.set("");
            }

            String foundAccountId = (String) params.get(5201, "");
            if (StringUtil.isNotEmpty(foundAccountId)) {
                this.foundAccountId = foundAccountId;
            }

            // Key 5042 marks entry after a successful registration. In that case the show stats
            // below are skipped.
            isRegisterSucc = (Boolean) params.get(5042, false);
        }

        if (!isRegisterSucc) {
            statEntering();
            reportLoginType();
        }

        // When returning by back navigation, the view's license checkbox state is restored.
        if (enterByBack) {
            notifyUserLicenseState();
        }
    }

    @Override
    protected void onEnterFresh() {
        RecheckStatHelper.instance().setView(this.viewFeature.code());
    }

    /**
     * The first tick fires after one second and shows "(59)". Each later tick posts the next one,
     * and after 60 seconds the count reaches 0, which re-enables the button and restores the "get
     * code" label.
     */
    private void startCountdown() {
        countdown = 60;
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;
                // Disabled again on every tick while the count runs.
                PhoneLoginVM.this.smsCodeBtnEnable.set(false);
                Resources res = PhoneLoginVM.this.getContext().getResources();
                String resendText = res.getString(R.string.phone_resend_sms_code);
                PhoneLoginVM.this.smsCodeBtnText.set(resendText + "(" + countdown + ")");
                if (countdown != 0) {
                    UIHandler.postDelayed(this, 1000);
                } else {
                    PhoneLoginVM.this.smsCodeBtnEnable.set(true);
                    PhoneLoginVM.this.smsCodeBtnText.set(res.getString(R.string.phont_get_code));
                }
            }
        }, 1000);
    }

    private void reportLoginType() {
        // Nothing is reported when the label comes back empty.
        String loginType = getSmsLoginType();
        if (!StringUtil.isEmpty(loginType)) {
            cn.uc.gamesdk.account.unified.loginstat.LoginStat.reportLoginShow(loginType);
        }
    }

    @Override
    protected void onAccountTypeSwitched(int accountType) {
        AccountViewStat.commitSelectAccountClick(0, this.viewFeature, accountType);
    }

    /**
     * Maps the view feature to a stat label, and any feature not listed yields "".
     */
    private String getSmsLoginType() {
        String loginType = "";
        switch (this.viewFeature) {
            case REGISTER: loginType = "phoneSmsDown"; break;
            case REGISTER_ONEKEY: loginType = "phoneSmsDownOneKey"; break;
            case NONE: loginType = "phoneSmsDownWithoutRegister"; break;
            case ONEKEY: loginType = "phoneSmsDownOneKeyWithoutRegister"; break;
            default:
                break;
        }
        return loginType;
    }

    private void statEntering() {
        AccountViewStat.commitBizShow(0, this.viewFeature);
    }

    private void statSmsRequest(RemoteResponse<JSONObject> data) {
        int bizId = AccountViewStat.getActionBizId(this.viewFeature);

        // Stats are committed only for a positive biz id.
        if (bizId > 0) {
            RemoteResponse.stat(data, bizId).commit();
        }
    }

    private void statRemoteLogin(RemoteResponse<JSONObject> data) {
        int bizId = AccountViewStat.getSubmitBizId(0, this.viewFeature);
        if (bizId > 0) {
            BizStat bizStat = RemoteResponse.stat(data, bizId);
            // The found account id is added only when one was passed in and not since cleared.
            if (StringUtil.isNotEmpty(foundAccountId)) {
                bizStat.add("bizFoundAccId", this.foundAccountId);
            }
            bizStat.commit();
        }
    }

    @Override
    protected String getCustomerUrl() {
        // Uses the SMS-login feedback URL when configured, otherwise the parent's URL.
        return !TextUtils.isEmpty(this.feedbackConfig.getSmsDown()) ? this.feedbackConfig.getSmsDown() :
                super.getCustomerUrl();
    }

    @Override
    protected int getHelpBizId() {
        return AccountViewStat.getDetailBizId(0, this.viewFeature);
    }

    @Override
    protected boolean isHistoryValid(AccountRecord history) {
        return history instanceof AccountLoginHistory;
    }

    @Override
    protected void openBrandEntry(int accountType, Params params) {
        // Account types 0 and 3 open without the license check, while every other type needs the
        // license accepted.
        if (accountType != 0 && accountType != 3 && !isUserAgreeLicense()) {
            AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
            return;
        }
        super.openBrandEntry(accountType, params);
    }

    public boolean isUserAgreeLicense() {
        // The view's isHalted reports license acceptance. A view that is not Haltable counts as
        // not agreed.
        return getNavigableView() instanceof Haltable ? ((Haltable)getNavigableView()).isHalted() : false;
    }

    public void notifyUserLicenseState() {
        if (getNavigableView() instanceof Haltable) {
            ((Haltable)getNavigableView()).resume();
        }
    }
}
