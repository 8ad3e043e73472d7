/*
 * Shared base for the login view models. It holds the LoginRequester injected through
 * setLoginRequester and sends each subclass's login through it, stamping the login source onto the
 * params first.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginFromProvider;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginRequester;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.utils.base.Check;

public abstract class BaseLoginViewModel implements LoginFromProvider {

    protected LoginRequester loginRequest ;

    @Override
    public void setLoginRequester( LoginRequester loginRequest ){
        this.loginRequest = loginRequest;
    }

    /**
     * setLoginRequester must have run first. Null params are passed on to the requester without a
     * source stamped on them.
     */
    protected void login(LoginFrom from, BaseLoginParams loginParams){
        Check.d( loginRequest != null );
        if ( null != loginParams ){
            loginParams.setLoginFrom( from );
        }
        loginRequest.request( from, loginParams );
    }

    public boolean isLicenseAgreed(){
        // Stays false until a requester is set.
        return loginRequest != null ? loginRequest.isUserAgreeLicense() : false ;
    }
}
