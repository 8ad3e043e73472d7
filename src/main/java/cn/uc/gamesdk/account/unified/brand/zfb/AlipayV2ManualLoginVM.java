/*
 * Drives the Alipay-first login page: it picks the login methods, gates the Alipay button behind
 * license consent, fetches a signed auth string from the SDK server, runs the Alipay auth with it
 * and turns the returned auth code into a login. The request result reaches onAuthSignChanged
 * through the property bound to PROP_AUTH_SIGN. From there it goes to startAlipayAuth and, on
 * success, to beginLogin. The parent drives the view through the PullUpCallback built here, which
 * forwards each call to AlipayV2ManualLoginView.
 */
package cn.uc.gamesdk.account.unified.brand.zfb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.brand.general.GeneralAuthLoginParams;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.uc.alipay.AlipayAuthResult;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginEntry;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.LoginMethodView;
import cn.uc.gamesdk.account.unified.uc.ng.view.OnLoginSelectListener;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.NGMainLoginVM;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.PullUpCallback;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.alipay.MyAuthTask;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.config.SystemConfig;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.network.protocol.SDKServerData;
import cn.uc.gamesdk.lib.plugin.PluginContextWrapper;
import cn.uc.gamesdk.lib.task.Priority;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.utils.base.AppContextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@VMView(view = AlipayV2ManualLoginView.class)
public class AlipayV2ManualLoginVM extends NGMainLoginVM {

    private static final String TAG = "Laden2-Login";
    private static final String PROP_AUTH_SIGN = "propAuthSign";

    /**
     * Loaded through SDKServerData at high priority; each new value is delivered to
     * onAuthSignChanged by the PROP_AUTH_SIGN binding.
     */
    @VMProp(name = PROP_AUTH_SIGN)
    private Property<Response> authSignProp = new Property(new SDKServerData(Priority.HIGH));

    /**
     * Created lazily on the first getLoginViewController call, then reused, so the parent always
     * talks to the same adapter.
     */
    private PullUpCallback stackHost;

    public AlipayV2ManualLoginVM(INavigator iNavigator) {
        super(iNavigator);
    }

    @Override
    protected List<LoginFrom> getLoginFromList() {
        List<LoginFrom> list = new ArrayList<>();
        if (isAlipayLoginEnabled()) {
            list.add(LoginFrom.BRAND_PULL_UP);
        }
        list.add(LoginFrom.PHONE);
        return list;
    }

    private boolean isAlipayLoginEnabled() {
        AlipayV2LoginConfig remoteConfig = (AlipayV2LoginConfig) SystemConfig.instance().get(AlipayV2LoginConfig.class);
        // A missing config counts as enabled, so Alipay shows until the remote config turns it
        // off.
        return remoteConfig == null || remoteConfig.isEnable();
    }

    @Override
    protected LoginFrom getDefaultLoginFrom() {
        return LoginFrom.BRAND_PULL_UP;
    }

    @Override
    public void onEntering(boolean didBack, Class fromViewClaz, Params params) {
        super.onEntering(didBack, fromViewClaz, params);
    }

    @Override
    protected boolean isStackTopLogin() {
        return false;
    }

    @Override
    protected PullUpCallback getLoginViewController() {
        if (stackHost == null) {
            stackHost = new PullUpCallback() {
                @Override
                public void setViews(List<LoginMethodView> views) {
                    getLoginView().setLoginMethods(views);
                }

                @Override
                public void bindView(View agreementView) {
                    getLoginView().removeView(agreementView);
                }

                @Override
                public void unbindView(View agreementView) {
                    getLoginView().addView(agreementView);
                }

                @Override
                public void setState(int index) {
                    getLoginView().setCurrentPage(index);
                }

                @Override
                public void attachView(View barView) {
                    getLoginView().setThirdLoginBar(barView);
                }

                @Override
                public void setViewListener(OnLoginSelectListener listener) {
                    getLoginView().setOnLoginSelectListener(listener);
                }

                @Override
                public boolean isReady() {
                    // The parent's readiness check is simply the license checkbox state held by
                    // the view.
                    return getLoginView().isLicenseChecked();
                }
            };
        }
        return stackHost;
    }

