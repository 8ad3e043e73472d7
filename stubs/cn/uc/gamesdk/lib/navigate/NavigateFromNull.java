// Replacement for the SDK library: a navigation started with no current page: opens a new stack page.
package cn.uc.gamesdk.lib.navigate;

import android.content.Context;

import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.stack.NavigationStackActivity;

public class NavigateFromNull extends Navigate {

    NavigateFromNull(Class<?> page, Context context) {
        super(page, context);
    }

    /** Starts a NavigationStackActivity (declared in the manifest) showing the page with its Params. */
    public void go() {
        Params params = Params.obtain();
        if (mCallback != null) {
            params.put(KEY_CALLBACK, mCallback);
        }
        NavigationStackActivity.openPage(mContext, (Class<? extends INavigable>) mPage, params);
    }
}
