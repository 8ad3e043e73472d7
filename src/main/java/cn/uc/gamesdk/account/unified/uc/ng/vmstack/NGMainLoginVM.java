/*
 * Abstract login-screen view model that builds the login tabs, the SMS-code login and the
 * third-party login bar, then feeds every attempt into the login flow inherited from JY_WMLoginVM.
 * The constructor registers this object as requester on the tab manager, the SMS proxy, the brand
 * wrapper and the third-party view model, so user actions in any of them come back through
 * request() or the SmsCodeHandler methods. request() checks the license, then either calls
 * beginLogin after a network check or hands off to a lazily built third-party handler. Results
 * return through onLoginFailed and onLoginSucceeded, which also notify the SMS proxy when the last
 * network-checked login was a PHONE login.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import android.view.View;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.ServiceNames;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.stragety.PhoneLogin;
import cn.uc.gamesdk.account.unified.message.MessageBuilder;
import cn.uc.gamesdk.account.unified.model.AccquireSMSCodeParams;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.uc.baseVM.AccountLoadingVM;
import cn.uc.gamesdk.account.unified.uc.chooseaid.ChooseAidVM;
import cn.uc.gamesdk.account.unified.uc.ng.listener.LoginConfig;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginEntry;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginRequester;
import cn.uc.gamesdk.account.unified.uc.ng.login.SmsCodeHandler;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.LoginMethodView;
import cn.uc.gamesdk.account.unified.uc.ng.view.NGMainLoginView;
import cn.uc.gamesdk.account.unified.uc.ng.view.OnLoginSelectListener;
import cn.uc.gamesdk.account.unified.uc.ng.view.widget.thirdloginbar.ThirdLoginItemsBar;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.LoginMethodManager;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.LoginRequestWrapper;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.SmsCodeRequestProxy;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.ThirdLoginViewModel;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.net.NetWorkUtil;

import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

/**
 * Subclasses decide which tabs exist and which one opens first, through getLoginFromList and
 * getDefaultLoginFrom.
 */
