/*
 * Base view model for brand account-and-password login screens. It validates input, chooses
 * between history-based and typed-credential login, and hands the params built by subclasses to
 * beginLogin. It counts password failures per account, and past a configured limit it disables the
 * form and blinks the forgot-password hint through the loginForgot property. License acceptance is
 * read from the bound view through Haltable and gates both login and brand entries. Page shows,
 * forgot clicks and remote login responses are reported to view statistics.
 */
package cn.uc.gamesdk.account.unified.brand.share.login;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.message.MessageBuilder;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.uc.baseVM.Haltable;
import cn.uc.gamesdk.account.unified.uc.baseVM.ManualLoginVM;
import cn.uc.gamesdk.account.unified.uc.config.ForgotPasswordConfig;
import cn.uc.gamesdk.account.unified.uc.stat.AccountViewFeature;
import cn.uc.gamesdk.account.unified.uc.stat.AccountViewStat;
import cn.uc.gamesdk.account.unified.support.InputValidator;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.recheck.RecheckStatHelper;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.net.NetWorkUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/**
 * 品牌平台登录数据模型
 */
public abstract class BrandLoginVM extends ManualLoginVM {

	public static final String LOGIN_FORGOT_KEY = "loginForgot";

	@VMProp(name = BrandLoginVM.LOGIN_FORGOT_KEY)
	protected Property<Boolean> loginForgotProperty = new Property<Boolean>();

	/**
	 * Counts failures for lastAccount. The count resets on success, on a change of account, and
	 * after the hint fires.
	 */
	private int failCount = 0;
	protected AccountViewFeature accountViewFeature = AccountViewFeature.NONE;
	private String lastAccount = "";

	public BrandLoginVM(INavigator context) {
		super(context);
		loginForgotProperty.setAutoReset(true);
	}

	/**
	 * The password field's done key follows the same path as the login button.
	 */
	@VMAction(name = "secondInputDoneKey", type = 13)
	protected void onSecondInputDone() {
		onMainButtonClick();
	}

	@VMAction(name = "actionMainBtnClick", type = 1)
	protected void onMainButtonClick() {
		if (!isUserAgreeLicense()) {
			// 用户未同意
			AppContextHelper.toast(BundleApp.getInstance()
					.getContext().getString(R.string.ac_label_license_tips));
			return;
		}
		// Focus leaves the password field before the network check, so it is released even when
		// the click stops there.
		secondInputFocus.set(Boolean.FALSE);
		if (!NetWorkUtil.isNetworkAvailable()) {
			AppContextHelper.toast("没有网络!");
			return;
		}
		String ac = firstInputText.get().toString();
		// Nothing further happens for an account the validator rejects.
		if (InputValidator.isValidAccount(getBrandLoginType(), ac)) {
			// Typing a different account restarts the failure count, so failures on one account
			// never add to another's count.
			if (!ac.equals(lastAccount)) {
				resetFailCount();
				lastAccount = ac;
			}
			String psw = secondInputText.get().toString();
			if (StringUtil.isEmpty(psw)) {
				AppContextHelper.toast("密码不能为空");
				return;
			}
			BaseLoginParams loginParam = null;
			// The eight-asterisk mask is what applySavedPassword puts in the field. If the mask is
			// unchanged and a history record exists, the saved credential is used instead of the
			// typed text. A mask with no history is checked like any typed password.
			if (loginHistory != null && "********".equals(psw)) {
				loginParam = buildLoginParamsFromHistory(loginHistory);
				loginMode = LoginMode.MANUAL_LOGIN_AUTO_INPUT_PSW;
			} else if (InputValidator.isValidPassword(getBrandLoginType(), psw)) {
				loginParam = buildLoginParams(ac, psw);
				loginMode = LoginMode.MANUAL_LOGIN_MANUAL_INPUT_PSW;
			} else {
				// A password the validator rejects stops the click here, with no report and no
				// login.
				return;
			}
			// 登录正式发起
			LoginStat.reportManualLogin(getBrandLoginType(), getAccountChannel());
			captchaPurpose = CaptchaPurpose.login;
			beginLogin(getBrandLoginType(), loginParam);
		}
	}

	@Override
	protected void applySavedPassword() {
		// The check avoids setting the field again when the mask is already shown.
		if (!"********".equals(secondInputText.get())) {
			secondInputText.set("********");
		}
	}

	@VMAction(name = "forgotPsd", type = 1)
	protected void onForgotPasswordClick() {
		MessageBuilder.openSdkView("forget_pwd", null);
		reportForgotView();
	}

	private void resetFailCount() {
		failCount = 0;
	}

