// Replacement for the SDK library: module page showing a navigation stack of view models.
package cn.uc.gamesdk.lib.ui.navigation.stack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.uc.gamesdk.lib.activity.TargetFullScreenActivity;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.plugin.PluginContextWrapper;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;

import java.util.HashMap;
import java.util.Map;

/**
 * initContentView builds mNavigationVM, shows its stack and its base page; the page finishes when the
 * last page is popped. Navigate.go() starts this page itself with a pending (page class, Params).
 * The back key goes to the top page (see NavigationStack.handleBack()).
 */
public class NavigationStackActivity extends TargetFullScreenActivity {
    static final String EXTRA_NAVIGATE_ID = "navigateID";
    private static final Map<Integer, Object[]> sPending = new HashMap<Integer, Object[]>();
    private static int sNextId = 1;

    protected NavigationStackViewModel mNavigationVM;

    /** Starts a NavigationStackActivity showing page with params (used by Navigate). */
    public static void openPage(Context context, Class<? extends INavigable> page, Params params) {
        int id;
        synchronized (NavigationStackActivity.class) {
            id = sNextId++;
            sPending.put(id, new Object[]{page, params});
        }
        Intent intent = new Intent();
        intent.setClassName(context, NavigationStackActivity.class.getName());
        intent.putExtra(EXTRA_NAVIGATE_ID, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    private static synchronized Object[] takePending(int id) {
        return sPending.remove(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent() == null ? -1 : getIntent().getIntExtra(EXTRA_NAVIGATE_ID, -1);
        Object[] pending = id == -1 ? null : takePending(id);
        if (pending != null) {
            Params params = (Params) pending[1];
            if (!initContentView(this, (Class<? extends INavigable>) pending[0], params)) {
                finish();
            }
            params.recycle();
        }
    }

    /**
     * Builds the navigation view model on context (this page when the context knows no Activity) and
     * shows the base page with params.
     * @return false when the base page could not be shown
     */
    protected boolean initContentView(Context context, Class<? extends INavigable> basePage, Params params) {
        if (context == null || PluginContextWrapper.toActivity(context) == null) {
            context = this;
        }
        mNavigationVM = new NavigationStackViewModel(context);
        mNavigationVM.mOnEmpty = new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        };
        setContentView(mNavigationVM.getNavigableView());
        try {
            mNavigationVM.setBasePage(basePage, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        return !mNavigationVM.getNavigator().isEmpty() || isFinishing();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mNavigationVM != null) {
            View stack = mNavigationVM.getNavigableView();
            return ((NavigationStack) stack).handleBack() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (mNavigationVM == null || !((NavigationStack) mNavigationVM.getNavigableView()).handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (mNavigationVM != null && !mNavigationVM.hasDestroyed()) {
            mNavigationVM.mOnEmpty = null;
            mNavigationVM.destroy(null);
        }
        super.onDestroy();
    }
}
