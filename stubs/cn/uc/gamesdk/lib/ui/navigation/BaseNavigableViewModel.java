// Replacement for the SDK library: base of a page view model shown on a navigation stack.
package cn.uc.gamesdk.lib.ui.navigation;

import android.content.Context;
import android.view.View;

import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.vm.BaseViewModel;

public abstract class BaseNavigableViewModel extends BaseViewModel implements INavigable {
    private INavigator mNavigator;

    public BaseNavigableViewModel() {
    }

    public BaseNavigableViewModel(INavigator navigator) {
        mNavigator = navigator;
    }

    @Override
    public View getNavigableView() {
        return getBoundView();
    }

    @Override
    public INavigator getNavigator() {
        return mNavigator;
    }

    /** The navigator's context (null without a navigator). */
    public Context getContext() {
        return mNavigator == null ? null : mNavigator.getAttachedContext();
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void goBack(Params params) {
        if (mNavigator != null) {
            mNavigator.goBack(params);
        }
    }

    /** Back as the back key does it: this page's goBack when canGoBack(), else the navigator's. */
    public boolean performGoBack() {
        if (canGoBack()) {
            goBack(null);
            return true;
        }
        if (mNavigator != null) {
            mNavigator.goBack(null);
            return true;
        }
        return false;
    }

    @Override
    protected boolean handleBackAction() {
        return performGoBack();
    }

    @Override
    public void onEntering(boolean byBack, Class from, Params params) {
        scanViewModel();
    }

    @Override
    public void onEntered(boolean byBack, Params params) {
    }

    @Override
    public void onLeaving(boolean byBack, Params params) {
    }

    @Override
    public void onLeaved(boolean byBack, Params params) {
    }
}
