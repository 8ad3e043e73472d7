/*
 * Holds two records of possibly different types and forwards every HistoryRecord and AccountRecord
 * call except the aid methods to the current one: the preferred record when it is set, otherwise
 * the backup. When neither is set, the forwarding methods return false, null or 0, or do nothing.
 */
package cn.uc.gamesdk.account.unified.login.model.proxy;

import cn.uc.gamesdk.account.unified.login.model.HistoryRecord;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.utils.base.Check;

/**
 * <p>
 * 对账户相关记录的代理，隐藏某一条历史纪录如何来的细节。
 * </p>
 */
public class RecordProxy<Prefer, Backup> implements HistoryRecord, AccountRecord {
    protected Prefer preferred;
    protected Backup backup;

    /**
     * 设置优先使用的历史记录。
     */
    public void setPreferred(Prefer preferred) {
        Check.d(preferred != null);
        this.preferred = preferred;
    }

    /**
     * 设置备用历史记录，该记录在优先记录不存在时使用。
     */
    public void setBackup(Backup backup) {
        Check.d(backup != null);
        this.backup = backup;
    }

    /**
     * T is inferred from the assignment target and the cast is unchecked, so a held object that
     * does not implement the target interface fails with ClassCastException at the caller's
     * assignment, as in isDeleted below.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCurrent() {
        return preferred != null ? (T) preferred : (T) backup;
    }

    /**
     * 是否包含优先历史记录。如果否，则使用备用记录。
     */
    public boolean hasPreferred() {
        return this.preferred != null;
    }

    @Override
    public boolean isDeleted() {
        HistoryRecord cur = getCurrent();
        return cur != null ? cur.isDeleted() : false;
    }

    @Override
    public void markDeleted() {
        HistoryRecord cur = getCurrent();
        if (cur != null) {
            cur.markDeleted();
        }
    }

    @Override
    public String getAccount() {
        AccountRecord cur = getCurrent();
        return cur != null ? cur.getAccount() : null;
    }

    @Override
    public void setAccount(String account) {
        AccountRecord cur = getCurrent();
        if (cur != null) {
            cur.setAccount(account);
        }
    }

    @Override
    public String getTicketKey() {
        AccountRecord cur = getCurrent();
        return cur != null ? cur.getTicketKey() : null;
    }

    @Override
    public long getLastLoginTime() {
        AccountRecord cur = getCurrent();
        return cur != null ? cur.getLastLoginTime() : 0;
    }

    @Override
    public void setLastLoginTime(long timeStamp) {
        AccountRecord cur = getCurrent();
        if (cur != null) {
            cur.setLastLoginTime(timeStamp);
        }
    }

    /**
     * These are not forwarded: getAid returns "" whichever record is current, and setAid ignores
     * its argument.
     */
    @Override
    public String getAid() {
        return "";
    }

    @Override
    public void setAid(String aid) {
    }
}
