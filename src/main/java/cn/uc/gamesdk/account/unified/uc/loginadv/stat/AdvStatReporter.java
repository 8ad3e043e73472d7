/*
 * Reports login-ad events to business statistics. Each call builds a record with Stat.biz under a
 * fixed event id, sets its event type, adds a result where one is given, appends the ad's
 * toParams, and commits it. The methods share no state and do not depend on each other. Only
 * reportShow commits when the item is null, and reportSystemEventBatch sends one record per list
 * entry.
 */
package cn.uc.gamesdk.account.unified.uc.loginadv.stat;

import cn.uc.gamesdk.account.unified.uc.loginadv.AdvItem;
import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.log.api.Stat;

import java.util.List;

public class AdvStatReporter {

    /**
     * A null item still commits a 901301 show record, just without ad parameters.
     */
    public static void reportShow(AdvItem advItem) {
        BizStat bizStat = Stat.biz(901301L).typeOfShow();
        if (advItem == null) {
            bizStat.commit();
        } else {
            bizStat.add(advItem.toParams()).commit();
        }
    }

    /**
     * Each call commits two show records, under 901301 and 901400, and both carry isLocal as the
     * result.
     */
    public static void statShow(AdvItem advItem, boolean isLocal) {
        if (advItem != null) {
            Stat.biz(901301L).typeOfShow().result(isLocal)
                    .add(advItem.toParams()).commit();
            Stat.biz(901400L).typeOfShow().result(isLocal)
                    .add(advItem.toParams()).commit();
        }
    }

    /**
     * Commits a click record under 901301, then a record under 901401 typed as a show.
     */
    public static void statClick(AdvItem advItem, boolean isLocal) {
        if (advItem != null) {
            Stat.biz(901301L).typeOfClick().result(isLocal)
                    .add(advItem.toParams()).commit();
            Stat.biz(901401L).typeOfShow().result(isLocal)
                    .add(advItem.toParams()).commit();
        }
    }

    /**
     * Uses id 901314 with the click type, with isLocal as the result.
     */
    public static void statBackgroundShow(AdvItem advItem, boolean isLocal) {
        if (advItem != null) {
            Stat.biz(901314L).typeOfClick().result(isLocal)
                    .add(advItem.toParams()).commit();
        }
    }

    public static void reportDownloadStart(AdvItem advItem) {
        if (advItem != null) {
            Stat.biz(901303L).typeOfSystemEvent().add(advItem.toParams()).commit();
        }
    }

    /**
     * Shares id 901303 with reportDownloadStart; only the end record carries code as its result.
     */
    public static void reportDownloadEnd(AdvItem advItem, String code) {
        if (advItem != null) {
            Stat.biz(901303L).typeOfSystemEvent().result(code).add(advItem.toParams()).commit();
        }
    }

    /**
     * Commits one 901302 record for each element in order; a null list and an empty list both send
     * nothing.
     */
    public static void reportSystemEventBatch(List<AdvItem> advItemList) {
        if (advItemList != null) {
            for (AdvItem advItem : advItemList) {
                Stat.biz(901302L).typeOfSystemEvent().add(advItem.toParams()).commit();
            }
        }
    }

    /**
     * Shares id 901302 with the batch and judge reports; here the integer result is the part that
     * differs.
     */
    public static void reportSystemEventResult(AdvItem advItem, int result) {
        if (advItem != null) {
            Stat.biz(901302L).typeOfSystemEvent().result(result)
                    .add(advItem.toParams()).commit();
        }
    }

    public static void reportJudge(AdvItem advItem) {
        if (advItem != null) {
            Stat.biz(901302L).typeOfJudge().add(advItem.toParams()).commit();
        }
    }
}
