/*
 * Stores, reads and deletes account entries in a database table, converting between AccountInfo
 * and AccountRecord at every public boundary. The constructor opens the Database from the config's
 * context and name and binds a Table to AccountRecord. Every other method works through that
 * table. Single saves check for an existing row before choosing update or insert. Batch saves go
 * through updateForcibly. Reads return at most one row by aid, or the top 30 rows ordered by
 * lsttm.
 */
package cn.uc.gamesdk.account.unified.uc.ng.data.dao;

import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.cache.storage.StorageConfig;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.sqlite.Database;
import cn.uc.gamesdk.lib.sqlite.NoTableDefineError;
import cn.uc.gamesdk.lib.sqlite.Table;
import cn.uc.gamesdk.utils.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists AccountInfo values as AccountRecord rows in the database named by StorageConfig, converting
 * field by field in both directions.
 */
public class AccountDao {
    private Database database;
    /**
     * Shared by every method. It is set only in the constructor, so all reads and writes go to the
     * table bound there.
     */
    private Table<AccountRecord> table;

    public AccountDao(StorageConfig config) {
        database = new Database(config.getContext(), config.getDbName());
        try {
            table = new Table<AccountRecord>(database, AccountRecord.class);
        } catch (NoTableDefineError noTableDefineError) {
            noTableDefineError.printStackTrace();
        }
    }
    public boolean insert(AccountInfo account) {
    	// The thread-name log is guarded by logDebug, so the string is built only when debug
    	// logging is on. It shows which thread ran the save.
    	if(UCLog.logDebug()){
    		UCLog.info("LMLka", "执行save="+Thread.currentThread().getName());
    	}
        AccountRecord accountInfoAid = toRecord(account);
        // The table decides from the record whether a matching row exists. That answer picks
        // update or insert, so insert behaves as a save and can be called again for the same
        // account.
        boolean exited = table.query(accountInfoAid);
        return exited ? table.update(accountInfoAid) : table.insert(accountInfoAid);
    }

    public boolean update(AccountInfo account) {
        // Delegates to insert, so update and insert share the same existence check and either may
        // create a row.
        return insert(account);
    }

    /**
     * 按aid查询，不存在时返回null
     */
    public AccountInfo query(AccountInfo account) {
        // Only the argument's aid is used for matching. Its other fields are ignored.
        List<AccountRecord> accountList = new ArrayList<AccountRecord>();
        table.where("aid", "=", account.getAid()).query(accountList);
        // If several rows share the aid, only the first one returned is converted.
        return accountList.isEmpty() ? null : toAccount(accountList.get(0));
    }

    public boolean saveAll(List<AccountInfo> accounts) {
        // All accounts are converted before the single updateForcibly call, so the batch write
        // receives the whole list at once.
        int size =  accounts.size();
        List<AccountRecord> dataList = new ArrayList<AccountRecord>(size);
        for (int i = 0; i< size; ++i)dataList.add(toRecord(accounts.get(i)));
        if(UCLog.logDebug()){
    		UCLog.info("LMLka", "执行savelist="+Thread.currentThread().getName());
    	}
        int result = table.updateForcibly(dataList);
        // Any positive count returns true, so a batch where only some rows were written still
        // reports success.
        return result > 0 ? true : false;
    }

    public List<AccountInfo> queryAll() {
        List<AccountInfo> accounts = new ArrayList<AccountInfo>();
        List<AccountRecord> accountList = new ArrayList<AccountRecord>();
        // Limits the read to at most 30 rows, ordered by column lsttm.
        String sql = table.getTopOrderBySQL("lsttm", 30);
        table.query(sql, accountList);
        // The result list is never null. When no rows come back, an empty list is returned.
        if (!CollectionUtil.isEmpty(accountList)) {
            for (AccountRecord accountInfoAid : accountList)accounts.add(toAccount(accountInfoAid));
        }
        return accounts;
    }


