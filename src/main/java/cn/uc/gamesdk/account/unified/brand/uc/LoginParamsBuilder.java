/*
 * Turns the last auto-login record into UCLogin params by passing its stored login info to
 * UCLogin.LoginParam.from.
 */
package cn.uc.gamesdk.account.unified.brand.uc;

import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.LoginParamsFactory;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;

/**
 * 根据自动登录记录，创建登录参数。
 */
public class LoginParamsBuilder implements LoginParamsFactory {
    private static final String TAG = "LoginParamsBuilder";

    @Override
    public BaseLoginParams toLoginParams(AccountLoginHistory last) {
        // last is dereferenced directly, so a null history record is not accepted.
        BaseLoginParams params = UCLogin.LoginParam.from(last.getLoginInfo());
        return params;
    }
}
