/*
 * Read-only account store over storage built at the same path as SyncAccountStore but without its
 * storage name. LegacyCachedAccounts keeps a memory list filled from AccountDao.queryAll; the
 * outer class delegates hasCache and loadAccounts to it and layers getAccounts on top. All writes
 * are refused: updates, adds and deletes return false, findAccount returns null, and syncAccounts
 * returns an empty list, so nothing here modifies storage.
 */
package cn.uc.gamesdk.account.unified.uc.ng.cache;

import android.content.Context;

import cn.uc.gamesdk.account.unified.uc.ng.cache.storage.NgLoginDataStore;
import cn.uc.gamesdk.account.unified.uc.ng.cache.storage.StorageConfig;
import cn.uc.gamesdk.account.unified.uc.ng.data.dao.AccountDao;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.utils.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版账号存储，只支持读取
 */
@Deprecated
public class LegacyAccountStore implements AccountStore {
    public static final String TAG = "LocalAccountSync";
    private final AccountStore store;

    /**
     * Reads come from the default StorageConfig name at the same path, through the same AccountDao
     * as SyncAccountStore.
     */
    public LegacyAccountStore(Context context) {
        this.store = new LegacyCachedAccounts(context, NgLoginDataStore.getStoragePath(context));
    }

    @Override
    public boolean hasCache() {
        return store.hasCache();
    }

    /**
     * 从本地存储加载数据，并替换内存缓存数据
     *
     * @param fromFile 是否总是从本地存储加载
     * @return 本地缓存列表
     */
    @Override
    synchronized public List<AccountInfo> loadAccounts(boolean fromFile) {
        return store.loadAccounts(fromFile);
    }

    @Override
    public boolean updateAccount(AccountInfo account) {
        return false;
    }

    @Override
    public boolean updateAccountColumn(String ucid, String nickName, String avatar) {
        return false;
    }

    @Override
    public boolean addAccount(AccountInfo account) {
        return false;
    }

    @Override
    public AccountInfo findAccount(String ucid) {
        return null;
    }

    @Override
    public boolean deleteAccount(AccountInfo account) {
        return false;
    }

    /**
     * fromFile为false时优先从内存缓存获取，否则从本地存储加载并缓存
     */
    @Override
    synchronized public List<AccountInfo> getAccounts(boolean fromFile) {
        // cache is a fresh empty list, so the else branch runs whenever fromFile is false; with
        // fromFile true, loadAccounts refreshes the memory list and the non-forced get then
        // returns a copy of it, or queries again if storage was empty.
        List<AccountInfo> cache = new ArrayList<AccountInfo>();
        if (fromFile) {
            List<AccountInfo> loadAccounts = store.loadAccounts(fromFile);
            if (UCLog.logDebug()) {
                AccountSync.logAccounts("内部数据缓存情况:\n", loadAccounts);
            }
            cache = store.getAccounts(false);
        } else if (CollectionUtil.isEmpty(cache)) {

            cache = store.getAccounts(fromFile);
            if (UCLog.logDebug()) {
                UCLog.debug(TAG, "sync accounts from inner: " + cache.size());
            }
        }

        return cache;
    }

    @Override
    synchronized public List<AccountInfo> syncAccounts(boolean force, List<AccountInfo> accounts) {
        // Ignores force and accounts; callers get an empty list.
        List<AccountInfo> cache = new ArrayList<AccountInfo>();
        return cache;
    }


    /**
     * Inner, non-static class holding the storage config, a lazily built AccountDao and the memory
     * list that hasCache inspects.
     */
    class LegacyCacheBase {

	    private final StorageConfig storageConfig;
	    private AccountDao dao;
	    List<AccountInfo> legacyCachedAccounts = new ArrayList();


	    LegacyCacheBase(Context context, String accountName) {
	        this.storageConfig = new StorageConfig.StorageConfigBuilder(context)
		    .setPath(accountName)
		    .build();
	    }

	    /**
	     * Builds the AccountDao on the first call and reuses it afterwards.
	     */
	    protected AccountDao getDao() {
	        if (dao == null) {
		    dao = new AccountDao(storageConfig);
	    }
	            return dao;
	    }


	public boolean hasCache() {
	        if (UCLog.logDebug()) {
		    UCLog.debug(LegacyAccountStore.TAG , "exitCache > " + legacyCachedAccounts.size());
		}
	            return !legacyCachedAccounts.isEmpty();
	    }
    }

    /**
     * 只读的带内存缓存账号存储
     */
    class LegacyCachedAccounts  extends LegacyCacheBase implements AccountStore {

	    LegacyCachedAccounts(Context context, String accountName) {
	        super(context, accountName);
	    }

	    @Override
	    synchronized public List<AccountInfo> getAccounts(boolean fromFile) {
	        List<AccountInfo> cache;
	        // With fromFile true, the query result is appended to the memory list without clearing
	        // it first, whereas loadAccounts replaces the list; an empty query leaves an empty
	        // list empty.
	        if (fromFile || legacyCachedAccounts.isEmpty()) {
		        cache = getDao().queryAll();
		        if (!CollectionUtil.isEmpty(cache)) {
			    legacyCachedAccounts.addAll(cache);

		    }
	        }
	         else {
	        // Adding to or removing from the returned copy leaves the memory list alone, though
	        // the AccountInfo objects are shared.
	        cache = new ArrayList<AccountInfo>(legacyCachedAccounts);
	         }
	    return cache;
        }

        @Override
        synchronized public List<AccountInfo> syncAccounts(boolean force, List<AccountInfo> accounts) {
            // Ignores its arguments and returns a copy of the memory list.
            List<AccountInfo> diffAccounts = new ArrayList<AccountInfo>(legacyCachedAccounts);
            return diffAccounts;
        }

        @Override
        public List<AccountInfo> loadAccounts(boolean fromFile) {
            List<AccountInfo> cache;
            if (fromFile || legacyCachedAccounts.isEmpty()) {
                cache = getDao().queryAll();
                if (UCLog.logDebug()) {
		    UCLog.debug(TAG, "loadAccounts > " + cache.size());
                }
                // An empty query result keeps the old memory list, yet the empty result is still
                // returned.
                if (!CollectionUtil.isEmpty(cache)) {
		    legacyCachedAccounts.clear();
		    legacyCachedAccounts.addAll(cache);
                }
            } else {
                cache = new ArrayList<AccountInfo>(legacyCachedAccounts);
            }
            return cache;
        }



        @Override
        public boolean updateAccount(AccountInfo account) {
            return false;
        }

        @Override
        public boolean updateAccountColumn(String ucid, String nickName, String avatar) {
            return false;
        }

        @Override
	    public boolean addAccount(AccountInfo account) {
	            return false;
	    }

        @Override
        public AccountInfo findAccount(String ucid) {
            return null;
        }

        @Override
        public boolean deleteAccount(AccountInfo account) {
            return false;
        }

    }

}
