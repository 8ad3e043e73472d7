/*
 * Record proxy that pairs a preferred StHistory with an AccountHistory backup; fromSt sets only
 * the preferred side, so the backup stays null unless setBackup is called.
 */
package cn.uc.gamesdk.account.unified.login.model.proxy;

import cn.uc.gamesdk.account.unified.login.model.AccountHistory;
import cn.uc.gamesdk.account.unified.login.model.StHistory;

/**
 * <p>
 * 用于ServiceTicket登录的记录代理。
 * </p>
 */
public class ServiceTicketProxy extends RecordProxy<StHistory, AccountHistory> {

    public static ServiceTicketProxy fromSt(StHistory st) {
        ServiceTicketProxy record = new ServiceTicketProxy();
        record.setPreferred(st);
        return record;
    }
}
