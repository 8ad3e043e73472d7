/*
 * Starts and drives AccountActivity for the account controller, and registers itself with that
 * activity when constructed. Commands arrive on the UI thread and either launch an account view,
 * act on the live activity through mActivityCommander, or show and hide a LoginStatusBar kept for
 * reuse. Launch parameters are copied and cached for the activity, and the command ID returned by
 * startActivity is written back to the caller so the copy can be found and recycled later.
 * Messages 4 and 6 give a starting activity its cached parameters, 5 handles its destruction, 69
 * drops the status bar, and every other message goes to the wrapped controller.
 */
package cn.uc.gamesdk.account.unified.controller.ui;

import android.app.Activity;

import cn.uc.gamesdk.account.activity.AccountActivity;
import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.view.login.LoginStatusBar;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.ICommander;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.controller.UIManager;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.Check;

public class AccountUIManager extends UIManager {

    public AccountUIManager(IController controller) {
        super(controller);
        AccountActivity.setController(this);
    }

    protected boolean startViewActivity(String actName, int viewType,
                                        Params initParams) {
        // When an activity is already alive and accepts command 27 itself, no new activity starts
        // and no copy is cached.
        if (mActivityCommander != null &&
                mActivityCommander.processCommand(27, initParams)) {
            // 如果activity已经处理了该指令，那么就不再重复cache给activity的初始化参数
            return true;
        }
        Params activityParams;
        if (initParams == null) {
            // The activity receives its own copy, so the caller keeps ownership of initParams, and
            // the view type goes only into the copy.
            activityParams = Params.obtain();
        } else {
            // 用户初始化参数的拷贝
            activityParams = Params.obtain(initParams);
        }
        activityParams.put(1, viewType);
        String pkgName = BundleApp.getInstance().getContext().getPackageName();
        int cmdID = startActivity(BundleApp.getInstance().getContext(),
                pkgName, actName, activityParams);
        // A -1 result means the launch failed; the copy is recycled here because nothing else will
        // claim it.
        if (cmdID == -1) {
            activityParams.recycle();
            return false;
        } else {
            // 使用者Cache住自己的activity参数
            if (initParams != null) {
                // Key 4 lets destroyActivityParams find the cached copy later; a caller that
                // passed null has no way to release it through that path.
                initParams.put(4, cmdID);
            }
        }
        return true;
    }

    private boolean startAccountView(int viewType,
                                     Params initParams) {
        return startViewActivity(AccountActivity.class.getName(), viewType,
                initParams);
    }

    private boolean destroyActivityParams(Params params) {
        if (mActivityCommander == null) {
            // When no activity is alive, cleanup works directly on the cache: a missing key 4
            // looks up -1 and removes nothing.
            int cmdID = (Integer) params.get(4, -1);
            Params oldParams = (Params) mActivityInitParams.get(cmdID);
            if (oldParams != null) {
                oldParams.recycle();
                mActivityInitParams.remove(cmdID);
            }
        } else {
            // A live activity receives the cleanup request as command 26 instead.
            mActivityCommander.processCommand(26, params);
        }
        return true;
    }

    private void sendActivityUpdate(Params params) {
        if (mActivityCommander != null) {
            mActivityCommander.processCommand(86, params);
        }
    }

    private boolean queryActivityCommand(Params params) {
        if (mActivityCommander == null) {
            return false;
        } else {
            return mActivityCommander.processCommand(87, params);
        }
    }

    private void closeActivity(Params params) {
        // With no activity, or one that is finishing, the params are sent to a new account view
        // with view type -2 rather than to the activity.
        if (mActivityCommander == null || ((Activity) mActivityCommander).isFinishing()) {
            startAccountView(-2, params);
        } else {
            mActivityCommander.processCommand(54, params);
        }
    }

