package cn.uc.gamesdk.account.unified.uc.handler;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.LoginRecord;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.utils.base.Check;

import org.json.JSONObject;

/**
 * Holds the per-login context: the request, the response and timing, read by UcLoginHandler.
 */
public class LoginSession implements LoginContext {

    protected BaseLoginParams loginParams;
    protected CaptchaPurpose captchaPurpose;
    private int accountType;
    private INavigator navigator;
    /** 登录开始时间:单位ms */
    protected long loginTime;
    /** 上次登录记录 */
    private LoginRecord lastRecord;
    /**
     * 响应数据
     */
    protected JSONObject responseJson;
    /**
     * 外部传递数据
     */
    protected Params params;

    public LoginSession(final int accountType, final INavigator navigator,
                        final LoginRecord lastRecord,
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
     * Set in ms; any positive value also makes isTrial return true.
     */
    public void setLoginTime(long loginTime){
        this.loginTime = loginTime;
    }

    @Override
    public INavigator getNavigator(){
        return navigator;
    }

    @Override
    public LoginRecord getLastRecord(){
        return lastRecord;
    }

    @Override
    public boolean isTrial(){
        // Trial here means a login start time was recorded, and ResultDelayHandler relies on it to
        // compute its delay.
        return loginTime > 0;
    }

    @Override
    public long getElapsedTime(){
        return loginTime;
    }

    @Override
    public int getAccountType() {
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
        return params;
    }
}
