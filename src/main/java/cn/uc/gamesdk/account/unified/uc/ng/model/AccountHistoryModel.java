/*
 * Keeps a singleton in-memory list of accounts that have logged in, backed by a local account
 * database, and folds in records from two older history stores. loadHistory builds the list
 * through createAccountCache. That method reads the database and, until a preference flag is set,
 * merges the legacy records and posts a background request carrying their service tickets. Server
 * replies are written back through updateAccount and published on an event pipeline. Login saves,
 * deletes and nickname edits change both the cache and the database. Only updateAccount and
 * loadHistory's rebuild lock the instance; other methods touch accountCache without a lock.
 */
package cn.uc.gamesdk.account.unified.uc.ng.model;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.login.ServiceNames;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.LoginModelStore;
import cn.uc.gamesdk.account.unified.login.model.StHistory;
import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.login.model.a.UcidHistory;
import cn.uc.gamesdk.account.unified.login.model.proxy.UcidProxy;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.login.utils.PasswordUpgrader;
import cn.uc.gamesdk.account.unified.support.InputValidator;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountSync;
import cn.uc.gamesdk.account.unified.uc.ng.cache.LegacyAccountStore;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginType;
import cn.uc.gamesdk.account.unified.uc.stat.AccountDeletedTableStat;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStats;
import cn.uc.gamesdk.lib.constants.CommonConst;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.SdkResponse;
import cn.uc.gamesdk.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.collection.CollectionUtil;
import cn.uc.gamesdk.utils.settings.Prefs;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 涉及双层缓存读取的数据模型
 */

public class AccountHistoryModel {
    /*定义常量*/
    public static final int MAX_CACHE_SIZE = 30;
    /**
     * Preference key read by createAccountCache. While it is false, every cache build repeats the
     * legacy merge and server sync. It becomes true after a successful server reply, or when no
     * merged record carries a service ticket.
     */
    private static final String SYNC_FLAG_KEY = "key_has_sync_old_his";  // 是否已经同步过旧历史登录数据
    /*是否存在旧版本历史数据*/
    private boolean historySynced = false;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that construction happen once.
     */
    private static class InstanceHolder{
        private static final AccountHistoryModel INSTANCE = new AccountHistoryModel();
    }
    private final String logTag = "NGHistoryModel";
    /**
     * Replaced with a new pipeline on each syncOldHistory call that gets past its empty check,
     * then used to publish event 1005 with the updated list.
     */
    private GlobalEventPipeline eventPipeline;
    /**
     * Built lazily by getAccountDb from the application context; read it through that getter,
     * never directly.
     */
    private AccountSync accountDb;

    /**
     * 本地和服务器查询最近登录过的帐号信息
     */
    private List<AccountInfo> accountCache;

    private AccountHistoryModel() {
    }

    public static AccountHistoryModel getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * @return 是否存在帐号
     */
    public boolean hasAccounts(){
        return getAccountCount() > 0;
    }

