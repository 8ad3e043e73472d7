/*
 * Account store with a memory cache in front of an AccountDao whose storage is named "ng_ac_aid"
 * at the NgLoginDataStore path. The outer class forwards to CachedAccounts, passing nickName
 * through Enigma.germany for column updates and adding debug logging. syncAccounts merges incoming
 * accounts into the memory list by aid, trims it to the MAX_CACHE_SIZE entries with the largest
 * lastTime, writes the whole list back and returns the new or changed accounts. Reads fill the
 * memory list from storage when forced or when it is empty; addAccount, findAccount and
 * updateAccount go straight to the dao without touching the memory list.
 */
package cn.uc.gamesdk.account.unified.uc.ng.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.uc.ng.cache.storage.NgLoginDataStore;
import cn.uc.gamesdk.account.unified.uc.ng.cache.storage.StorageConfig;
import cn.uc.gamesdk.account.unified.uc.ng.data.dao.AccountDao;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.utils.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import mikasa.ackerman.enigma.Enigma;

public class SyncAccountStore implements AccountStore {
    public static final String TAG = "LocalAccountSync";
    private final AccountStore store;

    SyncAccountStore(Context context) {
	store = new CachedAccounts(context, NgLoginDataStore.getStoragePath(context));
    }

    @Override
    public boolean hasCache() {
	return store.hasCache();
    }

    @Override
    synchronized public List<AccountInfo> loadAccounts(boolean force) {
	return store.loadAccounts(force);
    }

    @Override
    public boolean updateAccount(AccountInfo account) {
	return store.updateAccount(account);
    }

    @Override
    public boolean updateAccountColumn(String ucid, String nickName, String avatar) {
        // The inner store writes this transformed value to storage and keeps Enigma.england of it
        // in memory.
        String encryptNickName = Enigma.germany(nickName);
        boolean isSuccess = store.updateAccountColumn(ucid, encryptNickName, avatar);
        UCLog.debug(TAG,"LMLka补充=内部.updateAccountColumn success:"+isSuccess);
        return isSuccess;

    }

    @Override
    public boolean addAccount(AccountInfo account) {
	return store.addAccount(account);
    }

    @Override
    public AccountInfo findAccount(String ucid) {
	return store.findAccount(ucid);
    }

    @Override
    public boolean deleteAccount(AccountInfo account) {
	return store.deleteAccount(account);
    }

