/*
 * Resolver that names AlipayV2ManualLoginVM as the page class, and AlipayV2AuthRouter routes to
 * that page.
 */
package cn.uc.gamesdk.account.unified.brand.zfb;

import cn.uc.gamesdk.account.unified.brand.uc.LoginVmResolver;
import cn.uc.gamesdk.account.unified.uc.baseVM.AccountLoadingVM;

public class AlipayV2LoadingProvider extends LoginVmResolver {

    @Override
    public Class<? extends AccountLoadingVM> getPageClass() {
        return AlipayV2ManualLoginVM.class;
    }
}
