/*
 * View model for a web-page authorization login. On a forward entry, onEntering reads the account
 * type, top-bar visibility and back-key flag from the incoming Params and sets the title.
 * onEntered then loads the configured URL for that type into the web view, so accountType must
 * already be set when it runs. When the page returns a token, onAuthSuccess stores it under key
 * 5011 with the type under 5013 and navigates back. onLeaved reports error -100 when key 5011 is
 * missing, then clears the cookies.
 */
package cn.uc.gamesdk.account.unified.uc.auth;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;

import cn.uc.gamesdk.account.unified.brand.general.GeneralAuthLoginParams;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfig;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfigManager;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.cookie.SyncCookies;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.ui.navigation.NavigableWebViewModel;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

@VMView(view = AuthLoginView2.class)
public class AuthLoginVM2 extends NavigableWebViewModel {
    /**
     * These key strings match the property names bound by the view, so renaming one breaks the
     * binding.
     */
    public static final String titleTextKey = "titleText";
    public static final String webProgressListenerKey = "webProgressListener";
    public static final String progressKey = "progress";
    public static final String topBarKey = "topBar";

    @VMProp(name = titleTextKey)
    protected ViewProperty.Text titleText;//标题
    @VMProp(name = progressKey)
    private ViewProperty.Progress progress;
    @VMProp(name = topBarKey)
    private ViewProperty.Visibility topBarVisibility;

    private int accountType;
    private AuthLoginConfig loginConfig;
    /**
     * Returned for the back key: true means the key event is consumed. It is set from param 5101
     * and is false by default.
     */
    private boolean backHandled;


    public AuthLoginVM2(INavigator navigator) {
        super(navigator);
        titleText = new ViewProperty.Text("");
        progress = new ViewProperty.Progress(0);
        topBarVisibility = new ViewProperty.Visibility(View.VISIBLE);
        // -1 is also the default read from param 5013, so a missing type stays -1.
        accountType = -1;
        backHandled = false;
    }

    /**
     * Only the back key is considered; every other key returns false and is not consumed.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return backHandled;
        }
        return false;
    }

    @Override
    public void bind(Object bindTo) {
        super.bind(bindTo);
        if (bindTo instanceof View) {
            // Binds the same "actionBackPressed" property that the view declares at class level.
            bindViewProperty((View) bindTo, new String[]{"actionBackPressed"});
        }
    }

    @Override
    public void onEntering(boolean byBack, Class fromClz, Params in) {
        super.onEntering(byBack, fromClz, in);
        //非Back Entering
        if (!byBack) {
            //类型
            this.accountType = Params.get(in, 5013, -1);
            String titleText = "";
            //通过类型获取配置
            AuthLoginConfig config = AuthLoginConfigManager.getInstance().getAccount(this.accountType);
            if (config != null) {
                titleText = config.title;
            }

            // An empty title is passed to Check.d, but the empty text is still set below.
            if (StringUtil.isEmpty(titleText)) {
                Check.d(false, "Invalid accountType:" + accountType);
            }

            this.titleText.set(titleText);
            int topBarVisibility = Params.get(in, 5056, View.VISIBLE);
            this.topBarVisibility.set(topBarVisibility);
            // Only forward entries update this, so returning by back keeps the earlier value.
            backHandled = Params.get(in, 5101, false);
        }
        // Runs on both forward and back entries, so a manual-login stat is reported each time the
        // page is entered.
        startAuthLogin();
    }

    @Override
    public void onEntered(boolean byBack, Params args) {
        super.onEntered(byBack, args);
        if (!byBack) {
            //查询类型对应的配置
            loginConfig = AuthLoginConfigManager.getInstance().getConfig(accountType);
            // With no config, the web view URL is left unset.
            if (loginConfig == null) {
                Check.d(false, "AuthLoginConfigManager获取不到AccountType为" + accountType + "的认证登录配置");
            } else {
                mWebViewUrl.set(loginConfig.getUrl());
            }
        }
    }

    @Override
    public void onLeaved(boolean byBack, Params args) {
        super.onLeaved(byBack, args);
        // 5011 carries the auth login result
        if (args == null || !args.containsKey(5011)) {
            //LoginStat 认证登录
            LoginStat.reportLoginError(-100, "");
        }
        //清理cookie
        CookieManager.getInstance().removeAllCookie();
        SyncCookies.syncCookies();
    }

    //开始认证登录
    private void startAuthLogin() {
        // Example: a loginType of "wx" gives the description "authLoginwx", and an empty loginType
        // gives just "authLogin".
        String desc = "";
        //通过类型获取配置
        AuthLoginConfig config = AuthLoginConfigManager.getInstance().getAccount(this.accountType);
        if (config != null) {
            desc = config.loginType;
        }

        if (StringUtil.isEmpty(desc)) {
            Check.d(false, "Invalid accountType:" + accountType);
        }

        desc = "authLogin" + desc;
        //LoginStat 手动登录
        LoginStat.reportManualLogin(accountType, desc);
    }

    public void onAuthSuccess(String authToken) {
        //认证登录成功
        GeneralAuthLoginParams generalAuthLoginParams = null;
        // Only types 705 and 706 are mapped; for any other type the value stored under 5011 is
        // null.
        switch (accountType) {
            case 705:
                generalAuthLoginParams = new GeneralAuthLoginParams(authToken, "channel_7723");
                break;
            case 706:
                generalAuthLoginParams = new GeneralAuthLoginParams(authToken, "channel_leidian");
                break;
        }
        Params params = Params.obtain(5011, generalAuthLoginParams)
                .put(5013, accountType);
        getNavigator().goBack(params);
        // Once goBack returns, the Params object is handed back for reuse and is not touched again
        // here.
        params.recycle();
    }


}
