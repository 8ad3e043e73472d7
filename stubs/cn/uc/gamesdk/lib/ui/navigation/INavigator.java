// Replacement for the SDK library: the page stack of one window.
package cn.uc.gamesdk.lib.ui.navigation;

import android.content.Context;

import cn.uc.gamesdk.lib.collection.Params;

import java.util.Stack;

public interface INavigator {
    /** Creates the page (its (INavigator) constructor), its @VMView view, binds and pushes it. */
    void goForward(Class<? extends INavigable> page, Params params);

    void goForward(Class<? extends INavigable> page, Params params, boolean animated);

    /** Goes back to that page when it is in the stack, otherwise shows it in place of the current pages. */
    void navigateTo(Class<? extends INavigable> page, Params params);

    /** Pops the current page, handing params to the page below; on the last page closes the window. */
    void goBack(Params params);

    /** Pops every page (byBack, with params) and closes the window. */
    void destroy(Params params);

    Context getAttachedContext();

    Stack<INavigable> allNavigables();

    INavigable current();

    boolean isEmpty();

    int getVMStackSize();
}
