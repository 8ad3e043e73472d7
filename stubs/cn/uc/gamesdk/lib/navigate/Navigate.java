// Replacement for the SDK library: builds a navigation to a view-model page (see NavigateFromNull.go()).
package cn.uc.gamesdk.lib.navigate;

import android.content.Context;

import cn.uc.gamesdk.lib.collection.Params;

/**
 * Navigate.toVM(pageClass, context).onNewActivity().withCallback(cb) then go() (on the
 * NavigateFromNull it returns). The callback reaches the page as Params key 22; the page calls
 * onResult(code, result) when it closes.
 */
public class Navigate {
    static final int KEY_CALLBACK = 22;

    public interface Callback {
        void onResult(int code, Params result);
    }

    final Class<?> mPage;
    final Context mContext;
    boolean mNewActivity;
    Callback mCallback;

    Navigate(Class<?> page, Context context) {
        mPage = page;
        mContext = context;
    }

    /** A navigation to pageClass from no current page. */
    public static Navigate toVM(Class<?> pageClass, Context context) {
        return new NavigateFromNull(pageClass, context);
    }

    public Navigate onNewActivity() {
        mNewActivity = true;
        return this;
    }

    public Navigate withCallback(Callback callback) {
        mCallback = callback;
        return this;
    }
}
