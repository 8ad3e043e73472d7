/*
 * Two callbacks, one for the loaded account list and one for each deleted account.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;

import java.util.List;

/**
 * Delivers cached accounts, either as a list or as a single record.
 */
public interface LoginHistoryCallback {

    /**
     * The list may be null; NGHistoryLoginView treats null as empty.
     */
    void onHistoryLoaded(List<AccountInfo> users);

    void onAccountDeleted(AccountInfo user);
}