	@Override
	public boolean onLoaded(String fieldName, boolean isFieldSucc, RemoteResponse<JSONObject> data) {
		// The parent's result is returned unchanged. Response stats are only an extra step for the
		// remoteLoginResponse field.
		boolean dropped = super.onLoaded(fieldName, isFieldSucc, data);
		if ("remoteLoginResponse".equals(fieldName)) {
			reportRemoteResponse(data);
		}
		return dropped;
	}

	@Override
	protected void onLoginSucceeded(JSONObject loginData) {
		super.onLoginSucceeded(loginData);
		resetFailCount();
	}

	@Override
	protected void onLoginFailed(int errorCode, String msgForPrompt, JSONObject dataForUser) {
		// 登录失败
		setDisabled(false);
		ForgotPasswordConfig config = SystemConfig.instance().get(ForgotPasswordConfig.class);
		switch (errorCode) {
		case 101:
		case 102:
			failCount++;
			// Fires at one more than the configured count. With getFaildTimes of 3, the fourth
			// failure with code 101 or 102 disables the form, shows the message, blinks the forgot
			// hint and restarts the count. Other codes leave the count untouched.
			if (failCount >= config.getFaildTimes() + 1) {
				setDisabled(true);
				AppContextHelper.toast(config.getMessage());
				loginForgotProperty.set(Boolean.TRUE);
				resetFailCount();
			}
			break;
		default:
			break;
		}
		// The parent's failure handling runs after the count has been updated.
		super.onLoginFailed(errorCode, msgForPrompt, dataForUser);
	}

	@Override
	public void onEntering(boolean fromBack, Class klass, Params params) {
		super.onEntering(fromBack, klass, params);
		// 设置数据回收统计信息
		RecheckStatHelper.instance().setUI(2);
		RecheckStatHelper.instance().setView(accountViewFeature.code());
		String ac = "";
		boolean registOk = false;
		if (params != null) {
			// An account passed under key 5057 fills the account field and clears the password.
			// Key 5042 marks arrival from a successful registration.
			ac = params.get(5057, "");
			if (StringUtil.isNotEmpty(ac)) {
				firstInputText.set(ac);
				secondInputText.set("");
			}
			registOk = params.get(5042, Boolean.FALSE);
		}
		// Returning to the page re-syncs the license state from the view instead of reporting a
		// page show.
		if (fromBack) {
			notifyUserLicenseState();
		} else if (!registOk) {
			// 非后退进入且不是注册成功跳转时，上报页面展示
			reportEnterView();
		}
	}

	@Override
	protected void onAccountTypeSwitched(int loginType) {
		AccountViewStat.commitSelectAccountClick(2, accountViewFeature, loginType);
	}

	protected void reportEnterView() {
		AccountViewStat.commitBizShow(2, accountViewFeature);
	}

	protected void reportForgotView() {
		AccountViewStat.commitSelectClick(accountViewFeature);
	}

	protected int getStatBizId() {
		return AccountViewStat.getSubmitBizId(2, accountViewFeature);
	}

	protected void reportRemoteResponse(RemoteResponse<JSONObject> data) {
		int bizId = getStatBizId();
		// Only a positive biz id is reported; zero or a negative id skips the stat.
		if (bizId > 0) {
			RemoteResponse.stat(data, bizId).commit();
		}
	}

	private void unusedHook() {
	}

	protected abstract BaseLoginParams buildLoginParams(String account, String psw);

	protected abstract BaseLoginParams buildLoginParamsFromHistory(AccountRecord history);

	protected abstract String getAccountChannel();

	/**
	 * 用户未同意协议时拦截品牌入口跳转
	 */
	@Override
	protected void openBrandEntry(int accountType, Params data) {
		// Types 0 and 3 go through even without license agreement, and every other type needs it.
		if(accountType != 0 && accountType != 3
				&& !isUserAgreeLicense()) {
			// 用户未同意
			AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
		} else {
			super.openBrandEntry(accountType, data);
		}
	}

	/**
	 * 查询用户是否同意用户协议
	 *
	 * @return true: 已同意协议 ,false: 未同意用户协议
	 */
	public boolean isUserAgreeLicense() {
		boolean isAgree = false;
		// Without a Haltable view, the user counts as not agreed, so both login and brand entries
		// are blocked.
		if (getNavigableView() instanceof Haltable) {
			isAgree = ((Haltable) getNavigableView()).isHalted();
		}
		return isAgree;
	}

	/**
	 * 通知并同步用户用户协议同意状态
	 */
	public void notifyUserLicenseState() {
		if (getNavigableView() instanceof Haltable) {
			((Haltable) getNavigableView()).resume();
		}
	}
}
