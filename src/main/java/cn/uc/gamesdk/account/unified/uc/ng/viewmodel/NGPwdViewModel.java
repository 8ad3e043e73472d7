/*
 * Password login for the NG account. Phone and password logins go straight to the base login. A
 * login token delivered by global event 5019 starts a forget-password login instead.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.utils.json.JsonUtil;

import org.json.JSONObject;

public class NGPwdViewModel extends BaseLoginViewModel {
    private GlobalEventPipeline eventPipeline = new GlobalEventPipeline();

    public NGPwdViewModel(){
        // Registers this instance's @Subscribe methods with the pipeline. Without this call,
        // onLoginTokenReceived is never invoked.
        eventPipeline.scanGlobalSubscriber( this );
    }

    @Override
    public LoginFrom getLoginFrom() {
        return LoginFrom.PASSWD ;
    }

    public void loginWithPhonePwd( String countryCode, String account, String passwd ){
        UCLogin.LoginParam loginParam = UCLogin.LoginParam.fromPhonePwd(countryCode, account, passwd);
        super.login( LoginFrom.PASSWD, loginParam );
    }

    @Subscribe( eventID = 5019, on = 0 )
    private void onLoginTokenReceived( Bundle evtParams ){
        String loginToken = evtParams.getString( "loginToken" );
        // A null or empty token is ignored, so no login starts.
        if ( !TextUtils.isEmpty( loginToken ) ){
            ForgetPswLoginParam loginParam = new ForgetPswLoginParam();
            loginParam.loginToken = loginToken ;
            super.login( LoginFrom.FORGET_PASSWD, loginParam );
        }
    }

    public static class ForgetPswLoginParam extends UCLogin.LoginParam {
        @Expose
        @SerializedName("loginToken")
        public String loginToken ;

        @Override
        public JSONObject toJsonObject() {
            // Writes the token plus the FORGET_PSW_LOGIN ordinal, then adds the inherited account
            // fields and common fields.
            JSONObject jsonObject = JsonUtil.build(new Object[]{
                    "loginToken", loginToken,
                    "loginType", LoginMode.FORGET_PSW_LOGIN.ordinal()
            } );
            putAccountFields( jsonObject );
            putCommonFields( jsonObject );
            return jsonObject ;
        }
    }
}