    /**
     * @return 是否存在多不同手机号的帐号
     */
    public boolean hasMultipleMobiles(){
        // A null cache means the history was never loaded; this returns false rather than
        // triggering a load.
        if (accountCache == null){
            return false;
        }
        // An empty recordMobile means no mobile has been seen yet. For bound mobiles "", "A", "A",
        // "B": the empty one is skipped, "A" is recorded, the second "A" matches, and "B" differs,
        // so the result is true.
        String recordMobile = "";
        for (int i = 0; i < accountCache.size(); i++){
            String accountMobile = accountCache.get(i).getBoundMobile();
            if (!TextUtils.isEmpty(accountMobile)){
                if (TextUtils.isEmpty(recordMobile)){
                    recordMobile = accountMobile;
                } else if (!recordMobile.equals(accountMobile)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does not load anything; an unloaded cache counts as zero.
     */
    public int getAccountCount() {
        int count;
        if (accountCache == null) {
            count = 0;
            UCLog.debug(logTag, "getAllAccountCount == " + count);
        } else {
            count = accountCache.size();
            UCLog.debug(logTag, "getAllAccountCount == " + count);
        }
        return count;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public AccountSync getAccountDb(){
        if (accountDb == null){
            accountDb = new AccountSync(AppContextHelper.context());
        }
        return accountDb;
    }

    /**
     * 保存登录帐号信息到缓存和数据库
     *
     * @param account 帐号信息
     */
    public synchronized void updateAccount(AccountInfo account) {
        // account and its aid must be non-null whenever the cache is loaded, because the loop
        // calls equals on account.getAid().
        UCLog.debug(logTag, "updateAccount start, account=" + account.getUid() +
                ", cache=" + (accountCache==null? "null" : accountCache.size()));
        boolean needAdd = true;
        // Starts as the incoming object. It is swapped for the cached entry on an aid match, so
        // the database receives the merged cached object.
        AccountInfo targetRecord = account;
        if (accountCache != null) {
            for (AccountInfo uhc : accountCache) {
                if (account.getAid().equals(uhc.getAid())) {
                    // The cached object is updated in place through updateFrom, and only the first
                    // entry with that aid is touched.
                    uhc.updateFrom(account);
                    needAdd = false;
                    targetRecord = uhc;
                    break;
                }
            }
            // A new aid is appended, then sortAndLimit re-sorts newest first and trims to
            // MAX_CACHE_SIZE. The record is inserted through the store's addAccount, and the
            // method returns early without LoginStats.flush.
            if (needAdd) {
                accountCache.add(targetRecord);
                accountCache = sortAndLimit(accountCache);
                boolean saveResult = getAccountDb().getStore().addAccount(targetRecord);
                LoginStats.record("保存登录数据到本地，新记录，是否保存成功 " + saveResult);
                UCLog.debug(logTag, "updateAccount add new record, aid=" + account.getAid() + ", saveResult=" + saveResult);
                return;
            }
        }
        // Reached when the cache is not loaded or the aid is already cached. The stored row is
        // then re-read only so it can be logged to LoginStats.
        getAccountDb().updateAccount(targetRecord);
        AccountInfo recordInfo = getAccountDb().getStore().findAccount(account.getAid());
        LoginStats.record("保存登录数据到本地，非新记录，更新后, " + recordInfo);
        UCLog.debug(logTag, "updateAccount update existing record, aid=" + account.getAid());
        LoginStats.flush();
    }

    /**
     * The outer check skips the lock when a cache exists and no refresh is asked for. The inner
     * re-check stops a thread that waited on the lock from rebuilding a cache another thread just
     * built, unless it asked for a refresh.
     */
    public List<AccountInfo> loadHistory(boolean refresh) {
        UCLog.debug(logTag, "loadHistory force=" + refresh +
                ", currentCache=" + (accountCache==null ? "null" : accountCache.size()));
        if (refresh || accountCache == null) {
            synchronized (this) {
                if (refresh || accountCache == null) {
                    try {
                        accountCache = createAccountCache();
                        UCLog.debug(logTag, "loadHistory createHistoryCache success, size=" +
                                (accountCache==null ? "null" : accountCache.size()));
                    } catch (Exception e) {
                        UCLog.error(logTag, "loadHistory", "loadHistory createHistoryCache exception", e);
                        if (UCLog.logDebug()) {
                            e.printStackTrace();
                        }
                        // When the build throws, an existing cache is kept as it was. Otherwise an
                        // empty list is installed, so this path does not return null.
                        if (accountCache == null) {
                            accountCache = new ArrayList<AccountInfo>();
                        }
                    }
                }
            }
        }
        return accountCache;
    }

    public List<AccountInfo> getAccounts() {
        // Loads, with refresh, only when nothing has been loaded yet; otherwise it returns the
        // current list as is.
        return accountCache == null ? loadHistory(true) : accountCache;
    }

    /**
     * The returned cache is the database list alone. The merged legacy list built for
     * syncOldHistory is passed only to that sync.
     */
    private List<AccountInfo> createAccountCache() {
        // 先从数据库中读取登录记录
        List<AccountInfo> cache = getAccountDb().loadAccounts(true);
        // A missing flag reads as false, so the first build on a device always attempts the merge
        // and sync.
        if (!Prefs.get(SYNC_FLAG_KEY, false)) {
            syncOldHistory(buildAccountList(cache));
        }
        return cache;
    }

    /*将旧历史信息合入现有信息里*/
    private List<AccountInfo> buildAccountList(List<AccountInfo> newAccountList) {
        // 将StHistory和UcidHistory中的历史信息加载出来
        LegacyAccountStore accountStoreOld = new LegacyAccountStore(AppContextHelper.context());
        // Records from the older local account store, loaded separately from the two legacy
        // history tables read below.
        List<AccountInfo> oldLdData = accountStoreOld.loadAccounts(true);
        List<UcidProxy> rawHistoryList = loadLoginHistory();
        List<AccountInfo> oldAccountList = convertLoginHistory(rawHistoryList);
        // 是否需要同步
        historySynced = !CollectionUtil.isEmpty(oldAccountList)
                || !CollectionUtil.isEmpty(oldLdData);
        // 合并新老历史数据
        List<AccountInfo> cache = mergeAccountLists(newAccountList, oldLdData);
        // The database list is merged first with the old store, and the result is then merged with
        // the converted history tables. Each merge is keyed on uid.
        return mergeAccountLists(cache, oldAccountList);
    }

    /**
     * StHistory rows become record type 1, with uid taken from ucid and a clusterCode|ticket key
     * in the password field. UcidHistory rows become type 2, with uid set to the account name and
     * the password taken from LoginParam. Any other record type is skipped.
     */
    private List<AccountInfo> convertLoginHistory(List<UcidProxy> historyList){
        int size = historyList.size();
        List<AccountInfo> retAccountList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            UcidProxy hisProxy = historyList.get(i);
            // getCurrent must return an AccountRecord, or the cast throws and the whole cache
            // build falls into loadHistory's catch.
            AccountRecord baseHistory = (AccountRecord) hisProxy.getCurrent();
            if (baseHistory instanceof StHistory){
                StHistory stHistory = (StHistory) baseHistory;
                AccountInfo accountInfo = new AccountInfo();
                String aid = stHistory.getAccount();
                accountInfo.setUid(String.valueOf(stHistory.ucid));
                accountInfo.setLoginName(aid);
                accountInfo.setLoginType(LoginType.UC.typeName());
                accountInfo.setAccount(aid);
                accountInfo.setServiceTicket(stHistory.getServiceTicket());
                accountInfo.setPasswd(buildTicketKey(stHistory));
                accountInfo.setLastTime(stHistory.getLastLoginTime());
                // Type 1 records count as valid in isAccountValid only when their service ticket
                // is non-empty.
                accountInfo.setRecordType(1);
                retAccountList.add(accountInfo);
            } else if (baseHistory instanceof UcidHistory){
                UcidHistory ucidHistory = (UcidHistory) baseHistory;
                String aid = ucidHistory.getAccount();
                // UcidHistory accounts that pass InputValidator.isValidMobile are left out of the
                // result entirely.
                if (!InputValidator.isValidMobile(aid)){
                    UCLogin.LoginParam loginParam = UCLogin.LoginParam.from(ucidHistory);
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setUid(aid);
                    accountInfo.setLoginName(aid);
                    accountInfo.setLoginType(LoginType.UC.typeName());
                    accountInfo.setAccount(aid);
                    accountInfo.setPasswd(loginParam.getPassword());
                    accountInfo.setLastTime(ucidHistory.lastLoginTime);
                    // Type 2 records count as valid in isAccountValid only when this password is
                    // non-empty.
                    accountInfo.setRecordType(2);
                    accountInfo.setLoginParam(loginParam);
                    retAccountList.add(accountInfo);
                }
            }
        }
        return retAccountList;
    }

    /*组合clusterCode和ticket*/
    public String buildTicketKey(StHistory history) {
        // For cluster code "c1" and ticket "t9" this returns "c1|t9". When StringUtil.isNotEmpty
        // rejects either value, it returns an empty string.
        String serviceCode = history.getClusterCode();
        String serviceTicket = history.getServiceTicket();
        if (StringUtil.isNotEmpty(serviceCode, serviceTicket)) {
            return serviceCode + '|' + serviceTicket;
        }
        return "";
    }

    /**
     * 合并新旧数据到一个新的List里
     *
     * @param newList 新数据 LD历史记录
     * @param oldList 用户旧历史记录
     * @return 合并后的登录记录
     */
    private List<AccountInfo> mergeAccountLists(List<AccountInfo> newList, List<AccountInfo> oldList) {
        // An empty newList returns oldList unchanged, and that may be null. An empty oldList
        // returns newList unsorted. Only when both have entries is a new list built and passed
        // through sortAndLimit.
        if (!CollectionUtil.isEmpty(newList)) {
            if (CollectionUtil.isEmpty(oldList)) {
                oldList = newList;
            } else {
                List<AccountInfo> finalAccountList = new ArrayList<>();
                HashMap<String, AccountInfo> oldDataMap = new HashMap<>();
                // If uids repeat in oldList, the last one overwrites earlier ones in the map, and
                // only that last one can survive the merge.
                for (AccountInfo account : oldList) {
                    oldDataMap.put(account.getUid(), account);
                }
                AccountInfo oldAccount;
                AccountInfo newAccount;
                String currentAid;
                for (int i = 0, srcSize = newList.size(); i < srcSize; i++) {
                    newAccount = newList.get(i);
                    currentAid = newAccount.getUid();
                    // Removing the matched entry here leaves only old-only accounts in the map for
                    // the tail loop.
                    oldAccount = oldDataMap.remove(currentAid);
                    // A valid old record that is not older than the new one keeps its credentials
                    // but takes its display fields from the new record. For example, old 5500 ms
                    // against new 5900 ms compares as 5 ≥ 5, so the old object is kept. Otherwise
                    // the new record wins.
                    if (isAccountValid(oldAccount)) {
                        if (isNewerTime(oldAccount.getLastTime(), newAccount.getLastTime())) {
                            oldAccount.setAvatar(newAccount.getAvatar());
                            oldAccount.setLoginName(newAccount.getLoginName());
                            oldAccount.setNickName(newAccount.getNickName());
                            oldAccount.setExtraData(newAccount.getExtraData());
                            oldAccount.setProfileData(newAccount.getProfileData());
                            oldAccount.setLoginType(newAccount.getLoginType());
                            finalAccountList.add(oldAccount);
                        } else {
                            finalAccountList.add(newAccount);
                        }
                    } else {
                        finalAccountList.add(newAccount);
                    }
                }
                // Old-only accounts are appended in HashMap iteration order; the sort that follows
                // fixes their position.
                if (!oldDataMap.isEmpty()) {
                    Iterator<String> journal = oldDataMap.keySet().iterator();
                    while (journal.hasNext()) {
                        String key = journal.next();
                        oldAccount = oldDataMap.get(key);
                        finalAccountList.add(oldAccount);
                    }
                }
                // sortAndLimit may return a subList view of finalAccountList rather than a
                // separate list.
                oldList = sortAndLimit(finalAccountList);
            }
        }
        return oldList;
    }

    /**
     * A null account is invalid. Type 1 needs a service ticket, type 2 needs a password, and every
     * other record type passes.
     */
    private boolean isAccountValid(AccountInfo account){
        if (account == null) {
            return false;
        }
        switch (account.getRecordType()){
            case 1:
                return !TextUtils.isEmpty(account.getServiceTicket());
            case 2:
                return !TextUtils.isEmpty(account.getPasswd());
            default:
                return true;
        }
    }

    /**
     * Returns true when the existing time is not older than the new one. When both values exceed
     * 1000, they are compared in whole seconds: 2000 against 2999 gives 2 ≥ 2, which is true.
     * Otherwise the raw values are compared, so 500 against 900 is false.
     */
    private boolean isNewerTime(long timeExisting, long timeNew){
        if (timeExisting > 1000 && timeNew > 1000){
            return (timeExisting / 1000) >= (timeNew / 1000);
        } else return timeExisting >= timeNew;
    }

    final long secondThreshold = 1000;

    /**
     *  按照登录时间从高到低排序，最多保留30条
     *
     */
    private final List<AccountInfo> sortAndLimit(List<AccountInfo> cache) {
        // Sorts by lastTime in descending order. Collections.sort is stable, so entries with equal
        // times keep their prior relative order.
        Collections.sort(cache, new Comparator<AccountInfo>() {
            @Override
            public int compare(AccountInfo o1, AccountInfo o2) {
                return o1.getLastTime() == o2.getLastTime() ? 0
                        : o1.getLastTime() > o2.getLastTime() ? -1 : 1;
            }
        });
        // For more than MAX_CACHE_SIZE entries, it returns a subList view of the first 30, backed
        // by the sorted list; later edits go through that view.
        return cache.size() > MAX_CACHE_SIZE ? cache.subList(0, MAX_CACHE_SIZE) : cache;
    }

    /**
     * 删除帐号数据
     *
     * @param target 待删除帐号信息
     */
    public void deleteAccount(AccountInfo target) {
        // The database delete runs before the cache lookup, so it happens even when the cache is
        // not loaded. The cache loop needs target and the cached aids to be non-null.
        UCLog.debug(logTag, "deleteAccount start, target=" +
                (target==null? "null" : target.getAid()));
        getAccountDb().deleteAccount(target);
        AccountInfo accountInfoDelete = null;
        if (accountCache != null){
            for(AccountInfo uhc : accountCache){
                // Matches on aid and removes only the first matching entry.
                if (uhc.getAid().equals(target.getAid())){
                    accountInfoDelete = uhc;
                    break;
                }
            }
            if (accountInfoDelete != null) {
                accountCache.remove(accountInfoDelete);
                UCLog.debug(logTag, "deleteAccount removed from cache, remaining=" +
                        accountCache.size());
            }else{
                UCLog.debug(logTag, "deleteAccount accountInfoDelete not found in cache");
            }
        }else{
            UCLog.debug(logTag, "deleteAccount mHistoryAccountCache is null");
        }

    }

    /**
     * 根据aid删除帐号数据
     *
     * @param aid 待删除的帐号aid
     */
    public void removeAccount(String aid) {
        // 如果缓存中存在，就在缓存中删除
        if (accountCache != null) {
            // Only acts when the aid is present in a loaded cache. An aid that exists only in the
            // database is not deleted. The break right after deleteAccount exits the for-each
            // before the removal can disturb its iterator.
            for (AccountInfo uhc : accountCache) {
                if (uhc.getAid().equals(aid)) {
                    deleteAccount(uhc);
                    break;
                }
            }
        }
    }

    /**
     * Builds a record from the login response's top-level keys, enriches it from the nested
     * "accountInfo" object, and persists it on a network task. The caller returns before
     * updateAccount runs.
     */
    public void saveLoginRecord(final String loginName, final LoginFrom from,
                                                        final JSONObject accountInfoJson){
        AccountDeletedTableStat.mark(0, "saveLoginRecord_aid");
        final AccountInfo account = new AccountInfo();
        cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo aidInfoBean = null;
        try {
            // getJSONObject throws when "accountInfo" is missing or not an object. The exception
            // is caught, the bean stays null, and the enrichment block is skipped.
            aidInfoBean = cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo.fromJson(accountInfoJson.getJSONObject("accountInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        account.setAccount(loginName);
        account.setUid(accountInfoJson.optString("ucid"));
        account.setServiceTicket(accountInfoJson.optString("serviceTicket"));
        account.setLoginType(LoginFrom.toLdLoginType(from));
        // Stamping the current time puts this record first once sortAndLimit runs in updateAccount
        // for a new aid.
        account.setLastTime(System.currentTimeMillis());
        account.setLoginName(accountInfoJson.optString("loginName"));
        account.setAppName(GameData.instance().gameName());
        account.setAid(accountInfoJson.optString("passportId"));
        account.setRefreshToken(accountInfoJson.optString("refreshToken"));
        // A missing localId becomes 0 through optLong and is stored as the string "0".
        account.setLId(String.valueOf(accountInfoJson.optLong("localId")));
        account.setMobile(accountInfoJson.optString("mobile"));
        if (aidInfoBean != null){
            account.setThumbNickName(aidInfoBean.thumbNickName);
            // The nickname from the nested object overrides the loginName set from the top-level
            // key above.
            account.setLoginName(aidInfoBean.nickName);
            account.setCid(aidInfoBean.cid);
            account.setRoleNames(aidInfoBean.roleNames);
            account.setAreaNames(aidInfoBean.areaNames);
            account.setTags(aidInfoBean.tags);
            account.setBoundMobile(aidInfoBean.boundMobile);
        }
        AccountDeletedTableStat.mark(0, "saveLoginRecord_aid_end");
                // 登录成功，需要把用户信息存到数据库
                TaskPool.postNetworkTaskNormal(new Runnable() {
                    @Override
                    public void run() {
                        NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_DB)
                                .action(NGAccountChain.AC.KEYEVENT)
                                .event("save_login_record_to_db").message("登录成功，保存登录记录到本地").commit();
                        LoginStats.record("保存登录数据到本地");
                        // Runs on the task pool thread. The synchronized updateAccount serializes
                        // this write with other updates and with loadHistory's rebuild.
                        updateAccount(account);
                    }
                });
    }

    /**
     * 某些情况下accountCache有可能为null,所以在这里做一下保护
     */
    public AccountLoginHistory getLastLoginRecord() {
        // A missing cache is loaded with refresh before reading. Entry 0 is returned, which is the
        // newest entry whenever the list has passed through sortAndLimit.
        if (accountCache == null) {
            UCLog.debug(logTag, "getLastLoginRecord cache未加载，尝试loadHistory");
            loadHistory(true);
        }
        boolean isNull = accountCache == null;
        boolean isEmpty = accountCache != null && accountCache.isEmpty();

        UCLog.debug(logTag, "getLastLoginRecord isNull=" + isNull +", isEmpty=" + isEmpty);
        if (isNull || isEmpty){
            return null;
        }
        AccountLoginHistory history = new AccountLoginHistory();
        history.setAccountInfo(accountCache.get(0));
        return history;
    }

    /**
     * A linear scan by aid. An unloaded or empty cache, or an empty aid, gives null.
     */
    public AccountInfo findAccountById(String aid){
        if (accountCache != null && !accountCache.isEmpty() && !TextUtils.isEmpty(aid)) {
            for (AccountInfo account : accountCache) {
                if (account.getAid().equals(aid)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 when there is no last record, and may trigger a history load through
     * getLastLoginRecord.
     */
    public long getLastLoginTime(){
        AccountLoginHistory lastRecord = getLastLoginRecord();
        if (lastRecord != null){
            AccountInfo lastAccount = lastRecord.getAccountInfo();
            if (lastAccount != null){
                return lastAccount.getLastTime();
            }
        }
        return 0;
    }

    /**
     * Only the first cached match is edited, and the cache is re-sorted even without a match. The
     * return value is the database column update result, whether or not the cache held the
     * account.
     */
    public boolean updateNickAndAvatar(String userId, String newNickName, String newAvatarUrl){
        if (accountCache != null){
            for (AccountInfo account : accountCache){
                if (account.getAid().equals(userId)){
                    account.setNickName(newNickName);
                    account.setAvatar(newAvatarUrl);
                    break;
                }
            }
            accountCache = sortAndLimit(accountCache);
        }
        return getAccountDb().getStore().updateAccountColumn(userId, newNickName, newAvatarUrl);
    }

    /**
     * Reads non-deleted rows from the first St table and the first Ucid table, newest first, and
     * drops rows with null or empty accounts. The combined list is sorted by last login time in
     * descending order.
     */
    private List<UcidProxy> loadLoginHistory(){
        // 帐号历史记录
        List<UcidProxy> historyList = new ArrayList<>();

        // St类型帐号历史记录
        List<StHistory> stHistoryList = new ArrayList<>();
        LoginModelStore.getInstance().getStHistoryTables()[0]
                .where("status", "!=", "D")
                .orderByDesc("last_login_time")
                .query(stHistoryList);
        CollectionUtil.removeIf(stHistoryList, new CollectionUtil.Predicate<StHistory>() {
            @Override
            public boolean test(StHistory object) {
                return object == null || StringUtil.isEmpty(object.getAccount());
            }
        });

        // 收集St类型帐号名，用于排除重复的ucid记录
        int stHistoryCount = stHistoryList.size();
        // Collects St account names in list order so the Ucid query can exclude accounts already
        // covered by an St record.
        String [] preMobilenames = new String[stHistoryCount];
        for (int i = 0; i < stHistoryList.size(); i++){
            String mobileRaw = stHistoryList.get(i).getAccount();
            preMobilenames[i] = mobileRaw;
        }

        List<UcidHistory> ucidHistoryList = new ArrayList<>();
        // The NOT IN filter is added only when at least one St name exists.
        LoginModelStore.getInstance().getUcidHistoryTables()[0]
                .where("status", "!=", "D")
                .andIf(preMobilenames.length > 0, "account", "NOT IN", (Object[]) preMobilenames)
                .orderByDesc("last_login_time")
                .query(ucidHistoryList);
        CollectionUtil.removeIf(ucidHistoryList, new CollectionUtil.Predicate<UcidHistory>() {
            @Override
            public boolean test(UcidHistory object) {
                return object == null || StringUtil.isEmpty(object.getAccount());
            }
        });

        for (StHistory stHistory : stHistoryList) {
            historyList.add(UcidProxy.fromSt(stHistory));
        }
        for (UcidHistory ucidHistory : ucidHistoryList) {
            // Each Ucid record goes through PasswordUpgrader before wrapping, so the LoginParam
            // built later in convertLoginHistory reads the upgraded record.
            PasswordUpgrader.upgradePassword(ucidHistory);
            historyList.add(UcidProxy.fromUcid(ucidHistory));
        }
        // Both sources are merged into one list, ordered from the latest login time to the
        // earliest.
        Collections.sort(historyList, new Comparator<UcidProxy>() {
            @Override
            public int compare(UcidProxy lhs, UcidProxy rhs) {
                return lhs.getLastLoginTime() > rhs.getLastLoginTime() ? -1
                        : (lhs.getLastLoginTime() < rhs.getLastLoginTime() ? 1 : 0);
            }
        });
        return historyList;
    }

    /*是否未登录过*/
    public boolean hasNotLoggedIn(){
        // True only while no value is stored under this key. markAppLogined stores a non-empty
        // string, and any stored value counts.
        if (Prefs.get(AccountHistoryModel.IS_APP_LOGINED, null) == null){
            return true;
        }
        return false;
    }

    /*是否首次启动应用*/
    public boolean isFirstLaunch(){
        // True only when the app was never marked as logged in and the cache count is zero. An
        // unloaded cache also counts as zero.
        boolean hasAnyLoginHistory = (getAccountCount() != 0);
        return hasNotLoggedIn() && !hasAnyLoginHistory;
    }

    private static final String IS_APP_LOGINED = "setAppLogined";

    public void markAppLogined(){
        Prefs.put(IS_APP_LOGINED, "valueIsNotImportant,AllINeedIsJustNotEmpty");
    }

    /**
     * 同步旧的登录记录到服务器上
     * @param cache 本地帐号缓存
     */
    private void syncOldHistory(final List<AccountInfo> cache) {
        // Returns without setting the sync flag, so the next cache build tries the legacy merge
        // again.
        if (cache == null || cache.isEmpty()) {
            return;
        }
        eventPipeline = new GlobalEventPipeline();
        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                // Tickets are joined with a trailing comma: "a" and "b" give "a,b,". Records
                // without a ticket are skipped.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < cache.size(); i++) {
                    AccountInfo accountInfo = cache.get(i);
                    if (!TextUtils.isEmpty(accountInfo.getServiceTicket())) {
                        sb.append(accountInfo.getServiceTicket()).append(",");
                    }
                }
                final String serviceTickets = sb.toString();
                // With no ticket to send, the flag is set so later builds skip the sync.
                if (TextUtils.isEmpty(serviceTickets)) {
                    // 上传信息为空，不需要上传，也标记为已同步
                    Prefs.put(SYNC_FLAG_KEY, true);
                } else {
                    BaseLoginParams mRequestParams = new BaseLoginParams() {
                        @Override
                        public JSONObject toJsonObject() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("serviceTickets", serviceTickets);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return jsonObject;
                        }
                    };
                    SdkResponse response = SDKHttpRequest.syncPost(ServiceNames.GET_UC_ID_ACCOUNT_INFO, mRequestParams,
                            CommonConst.CLIENT_PARAM_KEY_VE, 2000);
                    // Only a successful response sets the flag. A failed request leaves it unset,
                    // so the sync is retried on a later cache build.
                    if (response.isSuccess()) {
                        Prefs.put(SYNC_FLAG_KEY, true);
                        JSONObject jsonObj = response.getDataJson();
                        if (jsonObj != null) {
                            JSONArray jsonArray = jsonObj.optJSONArray("accountInfoList");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // A malformed entry is skipped, and the remaining entries
                                        // are still applied.
                                        applyServerInfo(cache, jsonArray.getJSONObject(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Published only when the response has an accountInfoList array,
                                // after every entry has been applied to the list.
                                eventPipeline.publish(1005, cache);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 使用后台返回的数据，更新本地帐号信息
     * @param cache 本地帐号信息缓存
     * @param aidInfo 后台返回的帐号信息
     */
    private void applyServerInfo(List<AccountInfo> cache, JSONObject aidInfo) {
        // Matches a record whose uid equals the reply's ucid as a string; a missing ucid becomes
        // "0". Only the first match is updated and written.
        if (cache == null || aidInfo == null) {
            return;
        }
        long ucid = aidInfo.optLong("ucid", 0);
        String serviceTicket = aidInfo.optString("serviceTicket", "");
        // The bean is parsed from the same reply object that supplies ucid, ticket and mobile.
        cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo aidInfoBean = cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo.fromJson(aidInfo);
        for (int i = 0; i < cache.size(); i++) {
            AccountInfo record = cache.get(i);
            if (record != null && TextUtils.equals(record.getUid(), String.valueOf(ucid))) {
                record.setServiceTicket(serviceTicket);
                record.setMobile(aidInfo.optString("mobile"));
                if (aidInfo != null){
                    record.setCid(aidInfoBean.cid);
                    record.setLoginName(aidInfoBean.nickName);
                    record.setNickName(aidInfoBean.nickName);
                    record.setRoleNames(aidInfoBean.roleNames);
                    record.setAreaNames(aidInfoBean.areaNames);
                    record.setTags(aidInfoBean.tags);
                    record.setBoundMobile(aidInfoBean.boundMobile);

                }
                // Writes the updated record through updateAccount, which merges it into a loaded
                // cache by aid or adds it, and saves it to the database.
                updateAccount(record);
                break;
            }
        }
    }
}
