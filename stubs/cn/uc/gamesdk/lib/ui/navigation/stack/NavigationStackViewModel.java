// Replacement for the SDK library: view model owning a NavigationStack view and its navigator.
package cn.uc.gamesdk.lib.ui.navigation.stack;

import android.content.Context;
import android.view.View;

import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.BaseViewModel;

/**
 * createView(context) builds the stack view (a NavigationStack; subclasses may give their own).
 * setBasePage shows the first page; destroy(params) pops every page (byBack, with params), then
 * the stack's onAllNavigablePopped() closes the window.
 */
public class NavigationStackViewModel extends BaseViewModel {
    private final NavigationStack mStack;
    private boolean mDestroyed;
    /** Run when the last page is gone (the hosting page closes itself). */
    Runnable mOnEmpty;

    public NavigationStackViewModel(Context context) {
        mStack = (NavigationStack) createView(context);
        mStack.setOwner(this);
        bind(mStack);
    }

    protected View createView(Context context) {
        return new NavigationStack(context);
    }

    public View getNavigableView() {
        return mStack;
    }

    public INavigator getNavigator() {
        return mStack.getNavigator();
    }

    public void setBasePage(Class<? extends INavigable> page, Params params) {
        mStack.getNavigator().goForward(page, params, false);
    }

    public boolean hasDestroyed() {
        return mDestroyed;
    }

    @Override
    public void destroy() {
        destroy(null);
    }

    public void destroy(Params params) {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mStack.popAll(params);
        super.destroy();
        mStack.notifyIfEmpty();
    }

    void onAllPopped() {
        if (!mDestroyed) {
            destroy(null);
        }
        if (mOnEmpty != null) {
            Runnable r = mOnEmpty;
            mOnEmpty = null;
            r.run();
        }
    }
}
