/*
 * Routes every request to the Alipay V2 manual login page, ignoring the scene code and the
 * auto-login flag.
 */
package cn.uc.gamesdk.account.unified.brand.zfb;

import cn.uc.gamesdk.account.unified.brand.routing.PageRouter;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;

public class AlipayV2AuthRouter implements PageRouter {

    @Override
    public Class<? extends INavigable> resolvePage(int cSit, boolean didAutoLoginFailed) {
        // The raw Class cast turns the AccountLoadingVM-bounded type into the INavigable bound; it
        // is unchecked.
        return (Class<? extends INavigable>) (Class) new AlipayV2LoadingProvider().getPageClass();
    }
}
