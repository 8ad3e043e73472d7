/*
 * Assembles named messages for FrameworkFacade and dispatches them. Static helpers build a one-off
 * Bundle and send it at once. An instance from create() instead collects a name, parameters, a
 * callback and a thread choice through chained setters, then hands them to sendMessageForResult in
 * send(). The name and callback should be set before send() is called, because send() passes
 * whatever the fields hold at that moment.
 */
package cn.uc.gamesdk.account.unified.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.lib.constants.BehaviorType;
import cn.uc.gamesdk.shell.open.UCCallbackListener;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.Check;

public class MessageBuilder {
    /**
     * Filled in place by putParams, and this same object is handed to the facade on send; a
     * repeated key replaces the earlier value.
     */
    private final Bundle params = new Bundle();
    private Activity activity;
    private String messageName;
    private UCCallbackListener<?> callback;
    private boolean postToUiThread;

    private MessageBuilder() {
    }

    /**
     * 创建一个构造器,有参数的前提下,请用此方法.
     * 全程采用"方法链"方式搭台组装
     */
    public static MessageBuilder create() {
        return new MessageBuilder();
    }


    public static Bundle uploadBehaviorEvent(BehaviorType type) {
        Bundle params = new Bundle();
        // The enum ordinal is sent, so reordering the BehaviorType constants changes the value
        // received; the method returns null in every case.
        params.putInt("behavior_event_upload_type", type.ordinal());
        FrameworkFacade.sendMessageSync("behavior_event_upload", params);
        return null;
    }

    public static Bundle sendHeartBeat(BehaviorType type, long beepId) {
        Bundle params = new Bundle();
        params.putInt("behavior_event_upload_type", type.ordinal());
        // Uses the same type key as uploadBehaviorEvent plus beepId, and is sent synchronously
        // under a different message name.
        params.putLong("beepId", beepId);
        FrameworkFacade.sendMessageSync("behavior_heart_beat", params);
        return null;
    }

    public static void openSdkView(final String business,
                                   final UCCallbackListener<String> callback) {
        openSdkView(business, "", callback);
    }

    public static void openSdkView(final String business,
                                   final String url,
                                   final UCCallbackListener<String> callback) {
        Bundle params = new Bundle();
        params.putString("open_sdk_view_business", business);
        params.putString("open_sdk_view_url", url);
        // 1 << 4 = 16
        params.putInt("open_sdk_view_type", 1 << 4);
        FrameworkFacade.sendMessageForResult("open_sdk_view", params, callback);
    }

    /**
     * 设置要发送的消息名称.
     */
    public MessageBuilder setMessageName(String msgName) {
        this.messageName = msgName;
        return this;
    }

    /**
     * 传入参数,
     * key为R.string.xx格式, 而value是基本数据类型
     *
     * @param params key为R.string.xxx格式
     */
    public MessageBuilder putParams(Object... params) {
        // Entries are read as key/value pairs, so a null or odd-length array, for example three
        // arguments, is reported to Check.d and then throws IllegalArgumentException.
        boolean paramsIsLegal = params != null && params.length % 2 == 0;
        Check.d(paramsIsLegal);
        if (!paramsIsLegal) {
            throw new IllegalArgumentException("必须是成对出现(2的倍数)的key-value,而key必须是R.string.xxx, value是基础数据类型");
        }

        /**假定params是成对出现的,*/
        Context pluginContext = BundleApp.getInstance().getContext();
        String key;
        // Each key is an Integer resource id resolved to text through the plugin context, e.g.
        // putParams(R.string.a, 5, R.string.b, "x") stores an int under the first name and a
        // String under the second.
        for (int i = 0; i < params.length; i += 2) {
            // A key that is not an Integer ends the loop: pairs before it stay in the Bundle and
            // later pairs are dropped.
            if (params[i] == null || !(params[i] instanceof Integer)) {
                Check.d(false, "请参照方法说明.");
                break;
            }
            key = pluginContext.getString(((Integer) params[i]));
            Check.d(key != null && key.length() > 0);
            Object value = params[i + 1];
            if (value instanceof Integer) {
                this.params.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                this.params.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                this.params.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                this.params.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                this.params.putFloat(key, (Float) value);
            } else {
                // A value of any other type, such as Double or null, is not stored, and the loop
                // goes on to the next pair.
                Check.d(false,
                        "暂不支持其他类型,如有必要,请自行添加");
            }
        }
        return this;
    }

    public MessageBuilder setCallback(UCCallbackListener<?> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 保存调用方的activity
     */
    public MessageBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 切换到主线程发送消息.
     */
    public MessageBuilder runOnUiThread() {
        postToUiThread = true;
        return this;
    }

    /**
     * 发送消息! 将方法链关闭掉,来执行调用消息的动作
     */
    public Bundle send() {
        try {
            // A posted runnable reads messageName, params and callback only when it runs on the UI
            // thread. Builder changes made before then are therefore seen, and anything it throws
            // there escapes this try.
            if (postToUiThread) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameworkFacade.sendMessageForResult(messageName, params, callback);
                    }
                });
            } else {
                FrameworkFacade.sendMessageForResult(messageName, params, callback);
            }
        } catch (Throwable e) {
            // A failure during a direct dispatch is handed to Check.d rather than thrown to the
            // caller.
            Check.d(e);
        }
        return null;
    }
}
