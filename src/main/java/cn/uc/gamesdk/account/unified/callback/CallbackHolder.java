/*
 * Holds one game callback in a static field and forwards results to it on the calling thread. All
 * three methods lock the class, so a dispatch finishes before a set or clear can run.
 */
package cn.uc.gamesdk.account.unified.callback;

import cn.uc.gamesdk.shell.open.UCCallbackListener;

/**
 * 游戏回调。
 */
public class CallbackHolder {
    private static final String TAG = CallbackHolder.class.getSimpleName();

    /**
     * Throws, so the class is used only through its static methods.
     */
    private CallbackHolder() {
        throw new IllegalAccessError("");
    }

    private static UCCallbackListener<String> callback;

    public synchronized static void setCallback(UCCallbackListener<String> callback) {
        CallbackHolder.callback = callback;
    }

    public synchronized static void dispatchResult(int code, String data) {
        // With no callback set, the result is dropped.
        if (callback != null)
            try {
                callback.callback(code, data);
            } catch (Throwable t) {
                // Exceptions from the game's callback are printed and do not reach the caller.
                t.printStackTrace();
            }
    }

    public synchronized static void clearCallback() {
        callback = null;
    }

}
