// Replacement for the SDK library: a page of a navigation stack (its class is the page id).
package cn.uc.gamesdk.lib.ui.navigation;

import android.view.View;

import cn.uc.gamesdk.lib.collection.Params;

/**
 * Hooks, in the order a navigator calls them: the leaving page's onLeaving, the entering page's
 * onEntering (byBack = true when the page above was popped; from = the other page's class), the view
 * switch, onEntered, then the leaving page's onLeaved.
 */
public interface INavigable {
    View getNavigableView();

    INavigator getNavigator();

    /** true: the page takes the back key itself (goBack(params) runs instead of the navigator's). */
    boolean canGoBack();

    void goBack(Params params);

    void onEntering(boolean byBack, Class from, Params params);

    void onEntered(boolean byBack, Params params);

    void onLeaving(boolean byBack, Params params);

    void onLeaved(boolean byBack, Params params);
}
