/*
 * Launches a navigation-stack activity whose content is built from an INavigable entry class and
 * parameters passed through a static map rather than through the Intent. start stores the
 * parameters under a creation ID, which is the entry class's hash code, and launchProxyActivity
 * opens the proxy with that ID as an extra. onCreate reads the ID back, takes the parameters out
 * of the map and builds the view. An inner event pipeline closes the navigation when global event
 * 3010 arrives, and activity results are republished as global event 5.
 */
package cn.uc.gamesdk.account.unified.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.bridge.ActivityConst;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.stack.NavigationStackActivity;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.activity.ActivityUtil;
import cn.uc.gamesdk.utils.base.Check;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccountMainActivity extends NavigationStackActivity {
    private static final String TAG = "AccountMainActivity";
    /**
     * 按creationID暂存启动参数,Activity创建时取出并移除
     */
    private static Map<Integer, Params> pendingParams = Collections.synchronizedMap(new HashMap<Integer, Params>());
    /**
     * Created in onCreate and destroyed in onDestroy, so its event 3010 subscription lasts exactly
     * as long as this activity.
     */
    private AccountEventPipeline eventPipeline;


    /**
     * 启动代理Activity并以指定的ViewModel作为入口
     * 不在UI线程时,先切换到UI线程再启动
     *
     * @param baseViewModelClass 登录界面结构的入口ViewModel
     * @param p                  上个界面需要传入的业务数据
     * @return true:已投递到UI线程或已成功启动
     */
    public static boolean start(final Class<? extends INavigable> baseViewModelClass, final Params p) {
        boolean result = false;
        final Params params = Params.obtain(p);
        // The entry class goes under key 16, which is where initFromIntent looks for it.
        params.put(16, baseViewModelClass);
        // Off the UI thread the call re-posts itself and returns true at once, so the caller never
        // learns whether the later launch succeeded.
        if (!UIHandler.nowOn()) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    AccountMainActivity.start(baseViewModelClass, params);
                }
            });
            result = true;
        } else {
            // The same value is put in the map and sent as the Intent extra, which is how onCreate
            // finds these parameters.
            int creationID = baseViewModelClass.hashCode();
            pendingParams.put(creationID, params);
            Context context = BundleApp.getInstance().getContext();
            result = launchProxyActivity(creationID, context, AccountMainActivity.class.getName());
        }
        return result;
    }

    /**
     * 启动代理Activity
     */
    protected static boolean launchProxyActivity(int creationID, Context context, String proxyActivityName) {
        return launchProxyActivity(creationID, context, proxyActivityName, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    protected static boolean launchProxyActivity(int creationID, Context context, String proxyActivityName, int flag) {
        boolean result = false;
        try {
            Intent intent = new Intent();
            // No-animation is always added to the caller's flags. Any Throwable from building or
            // opening the Intent is reported through Check.d and turned into false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | flag);
            intent.putExtra("className", ActivityConst.getProxyBridgeActivityName());
            intent.putExtra("activityCreationID", creationID);
            ActivityUtil.openActivity(intent, context, proxyActivityName);
            result = true;
        } catch (Throwable e) {
            Check.d(e);
            result = false;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UCLog.debug(TAG, "onCreate", "AccountMainActivity.onCreate");
        eventPipeline = new AccountEventPipeline();
        boolean isOK = initFromIntent(getIntent());
        // When initialisation fails, finish is posted rather than called inline, so it runs only
        // after onCreate has returned.
        if (!isOK) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * New intents are ignored because the parameters are read only once, in onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data go under keys 11, 12 and 13, so subscribers of
        // event 5 see results of activities started from this one.
        Params params = Params.bolt();
        params.put(11, requestCode);
        params.put(12, resultCode);
        params.put(13, data);
        GlobalEventPublisher.instance().publish(5, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventPipeline.destroy();
    }


    /**
     * 根据Intent中的启动参数初始化界面参数
     *
     * @return true 初始化成功
     */
    private boolean initFromIntent(Intent intent) {
        boolean result = false;
        // -1 is the fallback when the extra is missing and is treated as invalid.
        int creationID = intent.getIntExtra("activityCreationID", -1);
        if (creationID == -1) {
            UCLog.debug(TAG, "creation id is invalid.", "");
        } else {
            Params params = pendingParams.get(creationID);
            if (params == null) {
                UCLog.debug(TAG, "Without Params of creation id : " + creationID, "");
            } else {
                // The entry is removed as soon as it is found, so a recreated activity carrying
                // the same Intent finds nothing, returns false and finishes.
                pendingParams.remove(creationID);
                Class<? extends INavigable> navigationClazz = (Class<? extends INavigable>) params.get(16);
                if (navigationClazz == null) {
                    Check.d(false, "需从start方法传入Class<? extends INavigable>对象");
                    UCLog.debug(TAG, "NAVIGATION_BASE_CLASS is empty", "");
                } else {
                    Context context = BundleApp.getInstance().getContext();
                    result = initContentView(context, navigationClazz, params);
                    // Parameters are recycled only on this success path, after the content view is
                    // built.
                    params.recycle();
                }
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press that reaches the activity while screens are on the stack is only reported
        // through Check.d. The report names the current view class and whether an EditText holds
        // focus, and the key is still passed to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && !mNavigationVM.getNavigator().isEmpty()) {
            try {
                View view = mNavigationVM.getNavigator().current().getNavigableView();
                final String clazzName = view.getClass().getSimpleName();
                View focused = view.findFocus();
                if (null == focused || !(focused instanceof EditText)) {
                    Check.d(false, "使用了ViewModel之后,不应该再让Activity处理界面Back事件,请确保" + clazzName + "绑定了ACTION_BACK_PRESSED.");
                } else {
                    Check.d(false, "使用了ViewModel之后,不应该再让Activity处理界面Back事件,请确保" + clazzName + "的EditText都绑定了ACTION_BACK_PRESSED.");
                }
            } catch (Exception e) {
                // A failure while inspecting the current view is printed and ignored, so key
                // handling continues.
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean needVirtualViewTrack() {
        return false;
    }

    private class AccountEventPipeline extends GlobalEventPipeline {
        public AccountEventPipeline() {
            // Registers this object's @Subscribe methods with the global event system.
            scanGlobalSubscriber(this);
        }

        /**
         * 监听是否销毁UI的通知消息
         */
        @Subscribe(eventID = 3010)
        private void closeNavigation(Params params) {
            // Destroys the whole navigation stack with key 5105 set to true.
            // SwitchCpAccountController publishes event 3010 after a successful switch.
            Params closeParams = Params.bolt().put(5105, true);
            mNavigationVM.destroy(closeParams);
        }
    }
}
