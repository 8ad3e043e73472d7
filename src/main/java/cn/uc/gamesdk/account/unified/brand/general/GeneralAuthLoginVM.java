/*
 * Drives a third-party authorization login page that has no history and no saved password of its
 * own. On entry it forwards to the AuthLoginVM2 page. When the user comes back with login params,
 * it hides its content and starts the login with them. A failed login shows the error and forwards
 * to the auth page again, so the user stays in that loop. Coming back after a login has already
 * succeeded just goes back one more step.
 */
package cn.uc.gamesdk.account.unified.brand.general;

import android.view.View;

import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.auth.AuthLoginVM2;
import cn.uc.gamesdk.account.unified.uc.baseVM.ManualLoginVM;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.utils.base.AppContextHelper;

import org.json.JSONObject;

/**
 * 常规第三方授权登录
 */
@VMView(view = GeneralAuthLoginiew.class)
public class GeneralAuthLoginVM extends ManualLoginVM {
    public GeneralAuthLoginVM(INavigator context) {
        super(context);
    }

    @Override
    protected AccountRecord getLoginHistory() {
        return null;
    }

    @Override
    protected boolean isHistoryValid(AccountRecord history) {
        return false;
    }

    @Override
    protected int getBrandLoginType() {
        // The brand code picks the login type: QQES gives 705, LD gives 706, and any other brand
        // gives -1.
        if ("QQES".equals(Brand.current())) {
            return 705;
        }
        if ("LD".equals(Brand.current())) {
            return 706;
        }
        return -1;
    }

    /**
     * Left empty on purpose, because this page has no password field to fill from a saved password.
     */
    @Override
    protected void applySavedPassword() {
    }

    @Override
    public void onEntering(boolean fromBack, Class klass, Params params) {
        super.onEntering(fromBack, klass, params);
        if (fromBack) {
            if (User.hasLogin()) {
                getNavigator().goBack(params);
                return;
            }
            // On return, the auth page may have left login params under key 5011 and the type
            // under 5013. With no params, control falls through and forwards to the auth page
            // again.
            BaseLoginParams loginParam = Params.get(params, 5011, null);
            if (loginParam != null) {
                contentVisibility.set(View.GONE);
                loginHistory = null;
                loginMode = LoginMode.MANUAL_LOGIN_MANUAL_INPUT_PSW;
                int loginType = Params.get(params, 5013, -1);
                beginLogin(loginType, loginParam);
                return;
            }
        }
        applyAutoInputPsw();
    }

    private void applyAutoInputPsw() {
        int loginType = getBrandLoginType();
        // The params come from a pool and are recycled right after goForward returns, so they are
        // not held past this call.
        Params params = Params.obtain().put(5013, loginType).put(
                5101, true).put(5056, View.GONE);
        getNavigator().goForward(AuthLoginVM2.class, params);
        params.recycle();
    }

    @Override
    protected void beginLogin(int loginType, BaseLoginParams loginParam) {
        // Every login started from this page runs in auto-input mode, whatever mode the caller set
        // before.
        loginMode = LoginMode.MANUAL_LOGIN_AUTO_INPUT_PSW;
        super.beginLogin(loginType, loginParam);
    }

    @Override
    protected void onLoginFailed(int errorCode, String msgForPrompt,
            JSONObject dataForUser) {
        super.onLoginFailed(errorCode, msgForPrompt, dataForUser);
        AppContextHelper.toast(msgForPrompt);
        // Re-opens the auth page after the toast, so the user can retry without any input form on
        // this page.
        applyAutoInputPsw();
    }

    @Override
    protected void onLoginSucceeded(JSONObject loginData) {
        super.onLoginSucceeded(loginData);
    }
}
