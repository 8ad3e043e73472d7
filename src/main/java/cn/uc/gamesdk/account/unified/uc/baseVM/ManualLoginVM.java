/*
 * Base view model for login screens with an account field and a password field backed by saved
 * login history. On a fresh entry it fills the account from the history BaseLoginVM chose. When
 * that record has a saved ticket it switches to auto-filled password mode through
 * applySavedPassword, while edits to either field move to manual mode or drop the history. Failed
 * logins show the form again and clear the password for some codes, and success stores a
 * timestamp. It also routes account-type switches to brand entry screens, logs in again on return
 * from AID selection, and publishes a cancel event when the bottom screen is left backward.
 */
package cn.uc.gamesdk.account.unified.uc.baseVM;

import android.text.Editable;
import android.view.View;

import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.routing.LoginEntryProvider;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.message.MessageBuilder;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.uc.chooseaid.ChooseAidVM;
import cn.uc.gamesdk.account.unified.uc.config.AccountFeatureConfig;
import cn.uc.gamesdk.account.unified.uc.config.AccountFeedbackConfig;
import cn.uc.gamesdk.account.unified.uc.share.SwitchAccountVM;
import cn.uc.gamesdk.account.unified.ui.TwoWayAccountText;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/**
 * 手动登录VM抽象类。
 */
public abstract class ManualLoginVM extends BaseLoginVM {
    public static final String PULLDOWN_VISIBILITY_KEY = "pulldownVisibility";
    public static final String ACTION_HELP_CLICK_KEY = "actionHelpClick";
    public static final String ACTION_MAIN_BTN_CLICK_KEY = "actionMainBtnClick";
    public static final String ACTION_SECOND_BTN_CLICK_KEY = "actionSecondBtnClick";
    public static final String SECOND_INPUT_DONE_KEY = "secondInputDoneKey";
    public static final String SECOND_INPUT_CLICK_KEY = "secondInputClick";
    public static final String SECOND_INPUT_FOCUS_CHANGED_KEY = "secondInputFocusChanged";
    public static final String FIRST_INPUT_DONE_KEY = "firstInputDoneKey";
    public static final String ACTION_ACCOUNT_INPUT_CHANGED_KEY = "actionAccountInputChanged";
    public static final String ACTION_PSW_INPUT_CHANGED_KEY = "actionPswInputChanged";
    public static final String PULL_DOWN_ACCOUNT_HISTORY_KEY = "pullDownAccountHistory";
    public static final String FORGOT_PSD_KEY = "forgotPsd";
    private static final String MANUAL_LOGIN_SUC_TIMESTAMP_KEY = "manualLoginSucTimestamp";
    protected static final String MASKED_PASSWORD = "********";
    protected static final String MASKED_PASSWORD_SHORT = "****";

    public ManualLoginVM(INavigator navigator) {
        super(navigator);

        // Starts in auto-filled password mode; onPswInputChanged moves to manual mode once the
        // user types anything else.
        loginMode = LoginMode.MANUAL_LOGIN_AUTO_INPUT_PSW;
        feedbackConfig = SystemConfig.instance().get(AccountFeedbackConfig.class);
        // Runs from the constructor, so a subclass's getBrandLoginType is called before that
        // subclass's own fields are initialized.
        initSwitchAccount();
    }

    protected void initSwitchAccount() {
        switchAccountVM = createSwitchAccountVM();
        switchAccountVM.setSwitchListener(new SwitchAccountVM.SwitchListener() {
            @Override
            public void onSwitchAccount(int accountType, Params params) {
                // A switch from the switch-account view model both navigates and notifies
                // onAccountTypeSwitched, while requests arriving as event 3030 only navigate.
                openBrandEntry(accountType, params);
                onAccountTypeSwitched(accountType);
            }
        });
    }

    protected SwitchAccountVM createSwitchAccountVM() {
        return new SwitchAccountVM(getBrandLoginType());
    }

    @Subscribe(eventID = 3030, on = 0)
    private void onSwitchAccountRequested(Params params) {
        // The account type comes from key 5053 and defaults to 0 when absent.
        int accountType = params.get(5053, 0);
        openBrandEntry(accountType, params);
    }

    protected void openBrandEntry(int accountType, Params params) {
        LoginEntryProvider entryProvider = BrandAdapter.getEntries();
        // Without a brand entry provider nothing navigates, and Check.d reports it.
        if (entryProvider != null) {
            entryProvider.navigate(getNavigator(), accountType, params);
        }else {
            Check.d(false);
        }
    }

    protected void onAccountTypeSwitched(int accountType) {

    }