    /**
     * 将指令转发给当前活动窗口，窗口不存在时视为已处理
     */
    private boolean forwardCommand(int cmd, Params params) {
        // No activity counts as handled; otherwise the activity's own answer is returned.
        if (mActivityCommander == null) {
            return true;
        } else {
            if (!mActivityCommander.processCommand(cmd, params)) {
                return false;
            }
        }
        return true;
    }

    private boolean showLoginStatus(Params params) {

        if (statusBar != null) {
            statusBar.onLoginBegin(params);

        } else {
            // The first call creates the bar and feeds it the event at once, but shows it 50 ms
            // later on the UI handler; later calls only update the existing bar.
            statusBar = new LoginStatusBar(this);
            statusBar.onLoginBegin(params);
            final Params postParams = Params.obtain(params);
            UIHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    statusBar.showOnTopActivity();
                    postParams.recycle();
                }
            }, 50);

        }

        return true;
    }

    private boolean showLoginSuccess(Params params) {
        if (statusBar != null) {
            statusBar.onLoginSucc(params);
        } else {
            // This follows the same create-then-show-after-50 ms path as showLoginStatus, so both
            // share one bar.
            statusBar = new LoginStatusBar(this);
            statusBar.onLoginSucc(params);
            final Params postParams = Params.obtain(params);
            UIHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    statusBar.showOnTopActivity();
                    postParams.recycle();
                }
            }, 50);
        }
        return true;
    }

    private boolean hideLoginStatus(Params params) {
        if (statusBar != null) {
            statusBar.hideSoftly();
        }
        return true;
    }

    private LoginStatusBar statusBar;

    @Override
    public boolean handleMessage(int msgID, Params object) {
        // Every message is expected on the UI thread, as commands are.
        Check.d(UIHandler.nowOn());
        boolean processed = true;
        switch (msgID) {
            case 69: {
                // Dropping the reference makes the next show call build a new bar.
                statusBar = null;
                break;
            }
            case 4:
            case 6:
                // The activity comes under key 3 and its launch command ID under key 4; the init
                // params found for it go back to the sender under key 5.
                final ICommander activity = (ICommander) object.get(3);
                final int cmdID = (Integer) object.get(4);
                Params initParams = onActivityInit(activity, cmdID);
                // 将初始化参数放回消息参数中
                object.put(5, initParams);
                break;
            case 5:
                final ICommander destroyedActivity = (ICommander) object.get(3);
                onActivityDestroy(destroyedActivity);
                break;
            default:
                processed = mController.handleMessage(msgID, object);
                break;
        }
        // Cases handled here return true; only a false from the controller in the default branch
        // leads to a second controller call.
        return processed ? true : mController.handleMessage(msgID, object);
    }

    @Override
    public boolean processCommand(int cmd, Params params) {
        Check.d(UIHandler.nowOn(), "所有UIManager处理的command必须放在UI线程执行");
        boolean handled = true;
        switch (cmd) {
            case 27: {
                int viewType = (Integer) params.get(1, -1);
                // Only this command reports the result of the launch; failure returns false.
                handled = startAccountView(viewType, params);
                break;
            }
            case 26:
                destroyActivityParams(params);
                break;
            case 86:
                sendActivityUpdate(params);
                break;
            case 87:
                handled = queryActivityCommand(params);
                break;
            case 54:
                closeActivity(params);
                break;
            case 1:
            case 2:
            case 3:
            case 32:
            case 45:
            case 46:
            case 53:
            case 66:
            case 74:
            case 82:
            case 84:
            case 85: {
                // The forwarded result is discarded, so these commands are reported as handled
                // whatever the activity answers.
                forwardCommand(cmd, params);
                break;
            }
            case 11: {
                showLoginSuccess(params);
                break;
            }
            case 17: {
                showLoginStatus(params);
                break;
            }
            case 22: {
                hideLoginStatus(params);
                break;
            }
            default: {
                // Any unknown command returns false after the debug check.
                handled = false;
                Check.d(false);
            }
        }

        return handled;
    }

}
