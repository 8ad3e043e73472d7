/*
 * Implements LoginEntry by forwarding each call to a wrapped LoginEntry, and remembers the latest
 * brand-login callback.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import cn.uc.gamesdk.account.unified.uc.baseVM.BaseLoginVM;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginEntry;

public class LoginRequestWrapper implements LoginEntry {
    private LoginResultCallback lastCallback ;
    private final BaseLoginVM hostVM ;
    private final LoginEntry realRequest ;

    public LoginRequestWrapper( BaseLoginVM mHostVM, LoginEntry mRealRequest ) {
        hostVM = mHostVM;
        realRequest = mRealRequest;
    }

    @Override
    public boolean isUserAgreeLicense() {
        // With no wrapped entry, the license counts as not agreed.
        return null != realRequest && realRequest.isUserAgreeLicense();
    }

    @Override
    public void loginByBrand(LoginResultCallback resultCallback) {
        lastCallback = resultCallback ;
        // The callback is stored even when there is no entry to call, and in that case it is never
        // invoked.
        if ( null != realRequest ){
            realRequest.loginByBrand( resultCallback );
        }
    }

}
