/*
 * Keeps the game's login listener in a static field. dispatchLoginResult logs the result and posts
 * it to the UI thread. loginWithCredentials calls the listener directly when it is a
 * GameLoginCallback and packs its answer into a Bundle. Every method locks the class, so setting
 * or clearing the listener waits for a running dispatch or credential check.
 */
package cn.uc.gamesdk.account.unified.callback;

import android.os.Bundle;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.shell.callback.GameLoginCallback;
import cn.uc.gamesdk.shell.callback.GameUserLoginResult;
import cn.uc.gamesdk.shell.open.UCCallbackListener;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.Check;

/**
 * 游戏登录回调
 */
public class LoginCallbackHolder {
    private static final String TAG = LoginCallbackHolder.class.getSimpleName();

    private LoginCallbackHolder() {
        throw new IllegalAccessError("");
    }

    private static UCCallbackListener<String> callback;

    public synchronized static void setCallback(UCCallbackListener<String> callback) {
        LoginCallbackHolder.callback = callback;
    }

    // 在UI线程回调登录结果
    public synchronized static void dispatchLoginResult(final int code, final String data) {
        // With no listener there is no log and no post.
        if (callback != null)
            try {
                // For code 1002 and data "ok" this gives "登录回调:code=1002,data=ok".
                final String content = String.format("登录回调:code=%d,data=%s", code, data);
                // Needs BundleApp to have been created. A null instance throws here, the catch
                // below takes it, and nothing is posted.
                UCLog.info(TAG, "invodeLogin", content, BundleApp.getInstance().getPackageSimpleName());
                // The listener runs later on the UI thread; it is taken now, so a clearCallback in
                // between does not lose a result already dispatched.
                final UCCallbackListener<String> listener = callback;
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.callback(code, data);
                    }
                });
            } catch (Throwable t) {
                Check.d(t);
            }
    }

    /**
     * 交给游戏的登录回调处理账号密码，返回登录结果
     */
    public synchronized static Bundle loginWithCredentials(String account, String password) {
        if (callback instanceof GameLoginCallback) {
            // process runs on the calling thread while the class lock is held.
            GameUserLoginResult result = ((GameLoginCallback) callback).process(account, password);
            // A null result falls through and returns null instead of a Bundle.
            if (result != null) {
                Bundle ret = new Bundle();
                ret.putInt("loginResult", result.getLoginResult());
                ret.putString("sid", result.getSid());
                return ret;
            }
        } else {
            // Reached for a null listener as well as for any listener that is not a
            // GameLoginCallback; null is then returned.
            Check.d(false);
        }
        return null;
    }

    public synchronized static void clearCallback() {
        callback = null;
    }
}
