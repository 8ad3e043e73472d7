/*
 * Starts a brand login through an injected LoginEntry and only logs the outcome at debug level.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import cn.uc.gamesdk.account.unified.uc.ng.login.LoginEntry;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.utils.log.UCLog;

public class BrandPullupViewModel extends BaseLoginViewModel {

    private LoginEntry brandRequest;

    @Override
    public LoginFrom getLoginFrom() {
        return LoginFrom.BRAND_PULL_UP;
    }

    public void setBrandRequest( LoginEntry mBrandRequest ){
        brandRequest = mBrandRequest ;
    }

    public void startBrandLogin(){
        // Without a prior setBrandRequest this call does nothing. The result and message are never
        // passed back to the caller.
        if ( null != brandRequest ){
            brandRequest.loginByBrand(new LoginEntry.LoginResultCallback() {
                @Override
                public void onResult( boolean result, String msg) {
                    UCLog.debug("BrandPullupViewModel", "onRequestCallback", "msg=" + msg);
                }
            });
        }
    }
}
