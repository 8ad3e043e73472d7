package cn.uc.gamesdk.account.unified.brand.routing;

import cn.uc.gamesdk.account.unified.uc.AccountMainActivity;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;

/**
 * page launcher
 */
public class PageLauncher {

    /**
     * Every page goes through AccountMainActivity, so pages opened here share that host activity.
     */
    public void launch(Class<? extends INavigable> pageClass, Params params) {
        AccountMainActivity.start(pageClass, params);
    }

}