@VMView(view = NGMainLoginView.class)
public abstract class NGMainLoginVM extends JY_WMLoginVM
		implements LoginConfig, LoginEntry, LoginRequester, LoginFrom.LoginTypeCodes, SmsCodeHandler {
	public static final String ACTION_LOGIN_CODE_CLICK = "NGMAIN_LOGIN_ACTION_LOGIN_CODE_CLICK";
	public static final String ACTION_FORGOT_BTN_CLICK = "NGMAIN_LOGIN_ACTION_FORGOT_BTN_CLICK";

    public static final String ACTION_CLOSE_BTN_CLICK = "NGMAIN_LOGIN_ACTION_CLOSE_BTN_CLICK";

	public static final String ACTION_CLOSE_BTN_VISIBILITY = "NGMAIN_LOGIN_ACTION_CLOSE_BTN_VISIBILITY";

	/**
	 * Filled by loadPropertyData under the name "ngSmsCodeRespnose". That exact spelling is also
	 * used in startRequestSmsCode and onLoaded, so the three must change together.
	 */
	@VMProp(load = 16, name="ngSmsCodeRespnose", dataSource = AccountLoadingVM.LoadingDataSource.class)
	private final Property<RemoteResponse<JSONObject>> smsCodeResponse = new Property<>();

	/**
	 * Starts hidden. onEntered shows it only when isStackTopLogin is true.
	 */
	@VMProp(name = ACTION_CLOSE_BTN_VISIBILITY)
	protected ViewProperty.Visibility closeButtonVisibility = new ViewProperty.Visibility(View.GONE);

	/** 用户在默认弹窗Tab之间的反馈和选择 */
	protected final LoginMethodManager loginTabs = new LoginMethodManager();
	/** 第三方登陆VM */
	protected final ThirdLoginViewModel thirdLoginViewModel;
	/** 处理第三方登陆后的请求信息 */
	private ThirdLoginViewModel.LoginRequestHandler thirdLoginRequester;

	/**
	 * Created lazily by getLoginViewController and reused after that.
	 */
	private PullUpCallback loginViewController;
	/**
	 * Written only in loginWithNetworkCheck after the network check passes, and null before the
	 * first such login. The failure and success handlers read it to decide whether the SMS proxy
	 * is told.
	 */
	private LoginFrom currentLoginFrom;

	private SmsCodeRequestProxy smsLoginViewModel;

	private LoginRequestWrapper brandLoginViewModel;

	/**
	 * Field initializers run after super(navigator) returns, so loginTabs already exists here. The
	 * SMS proxy is the tab manager's request handler and the brand wrapper is its action handler.
	 */
	public NGMainLoginVM(INavigator navigator) {
		super(navigator);
		loginTabs.setLoginRequester(this);

		smsLoginViewModel = new SmsCodeRequestProxy(this, this);
		loginTabs.setRequest(smsLoginViewModel);

		brandLoginViewModel = new LoginRequestWrapper(this, this);
		loginTabs.setAction(brandLoginViewModel);

		thirdLoginViewModel = new ThirdLoginViewModel(getContext());
		thirdLoginViewModel.setLoginRequester(this);
	}
	
    @VMAction(name = ACTION_CLOSE_BTN_CLICK, type = 1)
    private void onCloseButtonClick(){
        getNavigator().goBack(null);
    }

	/**
	 * Always true, but goBack only acts when isStackTopLogin holds.
	 */
	@Override
	public boolean canGoBack() {
		return true;
	}

	/**
	 * When the check fails, the call does nothing, so a back press is ignored, for example when
	 * this is the only navigable on the stack.
	 */
	@Override
	public void goBack(Params params) {
		if (isStackTopLogin()) {
			getNavigator().goBack(null);
			return;
        }
	}

	/**
	 * True only when the stack holds at least two navigables and the top one is a history-login,
	 * choose-aid or main-login VM. A stack of size 1 gives false.
	 */
	protected boolean isStackTopLogin() {
		Stack<INavigable> stack = getNavigator().allNavigables();
		if (stack != null && stack.size() > 1) {
			INavigable peek = stack.peek();
			if (peek instanceof NGHistoryLoginVM
					|| peek instanceof ChooseAidVM
					|| peek instanceof NGMainLoginVM)
				return true;
		}
		return false;
	}

	@VMAction(name = ACTION_FORGOT_BTN_CLICK, type = 1)
	private void onForgotButtonClick() {
		MessageBuilder.openSdkView("displayWebPage", getCustomerUrl(), null);
	}

	@VMAction(name = ACTION_LOGIN_CODE_CLICK, type = 1)
	private void onLoginCodeClick() {
		// The statistic carries the ordinal of the selected tab's LoginFrom before the code-login
		// screen is pushed.
		LoginStatLogger.logLoginCodeButton("2101", getCurrentLoginFrom().ordinal());
		getNavigator().goForward(LoginCodeLoginVM.class, null, false);
	}

	@Override
	protected int getBrandLoginType() {
		// The brand login account type follows whichever tab is selected now.
		return LoginFrom.toAccountType(getCurrentLoginFrom());
	}

	protected abstract List<LoginFrom> getLoginFromList();

	protected abstract LoginFrom getDefaultLoginFrom();

	protected LoginFrom getCurrentLoginFrom(){
		// loginTabs is null only while the superclass constructor runs, before field initializers;
		// calls in that window get the subclass default.
		return loginTabs == null? getDefaultLoginFrom() : loginTabs.getLoginFrom();
	}
	
	protected PullUpCallback getLoginViewController() {
		if (loginViewController == null) {
			loginViewController = new PullUpCallback() {
				NGMainLoginView getNavigableMainView() {
					// The cast relies on the navigable view being the NGMainLoginView declared in
					// @VMView.
					return (NGMainLoginView) getNavigableView();
				}

				@Override
				public void setViews(List<LoginMethodView> methodViews) {
					getNavigableMainView().setLoginMethods(methodViews);
				}

				@Override
				public void bindView(View view) {
					getNavigableMainView().removeView(view);
				}

				@Override
				public void unbindView(View view) {
					getNavigableMainView().addView(view);
				}

				@Override
				public void setState(int state) {
					getNavigableMainView().setCurrentPage(state);
				}

				@Override
				public void attachView(View view) {
					getNavigableMainView().setThirdLoginBar(view);
				}

				@Override
				public void setViewListener(OnLoginSelectListener listener) {
					getNavigableMainView().setOnLoginSelectListener(listener);
				}

				@Override
				public boolean isReady() {
					// isUserAgreeLicense reads this, so the view's license state gates request()
					// and loginByBrand.
					return getNavigableMainView().isLicenseAccepted();
				}
			};
		}
		return loginViewController;
	}

	@Override
	public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
		super.onEntering(enterByBack, fromClaz, params);
		// Tabs and the third-party bar are built only on forward entry; returning by back keeps
		// the views already built.
		if (!enterByBack) {
			setupLoginTabs();
			addThirdLoginBar();
		}
	}

	@Override
	public void onEntered(boolean enterByBack, Params params) {
		super.onEntered(enterByBack, params);
		if (isStackTopLogin()) {
			closeButtonVisibility.set(View.VISIBLE);
		} else {
			closeButtonVisibility.set(View.GONE);
		}
		// Stored in a static statistics field on every entry, including entry by back.
		LoginStatistics.loginFrom = loginTabs.getLoginFrom();
		// 5013: initial account type, 5007: initial account
		if (params != null && params.containsKey(5013)
				&& params.containsKey(5007)) {
			int currentType = (int) params.get(5013);
			String account  = (String) params.get(5007);
			LoginFrom curFrom = LoginFrom.toSupportLoginFrom(currentType);
			// An unsupported type maps to INVAILD and is ignored. Otherwise the tab manager is
			// selected with the prefilled account, and the pager moves to the same position.
			if (curFrom != LoginFrom.INVAILD) {
				int position = loginTabs.indexOfMethodView(curFrom);
				loginTabs.select(position, account);
				getLoginViewController().setState(position);
			}
		}
	}

	@Override
	public boolean isUserAgreeLicense() {
		return getLoginViewController().isReady();
	}

	@Override
	public void startRequestSmsCode(String userName, String areaCode, SmsCallback listener) {
		// The inherited serviceName and requestParams are set before the load starts. The response
		// reaches the SMS proxy through onLoaded, not through listener.
		serviceName = ServiceNames.SEND_SMS_CODE;
		requestParams = AccquireSMSCodeParams.from(userName, areaCode);
		loadPropertyData("ngSmsCodeRespnose");
	}

	@Override
	public boolean onLoaded(String propertyName, boolean isSuccess, RemoteResponse<JSONObject> newValue) {
		// The superclass handles the response first and its return value is passed back unchanged.
		// Both SMS-code and remote-login responses are then forwarded to the SMS proxy.
		boolean isYunhe = super.onLoaded(propertyName, isSuccess, newValue);
		if("ngSmsCodeRespnose".equals(propertyName)) {
			if(smsLoginViewModel != null)
				smsLoginViewModel.onPropertyChanged(propertyName, isSuccess, newValue);
		} else if("remoteLoginResponse".equals(propertyName) && smsLoginViewModel != null) {
			smsLoginViewModel.onPropertyChanged(propertyName, isSuccess, newValue);
		}
		return isYunhe;
	}

	@Override
	public void startVerifySmsCode(String userName, String smsCode, String areaCode, SmsCallback listener) {
		// Verifying an SMS code is always a PHONE login in manual-input mode with the login
		// captcha purpose. It calls loginWithNetworkCheck directly, without the license check in
		// request().
		PhoneLogin.LoginParam loginParams = PhoneLogin.LoginParam.fromSMSCode(userName, smsCode, areaCode);
		loginMode = LoginMode.MANUAL_LOGIN_MANUAL_INPUT_PSW;
		captchaPurpose = CaptchaPurpose.login;
		LoginFrom from = LoginFrom.PHONE;
		loginParams.setLoginFrom(from);
		int accountType = LoginFrom.toAccountType(from);
		loginWithNetworkCheck(from, accountType, loginParams);
	}

	@Override
	public void request(LoginFrom from, BaseLoginParams params){
		// Every source except FORGET_PASSWD is stopped with a toast while the license is not
		// accepted. This runs before a null from is resolved, so a null from is also stopped.
		if (!isUserAgreeLicense() && from != LoginFrom.FORGET_PASSWD) {
			AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
            return;
        }

		// A null from means the selected tab. Null params are passed on as null.
		if(from == null)
			from = getCurrentLoginFrom();
		if(params != null)
			params.setLoginFrom(from);
		int accountType = LoginFrom.toAccountType(from);
		// Reported before dispatch, so an attempt is counted even when the network check then
		// fails.
		LoginStat.reportManualLogin(accountType, from.statAccoutType);

		// NG_PULL_UP_SILENT goes straight to the network-checked login whatever its loginType.
		// Types 1 and 6 do the same, and type 2 goes to a third-party handler created once and
		// reused. Any other type does nothing after the statistic.
		if(from == LoginFrom.NG_PULL_UP_SILENT)
			loginWithNetworkCheck(from, accountType, params);
		else switch (from.loginType) {
			case 1:
			case 6:
				loginWithNetworkCheck(from, accountType, params);
				break;
			case 2:
				if(thirdLoginRequester == null)
					thirdLoginRequester = new ThirdLoginViewModel.LoginRequestHandler(this);
				thirdLoginRequester.request(from, params);
				break;
			default:
				break;
		}
	}

	private void loginWithNetworkCheck(LoginFrom from, int accountType, BaseLoginParams params) {
		// When offline, currentLoginFrom is not updated. The -3 failure is therefore routed by the
		// from left by the previous attempt: if that was PHONE, the SMS proxy receives it.
		if(!NetWorkUtil.isNetworkAvailable()) {
			AppContextHelper.toast("没有网络!");
			onLoginFailed(-3, "没有网络", null);
			return;
		}
		this.currentLoginFrom = from;
		beginLogin(accountType, params);
	}

	@Override
	protected void onLoginFailed(int errorCode, String errorDesc, JSONObject response) {
		// Only PHONE logins pass the error to the SMS proxy, and this happens before the
		// superclass handles the failure.
		if(LoginFrom.PHONE == currentLoginFrom && smsLoginViewModel != null) {
			smsLoginViewModel.onErrorCode(errorCode, errorDesc, response);
		}
		// The failure statistics are recorded by JY_WMLoginVM.
		super.onLoginFailed(errorCode, errorDesc, response);
	}

	@Override
	protected void onLoginSucceeded(JSONObject response) {
		// The success statistics and trace are recorded by JY_WMLoginVM.
		handleLoginResponse(response);
	}

	private void handleLoginResponse(JSONObject response) {
		if(LoginFrom.PHONE == currentLoginFrom && smsLoginViewModel != null) {
			// The SMS proxy learns of success before the superclass success handling runs.
			smsLoginViewModel.notifyVerifySuccess();
		}
		BaseLoginParams loginParams = (BaseLoginParams) this.requestParams;
		super.onLoginSucceeded(response);
	}

	private void addThirdLoginBar() {
		ThirdLoginItemsBar view = thirdLoginViewModel.getItemsBar();
		getLoginViewController().attachView(view);
	}

	private void setupLoginTabs() {
		List<LoginFrom> loginFromList = getLoginFromList();
		// The list's toString text serves as both the description suffix and the extra of the
		// chain record.
		String loginMessage = loginFromList.toString();
		NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_UI).action(NGAccountChain.AC.SHOW)
				.key("show_login_tabs").desc("初始化登录Tab：" + loginMessage).extra(loginMessage).commit();
		List<LoginMethodView> methodViews = loginTabs.createMethodViews(getContext(), loginFromList);
		getLoginViewController().setViewListener(new OnLoginSelectListener() {
			@Override
			public void onLoginSelected(int position) {
				// Each page change updates the tab manager first, so getCurrentLoginFrom then
				// returns the new tab for the third-party view model.
				loginTabs.select(position);
				thirdLoginViewModel.recordLoginFrom(getCurrentLoginFrom());
			}
		});
		getLoginViewController().setViews(methodViews);
		// The pager gives no selection callback for the first page, so the default tab is
		// selected here.
		loginTabs.select(Math.max(0, loginTabs.indexOfMethodView(getDefaultLoginFrom())));
		thirdLoginViewModel.recordLoginFrom(getCurrentLoginFrom());
	}

	@Override
	public void loginByBrand(LoginResultCallback resultCallback) {
		// Shows the license toast when the license is not accepted. In both cases nothing else
		// happens here and resultCallback is not called.
		if (!isUserAgreeLicense()) {
			AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
		}
	}

}