    @VMAction(name = ACTION_PSW_INPUT_CHANGED_KEY, type = 14)
    private void onPswInputChanged(Editable s) {
        // Because && binds tighter than ||, the mode turns manual when there is no history, no
        // saved ticket, or the text matches neither the mask nor the ticket. For example, with a
        // saved ticket a field showing ******** stays in auto mode, while typing one more
        // character switches it. Nothing here switches back to auto.
        String password = StringUtil.ensureNotNull(s.toString());

        // 无登录历史或无保存的密码，或当前输入内容不等于MASKED_PASSWORD并且不等于之前保存的密码时，密码框变为手动输入。
        if (null == loginHistory
                || StringUtil.isEmpty(loginHistory.getTicketKey())
                || !StringUtil.equals(MASKED_PASSWORD, password)
                && !StringUtil.equals(loginHistory.getTicketKey(), password)) {
            loginMode = LoginMode.MANUAL_LOGIN_MANUAL_INPUT_PSW;
        }
    }

    @VMAction(name = ACTION_ACCOUNT_INPUT_CHANGED_KEY, type = 14)
    protected void onAccountInputChanged(Editable s) {
        String account = StringUtil.ensureNotNull(s.toString());

        // Compared case-insensitively. Any other account clears the password and drops the
        // history, so a later password edit counts as manual input.
        if (loginHistory == null || !account.equalsIgnoreCase(loginHistory.getAccount())) {
            secondInputText.set("");
            loginHistory = null;
        }
    }

    /**
     * 第一个输入框输入结束，存在第二个输入框时不应绑定此事件
     */
    @VMAction(name = FIRST_INPUT_DONE_KEY, type = 13)
    protected void onFirstInputDone() {
        // Only checks for misuse: a non-null secondInputText, which its field initializer sets,
        // makes Check.d report.
        if (secondInputText != null) {
            //避免编码误用
            Check.d(false, "通常只有一个输入框时才会让第一个输入框绑定Done事件");
        }
    }

    @VMAction(name = SECOND_INPUT_FOCUS_CHANGED_KEY, type = 8, autoKeyboard = true)
    protected void onSecondInputFocusChanged(View view, boolean hasFocus) {
        // Focusing the password field empties it, so the user starts from a blank field instead of
        // the masked text.
        if (hasFocus && secondInputText != null) {
            secondInputText.set("");
        }
    }

    @VMAction(name = SECOND_INPUT_CLICK_KEY, type = 1)
    protected void onSecondInputClicked() {
        if (secondInputText != null) {
            secondInputText.set("");
        }
    }

    /**
     * A null record clears both fields and hides the pull-down in one batch. A non-null record
     * fills the account and either applies the saved password or empties the password field.
     */
    protected void applyLoginRecord(AccountRecord record) {
        loginHistory = record;
        if (null == loginHistory) {
            Property.set(firstInputText, "").set(secondInputText, "")
                    .set(pulldownVisibility, View.GONE).done();
        } else {
            firstInputText.set(loginHistory.getAccount());

            if (!StringUtil.isEmpty(loginHistory.getTicketKey())) {
                applyAutoInputPsw();
            } else {
                secondInputText.set("");
            }
        }
    }

    protected void onRecordRemoved(AccountRecord toBeDeletedRecord) {
    }

    /**
     * Takes the account name from the record, so the record must be non-null.
     */
    protected String buildDeleteConfirmText(AccountRecord record) {
        return String.format("确定要删除账号%s?", record.getAccount());
    }

    @VMAction(name = PULL_DOWN_ACCOUNT_HISTORY_KEY, type = 1)
    protected void onPullDownHistory() {
    }

