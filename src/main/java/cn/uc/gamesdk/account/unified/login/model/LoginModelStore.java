/*
 * Owns the single login-history database and lazily opens it and its table handles on first use.
 * Each getter creates its Table once under the instance lock and returns the same object
 * afterwards. The ST and UCID getters return arrays holding one table, and clear walks every table
 * in those arrays.
 */
package cn.uc.gamesdk.account.unified.login.model;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.login.model.a.UcidHistory;
import cn.uc.gamesdk.account.unified.login.model.history.LoginHistory;
import cn.uc.gamesdk.lib.sqlite.Database;
import cn.uc.gamesdk.lib.sqlite.Table;

/**
 * 登录历史数据库：授权登录历史、ST历史、UCID历史三张表。
 */
public class LoginModelStore {

    private static final String DB_NAME = "account_login_model";

    /**
     * Created on first use with the context from BundleApp.
     */
    private Database database;

    private Table<LoginHistory> loginHistoryTable;

    private Table<StHistory>[] stHistoryTables;

    private Table<UcidHistory>[] ucidHistoryTables;

    private LoginModelStore() {
    }

    private static class InstanceHolder {
        private static final LoginModelStore instance = new LoginModelStore();
    }

    public static LoginModelStore getInstance() {
        return InstanceHolder.instance;
    }

    private Database getDatabase() {
        // Reached only through the synchronized getters, so this null check runs under the
        // instance lock.
        if (database == null) {
            database = new Database(BundleApp.getInstance().getContext(), DB_NAME);
        }
        return database;
    }

    private <T> Table<T> createTable(Class<T> clazz) {
        try {
            // Any failure building the table is rethrown unchecked, so callers never receive a
            // null table.
            return new Table<T>(getDatabase(), clazz);
        } catch (Exception e) {
            // 三个记录类都声明了表名，不会走到这里
            throw new IllegalStateException(e);
        }
    }

    public synchronized Table<LoginHistory> getLoginHistoryTable() {
        if (loginHistoryTable == null) {
            loginHistoryTable = createTable(LoginHistory.class);
        }
        return loginHistoryTable;
    }

    /**
     * 下标0为当前使用的表
     */
    @SuppressWarnings("unchecked")
    public synchronized Table<StHistory>[] getStHistoryTables() {
        if (stHistoryTables == null) {
            // The stored array itself is returned, not a copy, so writing into it changes what
            // later calls and clear see.
            stHistoryTables = new Table[]{createTable(StHistory.class)};
        }
        return stHistoryTables;
    }

    /**
     * 下标0为当前使用的表
     */
    @SuppressWarnings("unchecked")
    public synchronized Table<UcidHistory>[] getUcidHistoryTables() {
        if (ucidHistoryTables == null) {
            ucidHistoryTables = new Table[]{createTable(UcidHistory.class)};
        }
        return ucidHistoryTables;
    }

    /**
     * 清空三张表中的全部登录记录
     */
    public synchronized void clear() {
        // Going through the getters creates any table not yet opened, so clear also works before
        // the first lookup.
        getLoginHistoryTable().delete();
        for (Table<StHistory> table : getStHistoryTables()) {
            table.delete();
        }
        for (Table<UcidHistory> table : getUcidHistoryTables()) {
            table.delete();
        }
    }
}