    AlipayV2ManualLoginView getLoginView() {
        // The cast relies on the navigable view being the class named in @VMView.
        return (AlipayV2ManualLoginView) getNavigableView();
    }

    @Override
    public void loginByBrand(LoginEntry.LoginResultCallback loginResultCallback) {
        if (!isUserAgreeLicense()) {
            LoginStatLogger.logAlipayLoginButton(false);
            AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
            return;
        }
        LoginStatLogger.logAlipayLoginButton(true);
        loadingVisibility.set(View.VISIBLE);
        load(authSignProp, SDKServerData.createParam("unifiedAccount.getThirdPartyAuthInfo",new ThirdPartyParams()));
    }

    @VMBindTo(value = PROP_AUTH_SIGN)
    private void onAuthSignChanged(Property<Response> responseProp) {
        if (responseProp == null || responseProp.get() == null) {
            return;
        }
        // Loading is hidden before branching, so every path that follows leaves it hidden.
        loadingVisibility.set(View.GONE);
        Response response = responseProp.get();
        if (response.success()) {
            // Only the success path with a parsed result returns early; the two failure branches
            // fall through to the shared error logging below.
            AuthSignResult authSignResult = response.get(AuthSignResult.class);
            if (authSignResult != null) {
                UCLog.debug(TAG, "", "Alipay auth sign:" + authSignResult.authInfo);
                startAlipayAuth(authSignResult.authInfo);
                return;
            } else {
                LoginStatLogger.logAlipayLoginResult(false, -1, "response_authSign_null");
                AppContextHelper.toast("登录请求失败.");
            }

        } else {
            LoginStatLogger.logAlipayLoginResult(false, -1, "response_not_success");
            AppContextHelper.toast("登录请求失败.");
        }
        LoginStatLogger.logAlipayLoginResult(false, response.code(), response.msg());
        LoginStat.reportLoginError(response.code(), response.msg());
    }

    private void startAlipayAuth(String authSign) {
        // The auth call needs an Activity, so the plugin context is converted into one first.
        Activity activity = PluginContextWrapper.toActivity(getContext());
        try {
            Map<String, String> result = MyAuthTask.authV2(activity, authSign, true);
            // The raw result map is wrapped so that status, result code and auth code can be read
            // by name.
            AlipayAuthResult alipayAuthResult = new AlipayAuthResult(result, true);
            String resultStatus = alipayAuthResult.getResultStatus();
            // resultStatus 为“9000”且 result_code 为“200”代表授权成功
            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(alipayAuthResult.getResultCode(), "200")) {
                UCLog.debug(TAG, "", "Alipay auth code:" + alipayAuthResult.getAuthCode());
                GeneralAuthLoginParams params = new GeneralAuthLoginParams(alipayAuthResult.getAuthCode(), "alipay");
                params.setLoginFrom(LoginFrom.BRAND_PULL_UP);
                // The auth code logs in as type 520, tagged with source "alipay" and the pull-up
                // origin.
                beginLogin(520, params);
            } else {
                UCLog.debug(TAG, "", "授权失败:" + String.format("authCode:%s", alipayAuthResult.getAuthCode()));
                AppContextHelper.toast("支付宝授权失败");
                // A null or non-numeric status makes parseInt throw, and that is handled by the
                // catch below.
                LoginStatLogger.logAlipayLoginResult(false, Integer.parseInt(resultStatus), result.get("memo"));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppContextHelper.toast("支付宝授权失败");
            LoginStatLogger.logAlipayLoginResult(false, -1, "auth_exception:" + t.getMessage());
        }
    }

    /**
     * Gson model of the server's auth-info answer; only authInfo is read, and it is passed to
     * startAlipayAuth as the sign string.
     */
    class AuthSignResult {

        @Expose
        @SerializedName("authInfo")
        private String authInfo;

        @Expose
        @SerializedName("authType")
        private String authType;
    }

    /**
     * Request body for the auth-info call; the field initializer and the constructor both set the
     * third-party name to alipay.
     */
    class ThirdPartyParams {

        @Expose
        @SerializedName("thirdPartyName")
        protected String thirdPartyName = "alipay";

        public ThirdPartyParams() {
            this.thirdPartyName = "alipay";
        }
    }
}
