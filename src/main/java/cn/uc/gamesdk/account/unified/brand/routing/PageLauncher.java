package cn.uc.gamesdk.account.unified.brand.routing;

import android.app.Activity;

import cn.uc.gamesdk.account.unified.uc.AccountMainActivity;
import cn.uc.gamesdk.account.unified.uc.switchlogin.NavigationStackDialog;
import cn.uc.gamesdk.lib.activity.ActivityCache;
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

    /**
     * Shows the page in a dialog over the shell activity on top, with its own navigation stack.
     * Does nothing when no shell activity is cached.
     */
    public void startNavigation(Class<? extends INavigable> pageClass, Params params) {
        if (ActivityCache.shellActivityCache instanceof Activity) {
            new NavigationStackDialog((Activity) ActivityCache.shellActivityCache, pageClass, params).show();
        }
    }

}
