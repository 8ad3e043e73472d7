package cn.uc.gamesdk.account.unified.brand.routing;

import cn.uc.gamesdk.lib.ui.navigation.INavigable;

/**
 * Loading page | selection page | login page router
 */
public interface PageRouter {

    /**
     * 根据类型及之前的登录（切）结果决定跳转到哪个登录页面
     *
     * @param loginType   登录类型
     * @param preLoginVal 表示之前的登录结果，这里为 true 表示自动登录失败
     * @return 要跳转的页面
     */
    Class<? extends INavigable> resolvePage(int loginType, boolean preLoginVal);

}
