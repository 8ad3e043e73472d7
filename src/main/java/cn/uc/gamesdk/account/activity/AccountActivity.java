/*
 * Hosts every account screen inside one full-screen activity, stacking views in a single
 * FrameLayout and forwarding lifecycle, key and result events to one static controller.
 * setController must run before the activity is created, because onCreate sends message 4 to that
 * controller to fetch creation params, using the intent's activityCreationID. After that the
 * controller drives the screen through processCommand. Commands can show a view built by
 * ViewFactory, close, hide or show the top view, or start another activity; some other commands
 * are passed to the top view when it is an ICommander. When the last view is removed,
 * finishRunnable finishes the activity after a short delay, unless a new view or activity start
 * cancels it first.
 */
package cn.uc.gamesdk.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.uc.gamesdk.account.unified.controller.ui.ViewFactory;
import cn.uc.gamesdk.account.unified.resource.ModuleResources;
import cn.uc.gamesdk.account.unified.view.drawable.AccountDrawableLoader;
import cn.uc.gamesdk.lib.activity.TargetFullScreenActivity;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.ICommander;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.uiconfig.ViewAutoConfig;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.ui.ViewHelper;

/**
 * 跟帐号相关的容器, 所有的view都运行在此activity之中,
 * 显示的view有AccountUIManager控制
 */
