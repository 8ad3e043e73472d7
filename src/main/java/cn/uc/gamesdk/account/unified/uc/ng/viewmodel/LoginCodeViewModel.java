/*
 * Logs in with a login code. The code is wrapped in LoginCodeLoginParam with mode LOGIN_CODE and
 * sent through the base login under the LOGIN_CODE source.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.utils.json.JsonUtil;

import org.json.JSONObject;

public class LoginCodeViewModel extends BaseLoginViewModel {
    @Override
    public LoginFrom getLoginFrom() {
        return LoginFrom.LOGIN_CODE;
    }

    public void loginWithCode( String loginCode ){
        LoginCodeLoginParam loginParam = new LoginCodeLoginParam();
        loginParam.code = loginCode ;
        loginParam.setLoginMode( LoginMode.LOGIN_CODE );
        super.login( LoginFrom.LOGIN_CODE, loginParam );
    }

    public static class LoginCodeLoginParam extends BaseLoginParams {
        @Expose
        @SerializedName("loginCode")
        public String code ;

        @Override
        public JSONObject toJsonObject() {
            JSONObject json = JsonUtil.build(new Object[]{
                    "loginCode", code,
                    "loginType", LoginMode.LOGIN_CODE.ordinal()
            });
            return json;
        }
    }
}
