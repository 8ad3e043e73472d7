/*
 * Maps an account type to the page class to open: type 0 asks BrandAdapter, type 3 is phone login,
 * and any other type defers to LoginVmResolver.
 */
package cn.uc.gamesdk.account.unified.brand.uc;

import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.routing.PageRouter;
import cn.uc.gamesdk.account.unified.uc.phonelogin.PhoneLoginVM;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;

/**
 * 根据账号类型，选择对应的VM类名。
 */
public class VmClassSelector implements PageRouter {
    @Override
    public Class<? extends INavigable> resolvePage(int accountType, boolean isAutoLoginFail) {
        Class<? extends INavigable> clazz;
        switch (accountType) {
            case 0:   // UC账号
                clazz = BrandAdapter.getNavigableClass();
                break;
            case 3:
                clazz   = PhoneLoginVM.class;
                break;
            default:
                // A new resolver is built on each call, so its LoginOrder config is fetched again
                // each time.
                clazz   = new LoginVmResolver().getPageClass();
        }

        return clazz;
    }
}