    /**
     * Copies every stored field, so a field added to AccountInfo must also be added here and in
     * toAccount or it is lost on save or load.
     */
    private AccountRecord toRecord(AccountInfo account) {
        AccountRecord accountInfoAid = new AccountRecord();
        accountInfoAid.setAid(account.getAid());
        accountInfoAid.setAccount(account.getAccount());
        accountInfoAid.setNickName(account.getNickName());
        accountInfoAid.setAvatar(account.getAvatar());
        accountInfoAid.setMobile(account.getMobile());
        accountInfoAid.setLoginName(account.getLoginName());
        accountInfoAid.setServiceTicket(account.getServiceTicket());
        accountInfoAid.setLastTime(account.getLastTime());
        accountInfoAid.setGameId(account.getGameId());
        accountInfoAid.setUid(account.getUid());
        accountInfoAid.setRefreshToken(account.getRefreshToken());
        accountInfoAid.setLoginType(account.getLoginType());
        accountInfoAid.setAppName(account.getAppName());
        accountInfoAid.setLId(account.getLId());
        accountInfoAid.setBoundMobile(account.getBoundMobile());
        accountInfoAid.setRecordType(account.getRecordType());
        accountInfoAid.setCid(account.getCid());
        accountInfoAid.setRoleNames(account.getRoleNames());
        accountInfoAid.setAreaNames(account.getAreaNames());
        accountInfoAid.setTags(account.getTags());
        accountInfoAid.setThumbNickName(account.getThumbNickName());
        accountInfoAid.setExtraData(account.getExtraData());
        accountInfoAid.setProfileData(account.getProfileData());
        return accountInfoAid;
    }


    /**
     * Mirrors toRecord field for field, so a record saved and loaded again yields the same values
     * for these fields.
     */
    private AccountInfo toAccount(AccountRecord accountInfoAid) {
        AccountInfo account = new AccountInfo();
        account.setAid(accountInfoAid.getAid());
        account.setAccount(accountInfoAid.getAccount());
        account.setNickName(accountInfoAid.getNickName());
        account.setAvatar(accountInfoAid.getAvatar());
        account.setMobile(accountInfoAid.getMobile());
        account.setLoginName(accountInfoAid.getLoginName());
        account.setServiceTicket(accountInfoAid.getServiceTicket());
        account.setLastTime(accountInfoAid.getLastTime());
        account.setGameId(accountInfoAid.getGameId());
        account.setUid(accountInfoAid.getUid());
        account.setRefreshToken(accountInfoAid.getRefreshToken());
        account.setLoginType(accountInfoAid.getLoginType());
        account.setAppName(accountInfoAid.getAppName());
        account.setLId(accountInfoAid.getLId());
        account.setBoundMobile(accountInfoAid.getBoundMobile());
        account.setRecordType(accountInfoAid.getRecordType());
        account.setCid(accountInfoAid.getCid());
        account.setRoleNames(accountInfoAid.getRoleNames());
        account.setAreaNames(accountInfoAid.getAreaNames());
        account.setTags(accountInfoAid.getTags());
        account.setThumbNickName(accountInfoAid.getThumbNickName());
        account.setExtraData(accountInfoAid.getExtraData());
        account.setProfileData(accountInfoAid.getProfileData());
        return account;
    }


    /**
     * 更新昵称和头像
     */
    public boolean updateColumns(String aid, String nickName,String avatar) {
        // Column names and values alternate in the array. With aid "a1", column nm gets nickName
        // and avatar gets avatar, only in rows whose aid is "a1".
        return table.where("aid", "=", new Object[]{aid}).updateColumns(new Object[]{"nm", nickName,"avatar",avatar});
    }

    /**
     * 删除对应记录
     */
    public boolean delete(AccountInfo accountInfo) {
        // The whole account is converted, not just its aid, and the table matches the row from
        // that record.
        return table.delete(toRecord(accountInfo));
    }
}
