/*
 * Answers every login context query by asking the previous handler in the chain, and falls back to
 * a fixed default when there is no previous handler: null, 0, -1 or CaptchaPurpose.login. Trial
 * mode is the one query that can also be answered locally, from the current brand. Subclasses get
 * findAccountName, which looks up an account name in the shared account repository.
 */
package cn.uc.gamesdk.account.unified.uc.handler;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.LoginRecord;
import cn.uc.gamesdk.account.unified.uc.ng.data.Account;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountRepository;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import org.json.JSONObject;

public abstract  class BaseLoginHandler extends ChainHandler implements LoginContext {

    public BaseLoginHandler(ChainHandler prevHandler) {
        super(prevHandler);
    }

    /**
     * 根据指定的账号ID查询对应的账号名信息
     */
    protected final String findAccountName(String accountId){
        // Gives null when the repository holds no account for this id, so callers must handle a
        // null name.
        final String accountName;
        Account accountInfo = AccountRepository.getInstance().findAccount(accountId);
        if(accountInfo != null){
            accountName = accountInfo.getAccountName();
        }else{
            accountName = null;
        }
        return accountName;
    }

    @Override
    public INavigator getNavigator() {
        // A handler at the head of the chain has no previous handler, so it reports no navigator.
        if (prevHandler != null) {
            return prevHandler.getNavigator();
        } else {
            return null;
        }
    }

    @Override
    public LoginRecord getLastRecord() {
        return prevHandler != null ? prevHandler.getLastRecord() : null;
    }

    @Override
    public boolean isTrial() {
        // The brand is checked first, so the TRYPLAY brand always counts as trial, whatever the
        // rest of the chain says.
        if("TRYPLAY".equals(Brand.current())) {
            return true;
        }
        return prevHandler != null && prevHandler.isTrial();
    }

    @Override
    public long getElapsedTime() {
        return prevHandler != null ? prevHandler.getElapsedTime() : 0;
    }

    @Override
    public int getAccountType() {
        // -1 means no account type is known because no previous handler exists.
        return prevHandler != null ? prevHandler.getAccountType() : -1;
    }

    @Override
    public JSONObject getResponseJson() {
        return prevHandler != null ? prevHandler.getResponseJson() : null;
    }

    @Override
    public BaseLoginParams getLoginParams() {
        return prevHandler != null ? prevHandler.getLoginParams() : null;
    }

    @Override
    public CaptchaPurpose getCaptchaPurpose() {
        // With no previous handler, the captcha purpose defaults to plain login.
        return prevHandler != null ? prevHandler.getCaptchaPurpose() : CaptchaPurpose.login;
    }

    @Override
    public Params getParams() {
        return prevHandler != null ? prevHandler.getParams() : null;
    }

}
