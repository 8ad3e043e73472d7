package cn.uc.gamesdk.account.unified.brand.routing;

import cn.uc.gamesdk.lib.ui.navigation.INavigable;

/**
 * 业务拉登开始页面
 */
public interface StartPageProvider {

    /**
     * 获取登录入口
     */
    Class<? extends INavigable> getPageClass();
}
