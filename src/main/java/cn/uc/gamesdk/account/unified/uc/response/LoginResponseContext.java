/*
 * Stores one login attempt's request, response and timing in plain fields and serves them through
 * the ResponseInfo getters. The constructor fixes everything except two fields. setLoginStartTime
 * supplies the start that getTimeout returns and turns on isAutoLogin, and setResponseJson swaps
 * in a newer response.
 */
package cn.uc.gamesdk.account.unified.uc.response;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.utils.base.Check;

import org.json.JSONObject;

/**
 * Holds the per-login context: the request, the response and timing, read by the response handlers.
 */
public class LoginResponseContext implements ResponseInfo {

    protected BaseLoginParams loginParams;
    protected CaptchaPurpose captchaPurpose;
    /**
     * Returned by getResultCode, so the result code seen by readers of this context is the account
     * type given here.
     */
    private int accountType;
    private INavigator navigator;
    /** 登录开始时间:单位ms */
    protected long loginTime;
    /** 上次登录记录 */
    private AccountRecord lastRecord;
    /**
     * 响应数据
     */
    protected JSONObject responseJson;
    /**
     * 外部传递数据
     */
    protected Params params;

    /**
     * Every argument is stored exactly as passed, with no copy.
     */
    public LoginResponseContext(final int accountType, final INavigator navigator,
                        final AccountRecord lastRecord,
                        final JSONObject responseJson,
                        final BaseLoginParams loginParams,
                        final CaptchaPurpose captchaPurpose,
                        final Params params){
        // Check.d only asserts; with null values construction still goes ahead.
        Check.d(navigator != null && loginParams != null);

        this.accountType = accountType;
        this.navigator = navigator;
        this.lastRecord = lastRecord;
        this.responseJson = responseJson;
        this.loginParams = loginParams;
        this.captchaPurpose = captchaPurpose;
        this.params = params;
    }

    /**
     * Set in ms; any positive value also makes isAutoLogin return true.
     */
    public void setLoginStartTime(long loginTime){
        // Zero or a negative value leaves isAutoLogin false; for example, setLoginStartTime(0)
        // turns the context back into a non-auto login.
        this.loginTime = loginTime;
    }

    @Override
    public INavigator getNavigator(){
        return navigator;
    }

    @Override
    public AccountRecord getLoginModel(){
        return lastRecord;
    }

    @Override
    public boolean isAutoLogin(){
        // Auto login means a login start time was recorded, and ChainLoginHandler relies on it to
        // compute its delay.
        return loginTime > 0;
    }

    @Override
    public long getTimeout(){
        // Returns the login start timestamp in ms, which stays 0 until setLoginStartTime is
        // called, not a duration.
        return loginTime;
    }

    @Override
    public int getResultCode() {
        return accountType;
    }

    /**
     * A null argument keeps the current response instead of clearing it.
     */
    public void setResponseJson(final JSONObject responseJson){
        if(responseJson != null) {
            this.responseJson = responseJson;
        }
    }
    @Override
    public JSONObject getResponseJson(){
        return responseJson;
    }

    @Override
    public BaseLoginParams getLoginParams(){
        return loginParams;
    }

    @Override
    public CaptchaPurpose getCaptchaPurpose(){
        return captchaPurpose;
    }



    @Override
    public Params getParams() {
        // May be null; it is stored as given to the constructor.
        return params;
    }
}