public class AccountActivity extends TargetFullScreenActivity implements IController {
    /**
     * Shared by all instances and set once through setController; every forwarding path here
     * dereferences it, so it must be set before the activity is created.
     */
    protected static IController sController;
    private static final String TAG = "AccountActivity";
    private FrameLayout contentLayout;
    /**
     * Type of the view last placed on top; -1 means none. It lets showView skip rebuilding the
     * view that is already on top.
     */
    private int currentViewType = -1;
    /**
     * Finishes with no transition animation. It is always posted rather than run directly, so
     * showView and restartActivity can cancel it with removeCallbacks if new content arrives
     * first.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            currentViewType = -1;
            AccountActivity.this.finish();
            getActivity().overridePendingTransition(0, 0);
        }
    };

    public static void setController(IController c) {
        Check.d(c != null);

        // A second call never replaces the first controller; sController keeps its original value.
        if (sController != null)
            Check.d(false, "setController只能被调用一次");
        else
            sController = c;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UCLog.debug(TAG, "", "AccountActivity.onCreate");
        createContentLayout(getActivity());
        // initByIntent returns false when the controller supplies no creation params, or when a
        // login-result check finds the user already logged in. In either case the empty activity
        // finishes after 50 ms.
        if (!initByIntent(4, getIntent())) {
            UCLog.debug(TAG, "", "登录HTTP请求已返回,无需再显示Loading框");
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRunnable.run();
                }
            }, 50);
        }
    }

    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code, result code and data go under keys 11, 12 and 13 and are sent to the
        // controller as message 53. This is how a result from an activity started by
        // restartActivity gets back to the account logic.
        Params params = Params.obtain();
        params.put(11, requestCode);
        params.put(12, resultCode);
        params.put(13, data);
        sController.handleMessage(53, params);
        params.recycle();
    }

    private void createContentLayout(Context context) {
        contentLayout = new FrameLayout(context);
        contentLayout.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setFocusableInTouchMode(true);

        setContentView(contentLayout);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only a back-key down event is reported; every other key returns false, which leaves the
        // default handling in place. Key 5060 tells the controller whether the top view is a
        // LoadingIndicatorView.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            Params params = Params.obtain();
            View currentView = getCurrentView();
            params.put(5060, currentView != null
                    && currentView instanceof LoadingIndicatorView);
            ret = sController.handleMessage(3, params);
            params.recycle();
        }
        return ret;
    }

    private boolean initByIntent(int message, Intent intent) {
        Check.d(sController != null);
        Params creationParams = null;
        // Defaults to -1 when the intent carries no creation ID.
        int creationID = intent.getIntExtra("activityCreationID", -1);
        // The controller receives this activity under key 3 and the creation ID under key 4. Only
        // when it returns true are the creation params read back from key 5.
        Params createParam = Params.obtain(3, this).put(4, creationID);
        boolean haveParams = sController.handleMessage(message, createParam);
        if (haveParams)
            creationParams = (Params) createParam.get(5, null);
        createParam.recycle();
        boolean ret = true;

        if (creationParams != null) {
            int viewType = (Integer) creationParams.get(1, -1);
            // View type -2 asks for another activity to be started instead of a view. The posted
            // runnable owns the params and recycles them itself, which is why the recycle at the
            // end of this branch is skipped for -2.
            if (viewType == -2) {
                final Params params = creationParams;
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        restartActivity(params);
                        params.recycle();
                    }
                });

            } else {
                // Key 17 defaults to false, so without it the view is always shown.
                boolean needCheckLoginResult = (Boolean) creationParams.get(17, false);

                // 需要检查登录结果且已登录时, 不再显示界面
                if (needCheckLoginResult && User.hasLogin()) {
                    ret = false;
                    UCLog.debug(TAG, "", "登录HTTP请求已返回,无需再显示Loading框");

                } else {
                    showView(creationParams);
                }
            }
            if (viewType != -2)
                creationParams.recycle();

        } else {
            UCLog.debug(TAG, "", "AccountActivity.initByIntent no creation params");
            ret = false;
        }
        return ret;
    }

    private void showView(Params creationParams) {
        int viewType = (Integer) Params.get(creationParams, 1, -1);

        // View type -1 means the params named no view, so nothing is added.
        if (-1 == viewType) {
            Check.d(false);

        } else if (viewType != currentViewType) {
            View view = ViewFactory.create(viewType, creationParams, getActivity(), sController);

            if (view == null) {
                Check.d(false, "" + viewType);

            } else {
                // Cancels a finish that was scheduled when the last view closed, so the new view
                // is not lost to an activity that is about to finish.
                UIHandler.removeCallbacks(finishRunnable);
                // Only view type 1 with key 6 set to true is stacked over the existing views;
                // every other case replaces the whole stack.
                if (viewType == 1
                        && (Boolean) creationParams.get(6, false)) {
                    // do nothing
                } else {
                    contentLayout.removeAllViews();
                }

                contentLayout.addView(view);
                currentViewType = viewType;

                // 设置布局参数
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ViewHelper
                        .ensureLayoutParams(view);
                layoutParams.gravity = Gravity.CENTER;

                // 设置资源映象
                if (ViewAutoConfig.isConfigurable(view)) {
                    ViewAutoConfig.apply(view, ModuleResources.getResources(),
                            AccountDrawableLoader.getDefault());
                }
            }
        } // end else
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that close, hide and show commands arriving after destruction take their
        // contentLayout == null branch. Message 5, carrying this activity under key 3, then tells
        // the controller that this instance is gone.
        contentLayout = null;
        if (sController != null) {
            Params params = Params.obtain(3, (Object) this);
            sController.handleMessage(5, params);
            params.recycle();
        }
    }

    private View getCurrentView() {
        // The top view is the last child, because FrameLayout draws later children above earlier
        // ones.
        if (contentLayout != null && contentLayout.getChildCount() != 0) {
            return contentLayout.getChildAt(contentLayout.getChildCount() - 1);
        } else {
            return null;
        }
    }

    private boolean closeCurrentView(Params params) {
        if (contentLayout == null) {
            Check.d(false);

        } else {
            // Key 15 set to true clears the whole stack; otherwise only the top view is popped.
            boolean closeAll = (Boolean) params.get(15, false);

            if (closeAll) {
                contentLayout.removeAllViews();
                currentViewType = -1;

            } else {
                View v = getCurrentView();
                if (null != v)
                    contentLayout.removeView(v);
            }

            // With no views left, the activity finishes after 100 ms. Otherwise the type is
            // recomputed from the new top view's class. For example, closing B in [A, B] sets
            // currentViewType to ViewFactory.getViewType(A.getClass()).
            if (contentLayout.getChildCount() == 0) {
                UIHandler.postDelayed(finishRunnable, 100);

            } else {
                currentViewType = ViewFactory.getViewType(getCurrentView().getClass());
            }
        }
        return true;
    }

    private void hideCurrentView(Params params) {
        if (contentLayout == null) {
            Check.d(false);

        } else {
            View v = getCurrentView();
            if (null != v)
                v.setVisibility(View.GONE);
        }
    }

    private boolean showCurrentView(Params params) {
        if (contentLayout == null) {
            Check.d(false);
            return false;

        } else {
            View v = getCurrentView();
            if (null != v) {
                v.setVisibility(View.VISIBLE);
                return true;

            } else {
                return false;
            }
        }
    }

    private void dismissLoadingView(Params params) {
        View v = getCurrentView();
        // Closes only when a loading indicator is on top, so a real screen that has already
        // replaced the indicator is left alone.
        if (v instanceof LoadingIndicatorView)
            closeCurrentView(params);
    }

    private boolean restartActivity(Params params) {
        boolean ret = false;

        Check.d(!isFinishing(), "应该在AccountUIManager重新启动一个AccountActivity");

        // Both the intent under key 14 and a request code under key 11 are required; if either is
        // missing, nothing starts and false is returned.
        Intent intent = (Intent) params.get(14);
        if (intent == null)
            Check.d(false, "请提供ParamKey.ACTIVITY_REQUEST_INTENT参数");

        else {
            int requestCode = (Integer) params.get(11, -1);
            if (requestCode == -1)
                Check.d(false, "请提供ParamKey.ACTIVITY_REQUEST_CODE参数");

            else {
                // The pending finish is cancelled so this activity stays alive to receive
                // onActivityResult and forward it as message 53.
                UIHandler.removeCallbacks(finishRunnable);

                ret = true;
                try {
                    startActivityForResult(intent, requestCode);
                } catch (Throwable t) {
                    // Any failure to start the activity is reported to the caller as false.
                    ret = false;
                    Check.d(t);
                }
            }
        }

        return ret;
    }

    @Override
    public boolean handleMessage(int msgType, Params params) {
        Check.d(sController != null);

        boolean autoDismissParams = false;

        // With null params, a temporary Params carrying this activity under key 3 is created and
        // recycled after forwarding. Params supplied by the caller are never recycled here.
        if (params == null) {
            params = Params.obtain(3, (Object) this);
            autoDismissParams = true;
        }

        switch (msgType) {
            case 3:
                View v = getCurrentView();
                // Adds the same loading-indicator flag under key 5060 that onKeyDown adds for the
                // back key.
                params.put(5060, v != null
                        && v instanceof LoadingIndicatorView);
                break;
        }

        boolean ret = sController.handleMessage(msgType, params);

        if (autoDismissParams)
            params.recycle();

        return ret;
    }

    @Override
    public boolean processCommand(int commandID, Params params) {
        boolean processed = true;

        switch (commandID) {
            case 1:
            case 2:
            case 3:
            case 32:
            case 45:
            case 53:
            case 74:
            case 82:
            case 84:
            case 85:
                // If the top view is absent or not an ICommander, processed stays true, so the
                // command counts as handled even though nothing acted on it.
                View v = getCurrentView();
                if (v != null && v instanceof ICommander) {
                    processed = ((ICommander) v).processCommand(commandID, params);
                }
                break;

            case 26:
                processed = closeCurrentView(params);
                break;

            case 27:
                // A finishing activity refuses new views. Null params finish the activity instead
                // of showing anything.
                if (isFinishing()) {
                    processed = false;

                } else {
                    if (params != null) {
                        showView(params);

                    } else {
                        Check.d(false);
                        UIHandler.post(finishRunnable);
                    }
                }
                break;

            case 46:
                dismissLoadingView(params);
                break;

            case 54:
                processed = restartActivity(params);
                break;

            case 86:
                hideCurrentView(params);
                break;

            case 87:
                processed = showCurrentView(params);
                break;

            default:
                // Unknown command IDs return false so the caller knows they were not handled.
                processed = false;
                break;
        }

        return processed;
    }

}
