/*
 * Base for response handlers that expose the login context through ResponseInfo. Each getter reads
 * responseContext inherited from AuthHandler and returns a fixed fallback when it is null. The
 * fallbacks are null for objects, 0 for the timeout, -1 for the result code, false for auto-login
 * and CaptchaPurpose.login for the captcha purpose. getAccountToken lets subclasses recover a
 * stored service ticket from account history by account id.
 */
package cn.uc.gamesdk.account.unified.uc.response;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import org.json.JSONObject;

/**
 *
 * <pre>
 *     有些Handler，你必须知道这个人更多的信息。
 * </pre>
 */
public abstract class DelegatingHandler extends AuthHandler implements ResponseInfo {

    /**
     * Returns null when no history entry matches the id.
     */
    protected final String getAccountToken(final String accountId) {
        AccountInfo info = AccountHistoryModel.getInstance().findAccountById(accountId);
        return info != null ? info.getServiceTicket() : null;
    }

    public DelegatingHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public INavigator getNavigator() {
        return responseContext != null ? responseContext.getNavigator() : null;
    }

    @Override
    public AccountRecord getLoginModel() {
        return responseContext != null ? responseContext.getLoginModel() : null;
    }

    @Override
    public boolean isAutoLogin() {
        // Cloud games always report auto-login, even when no context is set.
        if (GameData.instance().isCloudGame()) {
            return true;
        }

        return responseContext != null ? responseContext.isAutoLogin() : false;
    }

    @Override
    public long getTimeout() {
        return responseContext != null ? responseContext.getTimeout() : 0L;
    }

    @Override
    public int getResultCode() {
        return responseContext != null ? responseContext.getResultCode() : -1;
    }

    @Override
    public JSONObject getResponseJson() {
        return responseContext != null ? responseContext.getResponseJson() : null;
    }

    @Override
    public BaseLoginParams getLoginParams() {
        return responseContext != null ? responseContext.getLoginParams() : null;
    }

    @Override
    public CaptchaPurpose getCaptchaPurpose() {
        return responseContext != null ? responseContext.getCaptchaPurpose() : CaptchaPurpose.login;
    }

    @Override
    public Params getParams() {
        return responseContext != null ? responseContext.getParams() : null;
    }

}
