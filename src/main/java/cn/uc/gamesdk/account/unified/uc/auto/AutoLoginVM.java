/*
 * Drives automatic login from the stored login history. onEntering builds request params from the
 * history record, shows a brand advert or a loading indicator, publishes the prompt bubble and
 * starts the request through beginLogin. Results come back through onPreLoginResult,
 * onLoginSucceeded and onLoginFailed, which record stats and, on failure, move to the manual login
 * page. The shared switchingAccount flag, set when the user switches account mid-request, makes
 * the next result callback be discarded. Returning to this VM resumes the request with a chosen
 * aid or a captcha, and silentLogin skips the view, advert, prompt and manual-page navigation.
 */
package cn.uc.gamesdk.account.unified.uc.auto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.view.BrandView;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.share.login.BrandLoginTipProvider;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.StHistory;
import cn.uc.gamesdk.account.unified.login.model.proxy.ServiceTicketProxy;
import cn.uc.gamesdk.account.unified.login.model.a.SimpleTokenRecord;
import cn.uc.gamesdk.account.unified.login.model.a.TokenAccountRecord;
import cn.uc.gamesdk.account.unified.login.stragety.PhoneLogin;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.uc.baseVM.BaseLoginVM;
import cn.uc.gamesdk.account.unified.uc.chooseaid.ChooseAidVM;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.LoginResponseContext;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.account.unified.ui.AccountHintProvider;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.ClientExtraInfo;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.lib.recheck.RecheckFacade;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/**
 * 自动登录VM，支持云游戏
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
@VMAlias(name = "AutoLogin")
public class AutoLoginVM extends BaseLoginVM {

	public static final String PROP_ADV_PICTURE = "propAdvPicture";
	/** 登录广告图片 */
	@VMProp(name = PROP_ADV_PICTURE)
	private final ViewProperty.ImageDrawable advPicture = new ViewProperty.ImageDrawable((Drawable) null);

	// Setting this to GONE makes AutoLoginView reveal the advert container and play its entrance
	// animation; VISIBLE hides the container behind the loading indicator.
	public static final String PROP_BIG_LOADING_VISIBILITY = "propBigLoadingVisibility";
	/** 登录界面Loading的可见性 */
	@VMProp(name = PROP_BIG_LOADING_VISIBILITY)
	private final ViewProperty.Visibility loadingVisibility2 = new ViewProperty.Visibility(View.GONE);

	/** 广告点击事件 */
	public static final String ACT_CLICK_ADV_PICTURE = "actCLICK_ADV_PICTURE";

	/**
	 * 登录结果的处理类
	 */
	protected AuthHandler loginResult;

	// Starts from the account type of the last recorded login; onEntering may override it from
	// param 5013.
	public AutoLoginVM(INavigator navigator) {
		super(navigator);
		//使用上次登录类型
		this.accountType = LoginRecordManager.getInstance().getAccountType();
		this.loginMode = LoginMode.AUTO_LOGIN;
	}

	// Silent login has no view, so this flags a debug check and returns null.
	public View createView(Context context) {
		if (silentLogin) {
			Check.d(false, "静默登录下不应该调用createView");
			return null;
		}
		return new AutoLoginView(context);
	}

	/**
	 * 获取当前登录类型
	 */
	@Override
	protected int getBrandLoginType() {
		return this.accountType;
	}

	// Keeps the handler so that a captcha cancelled on return can be failed with code -11 through
	// it.
	@Override
	protected AuthHandler buildLoginChain(JSONObject loginParams) {
		loginResult = super.buildLoginChain(loginParams);
		return loginResult;
	}

	// Carries the start time stamped in onEntering into every response context.
	@Override
	protected LoginResponseContext createResponseContext(JSONObject loginParams) {
		LoginResponseContext responseCtx = super.createResponseContext(loginParams);
		responseCtx.setLoginStartTime(loginStartTime);
		return responseCtx;
	}

	// After the base handling, the inherited loadingVisibility is set visible whatever the result.
	@Override
	public boolean onLoaded(String propertyName, boolean suc, RemoteResponse<JSONObject> data) {
		boolean handled = super.onLoaded(propertyName, suc, data);
		loadingVisibility.set(View.VISIBLE);

		return handled;
	}

	// Once an advert image is on screen, loading changes from the base class are dropped so the
	// advert stays uncovered.
	@Override
	protected void applyLoadingVisibility(Integer visibility) {
		//已经显示了广告时不显示大菊花
		if (!advShown) {
			super.applyLoadingVisibility(visibility);
		}
	}

	// Forwards an advert picture tap only when a controller was passed in and reports itself
	// available.
	@VMAction(name = ACT_CLICK_ADV_PICTURE, type = 1)
	protected void retryAfterKeyUpdate() {
		if (advController != null && advController.isAvailable()) {
			advController.onAdvClick();
		}
	}

	public static final String ACTION_CLICK_ADV_BACK = "actionClickAdvBack";
	@VMAction(name = ACTION_CLICK_ADV_BACK, type = 1)
	protected void onClickAdvBack() {
		if (advController != null && advController.isAvailable()) {
			advController.onBackClick();
		}
	}

	// Runs on event 3017. It marks the in-flight result to be ignored, stops each loading stage
	// whose response is still null, and opens the manual login page carrying the current ticket,
	// aid and mobile.
	@Subscribe(eventID = 3017, on = 0)
	private void onSwitchAccount() {
		if (silentLogin) {
			Check.d(false, "静默登录不会收到ACCOUNT_SWITCH_USER事件");
			return;
		}

		switchingAccount = true;
		LoginStatistics.report(2, "0", "主动切换帐号");
		LoginStat.reportLoginError(-100, "");
		UCLog.debug("", "Switch", "Received switch account event.",
				BundleApp.getInstance().getPackageSimpleName());
		RemoteResponse<JSONObject> remoteLogin = (RemoteResponse<JSONObject>) loginResponse.get();
		// A null response is treated as outstanding: its loading is stopped under that name, and
		// for the login request any recheck task is cancelled too.
		if (remoteLogin == null) {
			RecheckFacade.cancelRecheckTask(true);
			stopLoading("remoteLoginResponse");
		}
		
		RemoteResponse<JSONObject> remotePreLogin = (RemoteResponse<JSONObject>) preLoginResponse.get();
		if (remotePreLogin == null) {
			stopLoading("remotePreLoginResponse");
		}
		
		RemoteResponse<JSONObject> remoteCommon = (RemoteResponse<JSONObject>) commonResponse.get();
		if (remoteCommon == null) {
			stopLoading("remoteCommonResponse");
		}

		Params manualParams = Params.obtain();
		// 凭证自动登录时passportSt为空（只有选择aid后才设置），用本次登录持有的ST
		manualParams.put(5216, loginParams.passportSt != null ? loginParams.passportSt : loginParams.serviceTicket);
		manualParams.put(5221, loginParams.aid);
		if(loginParams instanceof UCLogin.LoginParam){
			manualParams.put(5218, ((UCLogin.LoginParam) loginParams).getMobile());
		}
		// The back path of onEntering checks key 5220 together with a ChooseAidVM origin.
		manualParams.put(5220, true);

		// goForward is passed false here but true in onLoginFailed, and getManualVMClass receives
		// false for a user switch.
		getNavigator().goForward(getManualVMClass(false), manualParams, false);
	}

	// Builds params from loginHistory for the current brand type. It returns null when the record
	// is not a type buildRequestParams handles, after a debug check and a log line.
	protected BaseLoginParams buildLoginParams(boolean silentLogin) {
		int brandLoginType = getBrandLoginType();

		BaseLoginParams params = buildRequestParams(brandLoginType, loginHistory);

		Check.mustNotNull(params, "AccountType:"+ brandLoginType + ",mCurrentRecord:"+ loginHistory);
		if (params == null) {// 为了避免空指针
			Check.d(false, "UCController判断是否能自动登录的逻辑出错,见它的onRequestLoginInner");
			UCLog.debug("gamecenter", "", "" + getBrandLoginType(), BundleApp.getInstance().getPackageSimpleName());
		} else {
			params.silent = silentLogin;
			UCLog.debug("gamecenter", "",
					"" + params.toJsonObject().toString(), BundleApp.getInstance()
							.getPackageSimpleName());
		}
		return params;
	}

	// Picks the conversion by record class: brand history goes through the brand login model, and
	// the two token record types go through UCLogin.LoginParam. A null record or any other class
	// yields null, because instanceof is false for null.
	public static BaseLoginParams buildRequestParams(int loginType,	AccountRecord currentRecord) {
		BaseLoginParams params = null;
		if (currentRecord instanceof AccountLoginHistory) {
			params = BrandAdapter.getLoginModel().toLoginParams((AccountLoginHistory) currentRecord);
		} else if (currentRecord instanceof SimpleTokenRecord) {
			params = UCLogin.LoginParam.from((SimpleTokenRecord) currentRecord);
		} else if (currentRecord instanceof TokenAccountRecord) {
			params = UCLogin.LoginParam.from((TokenAccountRecord) currentRecord);
		}
		return params;
	}

	// Cloud games use only the brand UI hint. Otherwise the brand tip provider goes first, and the
	// brand UI hint is the fallback when the provider returns empty; for example, "" from the
	// provider on a normal game leads to the default hint.
	private CharSequence buildPromptText(int brandLoginType, BaseLoginParams params) {
		CharSequence promptText;
		if(GameData.instance().isCloudGame()){
			promptText = buildDefaultPromptText(brandLoginType, params);
		} else {
			promptText = promptProvider.getHint(brandLoginType, params);
			if (TextUtils.isEmpty(promptText)) {// 没有定制或者失败了就显示默认的
				promptText = buildDefaultPromptText(brandLoginType, params);
			}
		}
		// 没有可用的提示时返回空串, 调用方直接toString
		return promptText == null ? "" : promptText;
	}

	// Returns null when no brand UI is registered.
	private CharSequence buildDefaultPromptText(int brandLoginType, BaseLoginParams params) {
		CharSequence promptText = null;
		AccountHintProvider tipBuilder = BrandAdapter.getBrandUi();
		if (tipBuilder != null) {
			promptText = tipBuilder.getHint(brandLoginType, params);
		}
		return promptText;
	}

	// Resolves the manual login page for the current brand type, and autoLoginFailed lets the
	// entry choose a page for the failure case. It returns null in silent mode.
	private Class<? extends INavigable> getManualVMClass(boolean autoLoginFailed) {
		Class<? extends INavigable> vmClass = null;
		if (silentLogin) {
			Check.d(false, "静默登录不应该调用getManualVM方法");
		} else {
			vmClass = BrandAdapter.getLoginEntry().resolvePage(getBrandLoginType(),autoLoginFailed);
		}
		return vmClass;
	}

	// A result that arrives while switching account is swallowed and only clears the flag.
	// Otherwise, after the base handling, a non-silent success persists the success time and the
	// CSID under the two keys below.
	@Override
	protected void onLoginSucceeded(JSONObject loginParams) {
		if (switchingAccount) {
			switchingAccount = false;
		} else {
			super.onLoginSucceeded(loginParams);
			if(!silentLogin){
				LoginStatistics.report(1, null, null);
				NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_NET)
						.action(NGAccountChain.AC.RESPONSE)
						.node("auto_login_request_success")
						.desc("自动登录Http请求成功")
						.commit();
				
				PersistedObjs.getInstance().putLong(AUTO_LOGIN_SUC_TIMESTAMP_KEY, System.currentTimeMillis());
				PersistedObjs.getInstance().putString(CSID_AUTOLOGIN_SUC_KEY, ClientExtraInfo.getCSID());
			}
		}
	}

	// Non-silent failures record stats, jump to the manual page (except for cloud games), run the
	// base failure handling and then publish event 3016. A failure during an account switch only
	// clears the flag, and a silent failure runs nothing here.
	@Override
	protected void onLoginFailed(int errCode, String errMsg, JSONObject loginParams) {
		if (switchingAccount) {
			switchingAccount = false;
		} else if(!silentLogin){
			LoginStatistics.report(0, String.valueOf(errCode), errMsg);
			NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_NET)
					.action(NGAccountChain.AC.RESPONSE)
					.node("auto_login_request_fail")
					.desc("自动登录Http请求失败")
					.commit();
			
			if (!GameData.instance().isCloudGame()) {
				NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_CTRL)
						.action(NGAccountChain.AC.JUDGE)
						.node("jump_manual_when_auto_fail")
						.desc("自动登录失败，转到手动登录")
						.commit();
				getNavigator().goForward(getManualVMClass(true), null, true);
			}

			super.onLoginFailed(errCode, errMsg, loginParams);
			// 通知自动登陆失败
			publish(3016, null);
		}
		
	}

	private static final String AUTO_LOGIN_SUC_TIMESTAMP_KEY = "autoLoginSucTimestamp";
	private static final String CSID_AUTOLOGIN_SUC_KEY = "csid_autologin_suc";

	/**
	 * 是否静默登录。
	 */
	private boolean silentLogin;
	// Set when an advert image was shown on entry; from then on it blocks the base loading
	// visibility changes.
	private boolean advShown;
	// Advert source passed in param 5021; null when none was given.
	private BrandView advController;
	// Params built on forward entry, reused to rebuild the prompt when the aid choice comes back
	// empty.
	private BaseLoginParams currentLoginParams;
	private final AccountHintProvider promptProvider = new BrandLoginTipProvider();
	/** 正在切换帐号时忽略登录结果 */
	private boolean switchingAccount = false;
	
	// Stamped on forward entry and copied into each response context.
	private long loginStartTime;
	/**
	 * @param enterByBack 按返回键进入
	 * @param fromClaz 前一个VM的class类型
	 * @param params 传递的参数集合（类似于for this VM）
	 */
	@Override
	public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
		super.onEntering(enterByBack, fromClaz, params);

		// Forward entry starts a fresh auto login; the else branch handles coming back from a
		// pushed page.
		if (!enterByBack) {
			loginStartTime = System.currentTimeMillis();
			Check.d(loginHistory != null, "mCurrentRecord为null,自动登录的前提是必须有登录历史");
			// 初始化必要的参数
			int accountType = (Integer) Params.get(params, 5013, -1);
			if (accountType != -1) {
				this.accountType = accountType;
			}
			this.silentLogin = (Boolean) Params.get(params, 5104, false);

			currentLoginParams = buildLoginParams(silentLogin);

			if (!silentLogin) {
				LoginStat.reportAutoLogin(this.accountType);

				advController = (BrandView) Params.get(params, 5021, null);
				Drawable advImage;
				// The advert is used only if the controller exists, reports itself available and
				// yields a drawable; the assignment inside the condition keeps that drawable for
				// the property update.
				if (advController != null && advController.isAvailable() && (advImage = advController.getAdvDrawable()) != null) {
					//有广告图
					Property.set((Property) loadingVisibility2, View.GONE).set((Property) advPicture, advImage).done();
					advShown = true;

					advController.onAdvShown();
				} else {
					//显示loading的progress bar
					loadingVisibility2.set(View.VISIBLE);
				}

				//泡泡内容的准备
				String promptText = "";
				if (currentLoginParams != null) {
					promptText = buildPromptText(this.accountType, currentLoginParams).toString();
				}
				// Event 3015 carries the brand type (5013) and the prompt text (5030) for the
				// bubble.
				Params togglerParams = Params.bolt(5013, getBrandLoginType()).put(5030, promptText);
				publish(3015, togglerParams);
			} else {
				UCLog.debug("", "", "登录AutoLoginVM.silent login", BundleApp.getInstance()
						.getPackageSimpleName());
			}
			// Silent mode disables this VM.
			setDisabled(silentLogin);

			startAutoLoginRequest(getBrandLoginType(), currentLoginParams);// 执行自动登陆
			reportLoginTypeStat();
			
		} else {

			// Coming back from ChooseAidVM with 5220 set, it resumes with the chosen aid when both
			// aid and ticket are present. Otherwise it republishes the prompt and retries with the
			// previous request params. Any other return is treated as a captcha result.
			boolean tornLogout = (Boolean) Params.get(params, 5220, false);
			if (ChooseAidVM.class == fromClaz && tornLogout) {
				// 用户选择aid
				int aidEnv = (Integer) Params.get(params, 5215, 2);
				String passportSt = (String) Params.get(params, 5216, null);
				String aid = (String) Params.get(params, 5217, null);
				if (!StringUtil.isEmpty(aid) && !StringUtil.isEmpty(passportSt)) {
					// 增加网络请求参数并重新执行登录
					BaseLoginParams requestParams = (BaseLoginParams) this.requestParams;
					requestParams.setChoosedAidInfo(aidEnv, passportSt, aid);
					startAutoLoginRequest(getBrandLoginType(), requestParams);
				} else {
					//异常处理：ChooseAidVM返回了空的aid
					
					//重新显示车标
					String promptText = "";
					if (currentLoginParams != null) {
						promptText = buildPromptText(accountType, currentLoginParams).toString();
					}
					Params togglerParams = Params.bolt(5013, getBrandLoginType())
							.put(5030, promptText);
					publish(3015, togglerParams);
					
					BaseLoginParams requestParams = (BaseLoginParams) this.requestParams;
					startAutoLoginRequest(getBrandLoginType(), requestParams);
				}
			} else {
				String imageCode = (String) Params.get(params, 5094, null);
				String imageId = (String) Params.get(params, 5109, null);
				// Both captcha id and code are needed to retry. Otherwise the captcha counts as
				// cancelled, and the stored chain fails with -11 if one was built.
				if (!StringUtil.isEmpty(imageCode) && !StringUtil.isEmpty(imageId)) {
					BaseLoginParams requestParams = (BaseLoginParams) this.requestParams;
					requestParams.setCaptcha(imageId, imageCode);
					startAutoLoginRequest(getBrandLoginType(), requestParams);
				} else if (loginResult != null) { // 取消验证码输入的回调处理
					loginResult.handleFailure(-11, "");
				}
			}
		}
	}

	// Clears switchingAccount before every request so that the fresh result is not discarded. The
	// chain log reads params.account, so params must be non-null outside silent mode.
	private void startAutoLoginRequest(int loginType, BaseLoginParams params) {
		if (!silentLogin) {
			NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_NET)
					.action(NGAccountChain.AC.REQUEST)
					.node("start_auto_login_request")
					.desc("开始发起自动登录请求")
					.extra("account:" + params.account)
					.commit();
		}

		switchingAccount = false;
		beginLogin(loginType, params);
	}

	/**
	 * 上报上次登录类型
	 */
	private static void reportLoginTypeStat() {
		// Maps the last recorded account type to a judge result: 0 gives 1, 3 gives 2 and anything
		// else gives 3, so type 5 reports 3. It reads LoginRecordManager, not this VM's
		// accountType, so a 5013 override does not change it.
		int accountType = LoginRecordManager.getInstance().getAccountType();
		int result;
		switch (accountType) {
		case 0:
			result = 1;
			break;
		case 3:
			result = 2;
			break;
		default:
			result = 3;
			break;
		}
		Stat.biz(100010L).typeOfJudge().result(result).commit();
	}

	// A failed pre-login is routed to onLoginFailed. On success for brand type 3, it saves the
	// returned service ticket as loginHistory and starts a second auto login with a phone login
	// param whose key joins clusterCode and serviceTicket with '|'; for example, "c1" and "t9"
	// give "c1|t9", and a missing field contributes "". Success for other types does nothing here.
	@Override
	protected void onPreLoginResult(boolean suc, RemoteResponse<JSONObject> response) {
		if (switchingAccount) {
			switchingAccount = false;
		} else if(!suc){
			onLoginFailed(response.mErrorCode, response.mErrMsg, response.mObject);
		} else if (getBrandLoginType() == 3) {
			JSONObject resultObject = response.mObject;

			String userName = resultObject.optString("clusterCode");
			String userPwd = resultObject.optString("serviceTicket");
			String signKey = userName + '|' + userPwd;

			// 保存记录
			String account = ((BaseLoginParams) requestParams).getAccount();
			StHistory lastRecord = StHistory.fromResponse(account, 2, resultObject);
			loginHistory = ServiceTicketProxy.fromSt(lastRecord);

			PhoneLogin.LoginParam loginParams2 = PhoneLogin.LoginParam.fromServiceTicket(account, signKey);

			startAutoLoginRequest(getBrandLoginType(), loginParams2);
		}
	}

	@Override
	protected boolean isHistoryValid(AccountRecord record) {
		// 自动登录支持所有类型的登录历史
		return true;
	}
}
