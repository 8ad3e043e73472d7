/*
 * Keeps one LoginStatusBar over the top activity through a login. It shows progress at the start,
 * a welcome bar after success, and hides it on cancel, timeout or end. statusBar and
 * welcomeShowing are shared by all paths. The begin methods must run on the UI thread.
 * showWelcomeBar posts its work to the UI thread. hideStatusBar re-posts itself when called off
 * it. An existing bar is updated in place instead of being recreated.
 */
package cn.uc.gamesdk.account.unified.uc;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.share.login.BrandLoginTipProvider;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.ui.AccountHintProvider;
import cn.uc.gamesdk.account.unified.view.login.LoginStatusBar;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.Check;

public class LoginLingerManager {

    private static final String TAG = "LoginLingerManager";
    private final AccountHintProvider titleProvider = new BrandLoginTipProvider();
    private IController controller;

    private LoginStatusBar statusBar;
    private boolean welcomeShowing;

    /**
     * The controller is passed to each LoginStatusBar this manager creates.
     */
    public LoginLingerManager(IController controller) {
        this.controller = controller;
    }

    public void showLoginBegin(Params params) {
        Check.d(UIHandler.nowOn());
        // Stores the negation of the game's switch-user flag under key 5056 in the caller's params
        // before they reach the bar.
        params.put(5056, !GameData.instance().enableSwitchUser());
        showStatusBar(params);
    }

    public void showLoginBeginQuiet(Params params) {
        Check.d(UIHandler.nowOn());
        // The quiet variant sets keys 5209 and 5210 to false and leaves 5056 as the caller gave
        // it.
        params.put(5209, false);
        params.put(5210, false);
        showStatusBar(params);
    }

    private boolean showStatusBar(Params params) {
        Check.d(UIHandler.nowOn());

        UCLog.debug(TAG, "show login status bar", "" + params, BundleApp.getInstance().getPackageSimpleName());
        // A bar that already exists only gets new content; showOnTopActivity runs only for a newly
        // created bar.
        if (statusBar != null) {
            statusBar.onLoginBegin(params);
        } else {
            statusBar = new LoginStatusBar(controller);
            statusBar.onLoginBegin(params);

            statusBar.showOnTopActivity();
        }
        // The bar now shows login progress, so any earlier welcome state is cleared.
        welcomeShowing = false;

        return true;
    }

    /**
     * Cloud games take the brand UI hint first. Otherwise the built-in provider is used, falling
     * back to the brand hint only when its text is empty. If the brand UI is null, the provider's
     * result is returned as is, even when empty.
     */
    public CharSequence getLoginText() {
        CharSequence title;
        int accountType = LoginRecordManager.getInstance().getAccountType();

        // 云游戏时先使用游戏给的,不支持再使用sdk默认的
        if (GameData.instance().isCloudGame() && BrandAdapter.getBrandUi() != null) {
            title = BrandAdapter.getBrandUi().getHint(accountType);
        } else {
            title = titleProvider.getHint(accountType);
            if (TextUtils.isEmpty(title) && BrandAdapter.getBrandUi() != null) {
                title = BrandAdapter.getBrandUi().getHint(accountType);
            }
        }

        return title;
    }

    public boolean showWelcomeBar(Params params) {
        UCLog.debug(TAG, "show welcome status bar", "" + params, BundleApp.getInstance().getPackageSimpleName());
        final Params postParams = Params.obtain(params); // 防止UI线程执行时bundle中的内容已被修改
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                CharSequence text;
                // Text supplied by the caller under 5030 is kept; only when the key is absent is
                // the login text computed, on the UI thread.
                if (postParams.containsKey(5030)) {
                    text = postParams.get(5030, "");
                } else {
                    text = getLoginText();
                }

                postParams.put(5056, false)
                        .put(5030, text)
                        .put(5096, true)
                ;

                // An existing bar is updated only while it is showing; a bar that is non-null but
                // hidden is left untouched and nothing new is shown.
                if (statusBar != null) {
                    if (statusBar.isShowing()) {
                        statusBar.onLoginSucc(postParams);
                    }
                } else {
                    statusBar = new LoginStatusBar(controller);
                    statusBar.onLoginSucc(postParams);
                    statusBar.showOnTopActivity();
                }
                // The copy is recycled here, so nothing may use postParams after this runnable.
                postParams.recycle();
            }
        });
        // Set on the calling thread before the posted runnable runs, so isWelcomeShowing can
        // report true before the bar appears.
        welcomeShowing = true;

        return true;
    }

    public boolean isWelcomeShowing() {
        return welcomeShowing;
    }

    public boolean hideStatusBar() {
        if (statusBar != null) {
            // Off the UI thread this returns true at once and does the hiding later; the null
            // check above is repeated when the posted call runs.
            if (!UIHandler.nowOn()) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideStatusBar();
                    }
                });
            } else {
                statusBar.hideSoftly();
                welcomeShowing = false;

                // Dropping the reference makes the next show create and attach a new bar.
                statusBar = null;
            }
        }

        return true;
    }

    public void onLoginCancelled(Params params) {
        hideStatusBar();
    }

    public void onLoginTimeout(Params params) {
        hideStatusBar();
    }

    public void onLoginEnded(Params bundle) {
        hideStatusBar();
    }

}