    @Override
    protected void onLoginFailed(int code, String msg, JSONObject responseData) {
        // Shows the form before the base handling, which may start a key-refresh retry and return
        // early.
        contentVisibility.set(View.VISIBLE);
        super.onLoginFailed(code, msg, responseData);
        // Switches on the code as received. A 133 that the base class turns into 101 after a key
        // refresh therefore leaves the password field as it is. When 101, 137, 139 or 140 arrives
        // directly, the field is cleared.
        switch (code) {
            case 101:
            case 137:
            case 139:
            case 140:
                if (secondInputText != null) {
                    secondInputText.set("");
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onLoginSucceeded(JSONObject data) {
        // Runs the handler chain first, then stores the current time under the manual-login key.
        super.onLoginSucceeded(data);
        //记录手动登录成功的时间。
        PersistedObjs.getInstance().putLong(MANUAL_LOGIN_SUC_TIMESTAMP_KEY, System.currentTimeMillis());
    }

    /**
     * 历史记录带有保存的密码时，切换为自动填入密码模式
     */
    private void applyAutoInputPsw() {
        // Called only when the record has a saved ticket; subclasses fill the password field in
        // applySavedPassword.
        loginMode = LoginMode.MANUAL_LOGIN_AUTO_INPUT_PSW;

        applySavedPassword();
    }

    /**
     * 历史记录带有保存的密码时调用
     */
    protected abstract void applySavedPassword();

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);

        // Runs after BaseLoginVM has chosen loginHistory, so the account field shows the passed-in
        // or last saved record; with no history, the pull-down arrow is hidden.
        if (!enterByBack) {
            // 填充用户输入框为登录记录。
            if (null != loginHistory) {// 存在登录历史
                firstInputText.set(loginHistory.getAccount());

                if (!StringUtil.isEmpty(loginHistory.getTicketKey())) {
                    applyAutoInputPsw();
                }

            } else {
                // 无任何历史登录记录
                // 隐藏下拉箭头
                pulldownVisibility.set(View.GONE);
            }
        } else {
            // 已登录时直接返回
            if (User.hasLogin()) {
                // A back entry while a user is already logged in leaves this screen at once.
                getNavigator().goBack(params);
            } else {
                // On return from AID selection with both an AID (5217) and a passport ST (5216),
                // the last login repeats with the same request parameters. The mask type comes
                // from 5215 and defaults to 2. If either value is empty, nothing happens.
                if (ChooseAidVM.class == fromClaz) {//来自选AID操作
                    int checkMaskType = Params.get(params, 5215, 2);
                    String existPassportSt = Params.get(params, 5216, null);
                    String existAid = Params.get(params, 5217, null);
                    if (!StringUtil.isEmpty(existAid) && !StringUtil.isEmpty(existPassportSt)) {//使用选定的AID和ST重新登录
                        BaseLoginParams loginParams = (BaseLoginParams) requestParams;
                        loginParams.setChoosedAidInfo(checkMaskType, existPassportSt, existAid);
                        beginLogin(accountType, loginParams);
                    }
                }
            }
        }
    }

    protected void cancelLoginIfNeeded(Params params) {
        // Cancels only when 5105 is not true and this is the bottom screen (stack size at most 1).
        // It then publishes event 3014 with the same params and reports error -100.
        if (!Params.get(params, 5105, false) && getNavigator().getVMStackSize() <=1 ) {
            publish(3014, params);

            LoginStat.reportLoginError(-100, "取消登录");
        }
    }

    @Override
    public void onLeaving(boolean backward, Params params) {
        // Only a backward leave can cancel, and the check runs before the base leaving logic.
        if (backward) {
            cancelLoginIfNeeded(params);
        }

        super.onLeaving(backward, params);
    }

    @VMAction(name = ACTION_HELP_CLICK_KEY, type = 1)
    protected void onHelpClick() {
        MessageBuilder.openSdkView("displayWebPage", getCustomerUrl(), null);

        // The default of -1 means no click statistic is sent.
        int bizId = getHelpBizId();
        if (bizId != -1) {
            Stat.biz(bizId).typeOfClick().commit();
        }
    }

    protected int getHelpBizId() {
        return -1;
    }

    protected String getCustomerUrl() {
        // Looked up from the account feature configuration on each help click.
        return SystemConfig.instance().get(AccountFeatureConfig.class).customerUrl;
    }

    /** 账号和密码输入框 */
    @VMProp(name = FIRST_INPUT_TEXT_KEY)
    protected TwoWayAccountText firstInputText = new TwoWayAccountText("");
    @VMProp(name = SECOND_INPUT_TEXT_KEY)
    protected ViewProperty.TwoWayText secondInputText = new ViewProperty.TwoWayText("");
    /**
     * Starts with no focus value (null) rather than false.
     */
    @VMProp(name = SECOND_INPUT_FOCUS_KEY)
    protected ViewProperty.Focus secondInputFocus = new ViewProperty.Focus((Boolean) null);
    /** 需要切换账号（分享账号）的时候使用 */
    @VMProp(name = SWITCH_ACCOUNT_VM_KEY)
    protected SwitchAccountVM switchAccountVM;

    /** 带有下拉历史登录记录的账号输入框和密码框 */
    public static final String FIRST_INPUT_TEXT_KEY = "firstInputText";
    public static final String SECOND_INPUT_TEXT_KEY = "secondInputText";
    public static final String SECOND_INPUT_FOCUS_KEY = "secondInputFocus";
    public static final String SECOND_BTN_VISIBILITY_KEY = "secondBtnVisibility";
    public static final String SWITCH_ACCOUNT_VM_KEY = "switchAccountVM";
    public static final String CONTENT_VISIBILITY_KEY = "contentVisibility";

    /**
     * Set visible again on every failed login.
     */
    @VMProp(name = CONTENT_VISIBILITY_KEY)
    protected ViewProperty.Visibility contentVisibility = new ViewProperty.Visibility(View.VISIBLE);
    /**
     * 第一个输入框的下拉按钮可见性
     */
    @VMProp(name = PULLDOWN_VISIBILITY_KEY)
    protected ViewProperty.Visibility pulldownVisibility = new ViewProperty.Visibility(
            View.VISIBLE);
    @VMProp(name = SECOND_BTN_VISIBILITY_KEY)
    protected ViewProperty.Visibility secondBtnVisibility = new ViewProperty.Visibility(View.GONE);
    /**
     * Read once from the system configuration in the constructor.
     */
    protected AccountFeedbackConfig feedbackConfig;
}
