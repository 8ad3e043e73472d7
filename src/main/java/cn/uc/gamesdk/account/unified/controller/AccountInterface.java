/*
 * Declares the account operations an implementation must supply: setup, plugin unplug, login and
 * logout requests, H5 callbacks, phone binding, a logout listener, and reading or refreshing the
 * SID and current account.
 */
package cn.uc.gamesdk.account.unified.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.uc.gamesdk.shell.open.UCCallbackListener;

public interface AccountInterface {
    void init();

    void onPluginUnplug(Bundle bundle, IResultListener resultListener);

    void requestLogin(Bundle extraKey, UCCallbackListener<?> callbackListener);

    void requestLogout(Bundle extraKey);

    Bundle onH5Callback(Bundle pairs);

    void feeBindByPhone(UCCallbackListener<String> callbackListener);

    void setLogoutCallback(final IResultListener resultListener);

    void updateSIDFromOutside(Bundle pairs);

    Bundle getCurrentSID();

    Bundle getCurrentAccount();

    void forceUpdateSid();
}
