/*
 * Drives quick login through the NG app pull-up. A manual pull-up goes straight to the requester.
 * The silent path has steps: fetchPullUpResult queries auth data and stores it on the UI thread,
 * requestSilentLogin then uses the stored authToken to fetch a ticket, and silentLoginWithCode
 * logs in with a connect code. Both queries check the QuickLoginStrategy config first and return
 * null through the callback when NG silent login is disabled. The stored result can be checked,
 * read or cleared through hasPullUpResult, getPullUpResult and clearPullUpResult.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import android.content.Context;

import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.laden.sysconfig.QuickLoginStrategy;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullUpLoginUtil;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginCallback;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullupAuthData;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullupLoginData;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.lib.AppContextHelper;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.config.SystemConfig;
import com.google.gson.annotations.Expose;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.json.JsonUtil;

import org.json.JSONObject;

public class NGPullupViewModel extends BaseLoginViewModel {
    private PullupAuthData pullupResult ;

    @Override
    public LoginFrom getLoginFrom() {
        return LoginFrom.NG_PULL_UP;
    }

    /**
     * auto only feeds the click stat. Null params reach the requester unchanged, so no login
     * source is stamped on them.
     */
    public void pullUpLogin( boolean auto ){
        LoginStatistics.statNGPullupClick();
        LoginStatLogger.logQuickLoginClick( isLicenseAgreed(), false, auto );
        login( LoginFrom.NG_PULL_UP, null );
    }

    public void silentLoginWithCode(String connectCode){
        LoginStatLogger.logQuickLoginClick( isLicenseAgreed(), true, false );
        // Builds params from the connect code plus this game's id and package name, then logs in
        // under NG_PULL_UP_SILENT instead of NG_PULL_UP.
        SilentLoginParams loginParam = new SilentLoginParams();
        loginParam.connectCode = connectCode ;
        loginParam.sdkGameId = GameData.instance().gameID();
        loginParam.packageName = AppContextHelper.application().getPackageName();
        loginParam.setLoginMode(LoginMode.LOGIN_CODE);
        login( LoginFrom.NG_PULL_UP_SILENT, loginParam );
    }

    public void onPullUpDismissed(){
        // Publishes global event 3031 before recording the close stat.
        GlobalEventPublisher.instance().publish( 3031, Params.bolt() );
        LoginStatistics.statNGPullupClose();
    }

    public void fetchPullUpResult( Context appContext, final LoginCallback<PullupAuthData> callback ){
        QuickLoginStrategy loginStrategy = (QuickLoginStrategy) SystemConfig.instance().get( QuickLoginStrategy.class );
        // When the config disables NG silent login, the callback gets null at once, on the calling
        // thread.
        if ( !loginStrategy.enableNGSilentLogin ){
            callback.onResult( null );
            return ;
        }

        PullUpLoginUtil.querySilentLoginInfo(appContext, new LoginCallback<PullupAuthData>(){
            @Override
            public void onResult(final PullupAuthData data) {
                // Posts to the UI thread, so pullupResult is written and the callback fires there.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pullupResult = data ;
                        callback.onResult( data );
                    }
                });
            }
        });
    }

    public void requestSilentLogin( Context appContext, final LoginCallback<PullupLoginData> callback ){
        QuickLoginStrategy loginStrategy = (QuickLoginStrategy) SystemConfig.instance().get( QuickLoginStrategy.class );
        if ( !loginStrategy.enableNGSilentLogin ){
            callback.onResult( null );
            return ;
        }

        // Reads authToken from the stored result, so fetchPullUpResult must already have delivered
        // a non-null result. Otherwise this line throws a NullPointerException.
        PullUpLoginUtil.querySilentLoginTicket( appContext, pullupResult.authToken, new LoginCallback<PullupLoginData>(){
            @Override
            public void onResult(final PullupLoginData data) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult( data );
                    }
                });
            }
        });

    }

    public boolean hasPullUpResult(){
        // True only for a stored result whose success flag is set. A failed query still leaves a
        // non-null result behind.
        return null != pullupResult && pullupResult.success ;
    }

    public void clearPullUpResult(){
        pullupResult = null ;
    }

    public PullupAuthData getPullUpResult(){
        return pullupResult ;
    }

    public static class SilentLoginParams extends BaseLoginParams {
        @Expose
        public int sdkGameId ;
        @Expose
        public String packageName ;

        @Override
        public JSONObject toJsonObject() {
            JSONObject jsonObject = JsonUtil.build(new Object[]{
                    "connectCode", connectCode,
                    "pkgName", packageName,
                    "sdkPkgGameId", sdkGameId,
                    "loginType", LoginMode.NG_PULL_UP_SILENT.ordinal()
            });
            putCommonFields(jsonObject);
            return jsonObject;
        }
    }
}
