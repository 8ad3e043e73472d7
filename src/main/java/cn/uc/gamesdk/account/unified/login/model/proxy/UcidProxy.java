/*
 * Record proxy that pairs a preferred StHistory with a UcidHistory backup. fromSt sets only the
 * preferred side; fromUcid sets only the backup, so hasPreferred is false and getCurrent returns
 * the UcidHistory.
 */
package cn.uc.gamesdk.account.unified.login.model.proxy;

import cn.uc.gamesdk.account.unified.login.model.StHistory;
import cn.uc.gamesdk.account.unified.login.model.a.UcidHistory;

public class UcidProxy extends RecordProxy<StHistory, UcidHistory> {

    public static UcidProxy fromSt(StHistory st) {
        UcidProxy record = new UcidProxy();
        record.setPreferred(st);
        return record;
    }

    public static UcidProxy fromUcid(UcidHistory ucid) {
        UcidProxy record = new UcidProxy();
        record.setBackup(ucid);
        return record;
    }
}
