/*
 * Read-only view of a login response and its request that response handlers query.
 * DelegatingHandler answers from responseContext with fallbacks, and CommonResponseHandler answers
 * from its own context.
 */
package cn.uc.gamesdk.account.unified.uc.response;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import org.json.JSONObject;

/**
 * <pre>
 *     统一响应时，用来取登录信息。
 * </pre>
 */
public interface ResponseInfo {

    INavigator getNavigator();

    AccountRecord getLoginModel();

    /**
     * 是否为自动登录
     */
    boolean isAutoLogin();

    long getTimeout();

    int getResultCode();

    JSONObject getResponseJson();

    CaptchaPurpose getCaptchaPurpose();

    /**
     * 登录请求参数
     * 
     */
    BaseLoginParams getLoginParams();

    /**
     * 登录上下文
     * 
     */
    Params getParams();

}
