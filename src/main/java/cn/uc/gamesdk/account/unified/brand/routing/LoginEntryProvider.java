/*
 * Declares what a login entry source supplies: navigation for an account type, the third-party
 * login entries, and the account entries for a pull-up source.
 */
package cn.uc.gamesdk.account.unified.brand.routing;

import cn.uc.gamesdk.account.unified.uc.ng.bean.LoginFromItem;
import cn.uc.gamesdk.account.unified.uc.share.AccountEntryItem;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import java.util.List;

public interface LoginEntryProvider {

    void navigate(INavigator navigator, int accountType, Params params);

    /**
     * 第三方登录
     */
    List<LoginFromItem> getThirdPartyEntries();

    List<AccountEntryItem> getEntries(int pullupFrom);
}
