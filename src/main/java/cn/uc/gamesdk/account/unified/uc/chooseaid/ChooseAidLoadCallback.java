/*
 * Receives the outcome of loading account items: a success flag, the list of items and a total
 * count.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid;

import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AidItem;

import java.util.List;

public interface ChooseAidLoadCallback {
    void onAidsLoaded(boolean result, List<AidItem> items, int totalCount);
}
