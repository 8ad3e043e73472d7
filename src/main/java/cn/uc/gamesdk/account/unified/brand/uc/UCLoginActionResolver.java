/*
 * Maps an account type and its login params to the service action name for the login request. The
 * superclass's name is used when non-empty; otherwise the switch below decides.
 */
package cn.uc.gamesdk.account.unified.brand.uc;

import cn.uc.gamesdk.account.unified.brand.routing.LoginActionResolver;
import cn.uc.gamesdk.account.unified.login.ServiceNames;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.stragety.PhoneLogin;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.utils.text.StringUtil;

public class UCLoginActionResolver extends LoginActionResolver {
    @Override
    public String resolveActionName(int accountType, BaseLoginParams params) {
        String apiName  = super.resolveActionName(accountType, params);

        if (!StringUtil.isEmpty(apiName)) {
            return apiName;
        }

        switch (accountType) {
            case 0:
                // The cast means type 0 requires UCLogin.LoginParam. Pull-up and try-play-token
                // logins both use the verify-code action, and everything else uses the
                // mobile-password one.
                if (((UCLogin.LoginParam)params).isFromPullUp()) {
                    apiName = "unifiedAccount.loginByVerifyCode";
                    break;
                }
                if (((UCLogin.LoginParam)params).isFromTryPlayToken()) {
                    apiName = "unifiedAccount.loginByVerifyCode";
                    break;
                }
                apiName = "unifiedAccount.loginByMobilePassword";
                break;
            case 3:
                // 手机短信验证码登录
                PhoneLogin.LoginParam lparams   = (PhoneLogin.LoginParam)params;
                if (lparams.isFromSmsCode()) {
                    apiName     = "unifiedAccount.loginBySmsCode";
                }
                break;
            case 5:
                apiName = "unifiedAccount.preLoginForAccSwitch";
                break;
            case 520:
                apiName = "unifiedAccount.loginWithThirdPartyAccountToken";
                break;
            case 710:
                apiName = ServiceNames.LOGIN_BY_LOGIN_CODE;
                break;
            case 712:
                apiName = ServiceNames.LOGIN_BY_FORGOT_PASSWORD;
                break;
            default:
                // Unlisted types get the same third-party token action as 520.
                apiName = "unifiedAccount.loginWithThirdPartyAccountToken";
                break;
        }
        return apiName;
    }
}
