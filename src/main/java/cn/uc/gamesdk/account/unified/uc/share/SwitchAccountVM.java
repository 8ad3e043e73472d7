/*
 * Supplies the switch-account entries for one fixed account type from the brand's
 * LoginEntryProvider. It forwards a chosen target type to a single listener. The view reads
 * getEntries when it is bound and calls switchAccount on click.
 */
package cn.uc.gamesdk.account.unified.uc.share;

import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.routing.LoginEntryProvider;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.vm.BaseViewModel;

import java.util.Collections;
import java.util.List;

/**
 * 切换账号（分享账号）VM：给出当前账号类型可切换的入口，点击后交给监听者。
 */
public class SwitchAccountVM extends BaseViewModel {

    public interface SwitchListener {
        void onSwitchAccount(int accountType, Params params);
    }

    private final int accountType;
    private SwitchListener switchListener;

    public SwitchAccountVM(int accountType) {
        this.accountType = accountType;
    }

    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    public int getAccountType() {
        return accountType;
    }

    /**
     * 品牌配置的入口，没有时为空列表。
     */
    public List<AccountEntryItem> getEntries() {
        LoginEntryProvider provider = BrandAdapter.getEntries();
        List<AccountEntryItem> entries = provider == null ? null : provider.getEntries(accountType);
        // A missing provider and a null list both become an empty list, but the list may still
        // hold null items.
        return entries == null ? Collections.<AccountEntryItem>emptyList() : entries;
    }

    public void switchAccount(int targetType) {
        if (switchListener != null) {
            // A click with no listener set is dropped; params is always null from this path.
            switchListener.onSwitchAccount(targetType, null);
        }
    }
}
