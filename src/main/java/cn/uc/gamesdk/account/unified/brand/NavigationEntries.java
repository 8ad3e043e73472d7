/*
 * Entry provider that offers no account or third-party entries and sends navigation to
 * BottomAccountEntries. It behaves like the default provider in BrandAdapter, and UcLoginInstaller
 * installs it.
 */
package cn.uc.gamesdk.account.unified.brand;

import cn.uc.gamesdk.account.unified.brand.uc.BottomAccountEntries;
import cn.uc.gamesdk.account.unified.brand.routing.LoginEntryProvider;
import cn.uc.gamesdk.account.unified.uc.ng.bean.LoginFromItem;
import cn.uc.gamesdk.account.unified.uc.share.AccountEntryItem;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import java.util.Collections;
import java.util.List;

public class NavigationEntries implements LoginEntryProvider {
    @Override
    public List<AccountEntryItem> getEntries(int i) {
        return Collections.emptyList();
    }

    @Override
    public void navigate(INavigator navigator, int i, Params params) {
        // A fresh BottomAccountEntries is created on each call, with no addAllowedTypes applied.
        new BottomAccountEntries().navigate(navigator, i, params);
    }

    @Override
    public List<LoginFromItem> getThirdPartyEntries() {
        return Collections.emptyList();
    }
}
