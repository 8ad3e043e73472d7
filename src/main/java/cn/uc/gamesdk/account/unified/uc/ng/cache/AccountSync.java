/*
 * Gives callers one entry point to account storage: the constructor builds a SyncAccountStore for
 * the context, and each method forwards to it, so reads and writes share that store's memory cache
 * and file. saveAccount turns one account into a one-item, non-forced sync. logAccounts prints one
 * debug line per account.
 */
package cn.uc.gamesdk.account.unified.uc.ng.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.gamesdk.lib.log.UCLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地账户存储，提供本地帐号存储、查询等功能。
 */
public class AccountSync {
    private AccountStore store;

    public AccountSync(Context context) {
        store = new SyncAccountStore(context);
    }

    public AccountStore getStore() {
        return store;
    }

    /**
     * 是否有缓存账户
     */
    public boolean isCacheReady() {
        // Looks only at the memory list, so it stays false until a load, get or sync has filled
        // it.
        return store.hasCache();
    }

    /**
     * 获取帐号列表。
     *
     * @param isDeepClone 是否强制从本地存储重新加载
     * @return 帐号列表
     */
    public List<AccountInfo> getAccounts(boolean isDeepClone) {
        return store.getAccounts(isDeepClone);
    }

    /**
     * 同步不是异步！！<br/>
     * <p/>
     * 从本地存储加载帐号并刷新内存缓存。
     *
     * @param fromFile 是否总是从本地存储加载，否则在内存缓存不为空时返回其副本
     * @return 帐号列表
     */
    public List<AccountInfo> loadAccounts(boolean fromFile) {
        return store.loadAccounts(fromFile);
    }

    /**
     * 将帐号信息存到本地持久存储中。
     *
     * @param account 待缓存的数据
     */
    public void saveAccount(AccountInfo account) {
        List<AccountInfo> accounts = new ArrayList<AccountInfo>(1);
        accounts.add(account);
        // With force false, a stored account with the same aid is updated only if this account's
        // lastTime is not older; the changed-accounts list that syncAccounts returns is dropped.
        store.syncAccounts(false, accounts);
    }

    /**
     * 更新账户信息
     */
    public boolean updateAccount(AccountInfo account) {
        return store.updateAccount(account);
    }

    /**
     * 删除帐号信息
     */
    public boolean deleteAccount(AccountInfo account) {
        return store.deleteAccount(account);
    }


    protected static void logAccounts(String title, List<AccountInfo> dataList) {
        if (UCLog.logDebug() && dataList != null) {
            UCLog.debug(SyncAccountStore.TAG, title);
            for (int i = 0; i < dataList.size(); i++) {
                AccountInfo account = dataList.get(i);
                UCLog.debug(SyncAccountStore.TAG,
                        " ucid:" + account.getUid() + " loginName:" + account.getLoginName() + " loginType:" + account.getLoginType() + " loginAppName:" + account.getAppName() + " account:" + account.getAccount() + " st:" + (TextUtils.isEmpty(account.getServiceTicket()) ? "" : "***") + " lastTime:" + account.getLastTime());
            }
        }
    }

}