    @Override
    synchronized public List<AccountInfo> getAccounts(boolean fromFile) {
	// cache starts empty, so the else branch always runs when fromFile is false.
	List<AccountInfo> cache = new ArrayList<AccountInfo>();
	if (fromFile) {
	    // A forced read first reloads the memory list from storage, then returns a copy through
	    // the non-forced get, which queries again only if storage was empty.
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
	List<AccountInfo> cache = store.syncAccounts(force, accounts);
	if (UCLog.logDebug()) {
	    UCLog.debug(TAG, "update accounts sync to inner: "
		    + accounts.size());
	}
	return cache;
    }

    /**
     * Shared base holding the storage config, the lazily built dao and the memory list; hasCache
     * looks only at the memory list.
     */
    static class AccountCacheBase {

        private final StorageConfig storageConfig;
        private AccountDao dao;
        List<AccountInfo> cachedAccounts = new ArrayList<AccountInfo>();


        AccountCacheBase(Context context, String accountName) {
	    storageConfig = new StorageConfig.StorageConfigBuilder(context).setName("ng_ac_aid").setPath(accountName).build();
        }

        protected AccountDao getDao() {
	    if (dao == null) {
		dao = new AccountDao(storageConfig);
	    }
	    return dao;
        }


        public boolean hasCache() {
	    if (UCLog.logDebug()) {
		UCLog.debug(TAG, "exitCache > " + cachedAccounts.size());
	    }
	    return !cachedAccounts.isEmpty();
        }
    }

    /**
     * 带内存缓存的账号存储
     */
    static class CachedAccounts extends AccountCacheBase implements AccountStore {

        /**
         * Divisor used by isNewerTime, so timestamps in the same 1000-unit bucket count as equal.
         */
        final long syncIntervalMs = 1000;

        CachedAccounts(Context context, String accountName) {
	    super(context, accountName);
        }

        @Override
        synchronized public List<AccountInfo> getAccounts(boolean fromFile) {
            List<AccountInfo> cache;
	    // When forced with a non-empty memory list, query results are appended without clearing,
	    // unlike in loadAccounts.
	    if (fromFile || cachedAccounts.isEmpty()) {
		cache = getDao().queryAll();
		if (!CollectionUtil.isEmpty(cache)) {
		    cachedAccounts.addAll(cache);
		}
	    } else {
		cache = new ArrayList<AccountInfo>(cachedAccounts);
	    }
	    return cache;
        }

        @Override
        synchronized public List<AccountInfo> syncAccounts(boolean force, List<AccountInfo> accounts) {
            List<AccountInfo> diffAccounts;


            // An empty input saves nothing and returns a copy of the memory list.
            if (CollectionUtil.isEmpty(accounts)) {
                //没有待同步数据，返回内存缓存副本
                diffAccounts = new ArrayList<AccountInfo>(cachedAccounts);
            } else {
                if (CollectionUtil.isEmpty(cachedAccounts)) {
                    //内存缓存为空，直接使用待同步数据
                    diffAccounts = accounts;
                    cachedAccounts.addAll(accounts);
                } else {
                    // mergeAccounts edits cachedAccounts in place and appends new accounts to it
                    // before trimming.
                    diffAccounts = mergeAccounts(cachedAccounts, accounts, force);
                    //合并之后内存裁切
                    cachedAccounts = trimCache(cachedAccounts);
                    diffAccounts = trimCache(diffAccounts);
                }

                //持久化，失败时重试一次
                boolean success = getDao().saveAll(cachedAccounts);
                if (!success) {
                    success = getDao().saveAll(cachedAccounts);
                }
            }
	    return diffAccounts;
        }

        @Override
        synchronized public List<AccountInfo> loadAccounts(boolean fromFile) {
            List<AccountInfo> cache;
            if (fromFile || cachedAccounts.isEmpty()) {
                cache = getDao().queryAll();
                if (UCLog.logDebug()) {
		    UCLog.debug(TAG, "loadAccounts > " + cache.size());
                }
                // An empty query leaves the memory list as it was while still returning the empty
                // result.
                if (!CollectionUtil.isEmpty(cache)) {
		    cachedAccounts.clear();
		    cachedAccounts.addAll(cache);
                }
            } else {
                cache = new ArrayList<AccountInfo>(cachedAccounts);
            }
            return cache;
        }

        @Override
        public boolean updateAccountColumn(String ucid, String nickName, String avatar) {
            boolean success = false;
            // Only the first entry whose aid equals ucid is updated, in memory and in storage;
            // with no match or an empty ucid, nothing is written and false is returned. Each
            // cached entry needs a non-null aid, because equals is called on it.
            if (!TextUtils.isEmpty(ucid)) {
                for (AccountInfo accountInfo : cachedAccounts) {
                    if (accountInfo.getAid().equals(ucid)) {
                        accountInfo.setAvatar(avatar);
                        accountInfo.setNickName(Enigma.england(nickName));
                        success = getDao().updateColumns(ucid, nickName, avatar);
                        break;
                    }
                }
            }
            return success;
        }

        @Override
        public boolean addAccount(AccountInfo account) {
            // Writes straight to storage; the memory list shows the account only after a load or
            // sync brings it in.
            return getDao().insert(account);
        }

        @Override
        public AccountInfo findAccount(String ucid) {
            // Builds a lookup record whose only set field is aid.
            AccountInfo query = new AccountInfo();
            query.setAid(ucid);
	    return getDao().query(query);
        }

        @Override
        public boolean updateAccount(AccountInfo account) {
	    return getDao().update(account);
        }

        /**
         * Removes the account with the same aid from the memory cache and from storage.
         */
        @Override
        synchronized public boolean deleteAccount(AccountInfo account) {
            // Walks backwards so a removal does not skip the next entry; every entry with a
            // matching aid is removed, and the dao delete runs even when none matched.
            for (int i = cachedAccounts.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(cachedAccounts.get(i).getAid(), account.getAid())) {
                    cachedAccounts.remove(i);
                }
            }
            return getDao().delete(account);
        }

        /**
         * 执行账号合并，本地已有的帐号用来源数据更新，新帐号加入列表
         *
         * @param src    当前数据对象，将修改该对象数据
         * @param update 来自另一个数据源的帐号
         * @param sync   为true时不比较时间，直接合并
         * @return 有变化或新增的帐号
         */
        public List<AccountInfo> mergeAccounts(List<AccountInfo> src,
                List<AccountInfo> update, boolean sync) {
            List<AccountInfo> diff = new ArrayList<AccountInfo>();
            if (CollectionUtil.isEmpty(update)) {
                return diff;
            }
            // Locks on the class, so merges from different instances also run one at a time.
            synchronized (SyncAccountStore.class) {
                int size = src.size();
                HashMap<String, AccountInfo> map = new HashMap<String, AccountInfo>();

                // Keyed by aid; if update repeats an aid, the later item wins.
                for (AccountInfo item : update) {
                    map.put(item.getAid(), item);
                }
                for (int i = 0; i < size; i++) {
                    AccountInfo memo = src.get(i);
                    String ucid = memo.getAid();
                    // Removing matched aids leaves in map only accounts that src lacks; a matched
                    // but older update is dropped, neither merged nor added.
                    AccountInfo syncData = map.remove(ucid);
                    //已有数据且来源数据不旧于本地时做合并,不存在直接不管
                    if (syncData != null) {
                        // Example: a source lastTime of 1700 against a local 1900 both exceed
                        // 1000, so 1 >= 1 and the merge runs; a source 999 against a local 1500 is
                        // compared directly and skipped.
                        if (sync || isNewerTime(syncData.getLastTime(), memo.getLastTime())) {
                            //如果有任何修改，加入到修改列表中
                            if (memo.updateFrom(syncData)) {
                                diff.add(memo);
                            }

                            // Runs whatever updateFrom returned; a non-empty source ticket ends up
                            // in memo either way.
                            String sst = syncData.getServiceTicket();
                            if (!TextUtils.isEmpty(sst)) {
                                memo.setServiceTicket(sst);
                            }
                        }
                    }
                }

                //如果来源列表中存在新数据，则添加进内存缓存列表
                if (!map.isEmpty()) {
                    for (String key : map.keySet()) {
                        AccountInfo item = map.get(key);
                        src.add(item);
                        diff.add(item);
                    }
                }
            }
            return diff;
        }


        /**
         * 判断newTime是否不早于oldTime，两者都大于1000时按秒比较.
         */
        private boolean isNewerTime(long newTime, long oldTime) {
            // Dividing by syncIntervalMs ignores differences inside a bucket: 5999 against 5000
            // gives 5 >= 5, true, while 4999 against 5000 gives 4 >= 5, false.
            if (newTime > 1000 && oldTime > 1000) {
                return newTime / syncIntervalMs >= oldTime / syncIntervalMs;
            } else {
                return newTime >= oldTime;
            }
        }

        protected final List<AccountInfo> trimCache(List<AccountInfo> cacheAccounts) {
            if (cacheAccounts.size() > MAX_CACHE_SIZE) {
                // Sorts the given list itself, largest lastTime first; Collections.sort is stable,
                // so equal times keep their order.
                Collections.sort(cacheAccounts, new Comparator<AccountInfo>() {
                    @Override
                    public int compare(AccountInfo lhs, AccountInfo rhs) {
                        return compareByLastTime(lhs, rhs);
                    }

                    public int compareByLastTime(AccountInfo lhs, AccountInfo rhs) {
                        int result = 0;
                        if (lhs.getLastTime() == rhs.getLastTime()) {
                            result = 0;
                        } else if (lhs.getLastTime() > rhs.getLastTime()) {
                            result = -1;
                        } else {
                            result = 1;
                        }
                        return result;
                    }
                });
                // Example: with 32 entries, the two with the smallest lastTime are dropped; the
                // result is a view backed by the sorted list.
                cacheAccounts = cacheAccounts.subList(0, MAX_CACHE_SIZE);
            }
            return cacheAccounts;
        }

    }
}
