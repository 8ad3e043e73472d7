package cn.uc.gamesdk.account.unified.uc.ng.data.dao;

import cn.uc.gamesdk.account.unified.uc.ng.data.Account;
import cn.uc.gamesdk.account.unified.uc.ng.cache.storage.StorageConfig;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.sqlite.Database;
import cn.uc.gamesdk.lib.sqlite.NoTableDefineError;
import cn.uc.gamesdk.lib.sqlite.Table;
import cn.uc.gamesdk.utils.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists Account values as AccountRecord rows in the database named by StorageConfig, converting
 * field by field in both directions.
 */
public class AccountDao {
    private Database database;
    private Table<AccountRecord> table;

    public AccountDao(StorageConfig config) {
        database = new Database(config.getContext(), config.getDbName());
        try {
            // If the table definition is rejected, the error is only printed and table stays null,
            // so every later call on this DAO throws NullPointerException.
            table = new Table<AccountRecord>(database, AccountRecord.class);
        } catch (NoTableDefineError noTableDefineError) {
            noTableDefineError.printStackTrace();
        }
    }
    public boolean save(Account account) {
    	if(UCLog.logDebug()){
    		UCLog.info("LMLka", "执行save="+Thread.currentThread().getName());
    	}
        AccountRecord accountInfoAid = toRecord(account);
        // Decides between update and insert from whether a matching row already exists.
        boolean exited = table.query(accountInfoAid);
        return exited ? table.update(accountInfoAid) : table.insert(accountInfoAid);
    }

    /**
     * Writes every account in one updateForcibly call; an empty list still reaches the table and
     * the result depends on its return count.
     */
    public boolean saveList(List<Account> accounts) {
        int size =  accounts.size();
        List<AccountRecord> dataList = new ArrayList<AccountRecord>(size);
        for (int i = 0; i< size; ++i)dataList.add(toRecord(accounts.get(i)));
        if(UCLog.logDebug()){
    		UCLog.info("LMLka", "执行savelist="+Thread.currentThread().getName());
    	}
        int result = table.updateForcibly(dataList);
        // True only when at least one row was reported as written.
        return result > 0 ? true : false;
    }

    public List<Account> getRecentAccounts() {
        List<Account> accounts = new ArrayList<Account>();
        List<AccountRecord> accountList = new ArrayList<AccountRecord>();
        // Builds a query for the top 30 rows ordered by lsttm, so at most 30 accounts come back.
        String sql = table.getTopOrderBySQL("lsttm", 30);
        table.query(sql, accountList);
        // An empty query result gives an empty list, never null.
        if (!CollectionUtil.isEmpty(accountList)) {
            for (AccountRecord accountInfoAid : accountList)accounts.add(toAccount(accountInfoAid));
        }
        return accounts;
    }


    /**
     * Copies every field, so a field added to Account must also be added here and in toAccount or
     * it is lost on save or load.
     */
    private AccountRecord toRecord(Account account) {
        AccountRecord accountInfoAid = new AccountRecord();
        accountInfoAid.setAid(account.getAid());
        accountInfoAid.setUcid(account.getUcid());
        accountInfoAid.setAccountName(account.getAccountName());
        accountInfoAid.setNickName(account.getNickName());
        accountInfoAid.setAvatar(account.getAvatar());
        accountInfoAid.setMobile(account.getMobile());
        accountInfoAid.setLoginName(account.getLoginName());
        accountInfoAid.setSessionId(account.getSessionId());
        accountInfoAid.setServiceTicket(account.getServiceTicket());
        accountInfoAid.setToken(account.getToken());
        accountInfoAid.setLastLoginTime(account.getLastLoginTime());
        accountInfoAid.setLoginFrom(account.getLoginFrom());
        accountInfoAid.setGameId(account.getGameId());
        accountInfoAid.setBrand(account.getBrand());
        accountInfoAid.setEmail(account.getEmail());
        accountInfoAid.setUid(account.getUid());
        accountInfoAid.setRefreshToken(account.getRefreshToken());
        accountInfoAid.setExpireTime(account.getExpireTime());
        accountInfoAid.setExtraInfo(account.getExtraInfo());
        accountInfoAid.setLoginTypeName(account.getLoginTypeName());
        return accountInfoAid;
    }


    private Account toAccount(AccountRecord accountInfoAid) {
        Account account = new Account();
        account.setAid(accountInfoAid.getAid());
        account.setUcid(accountInfoAid.getUcid());
        account.setAccountName(accountInfoAid.getAccountName());
        account.setNickName(accountInfoAid.getNickName());
        account.setAvatar(accountInfoAid.getAvatar());
        account.setMobile(accountInfoAid.getMobile());
        account.setLoginName(accountInfoAid.getLoginName());
        account.setSessionId(accountInfoAid.getSessionId());
        account.setServiceTicket(accountInfoAid.getServiceTicket());
        account.setToken(accountInfoAid.getToken());
        account.setLastLoginTime(accountInfoAid.getLastLoginTime());
        account.setLoginFrom(accountInfoAid.getLoginFrom());
        account.setGameId(accountInfoAid.getGameId());
        account.setBrand(accountInfoAid.getBrand());
        account.setEmail(accountInfoAid.getEmail());
        account.setUid(accountInfoAid.getUid());
        account.setRefreshToken(accountInfoAid.getRefreshToken());
        account.setExpireTime(accountInfoAid.getExpireTime());
        account.setExtraInfo(accountInfoAid.getExtraInfo());
        account.setLoginTypeName(accountInfoAid.getLoginTypeName());
        return account;
    }


    /**
     * 更新昵称和头像
     */
    public boolean updateNickAndAvatar(String aid, String nickName,String avatar) {
        // Updates only the nm and avatar columns of rows whose aid matches; the array alternates
        // column name and value.
        return table.where("aid", "=", new Object[]{aid}).updateColumns(new Object[]{"nm", nickName,"avatar",avatar});
    }

    /**
     * 删除对应记录
     */
    public boolean delete(Account accountInfo) {
        // The whole account is converted first, so the table decides which fields identify the row
        // to delete.
        return table.delete(toRecord(accountInfo));
    }
}
