/*
 * Declares the hooks for switching accounts: setup, a pre-login request, the switch callback, and
 * plugin unplug with a result listener.
 */
package cn.uc.gamesdk.account.unified.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Cp 切换账号功能
 */
public interface CpSwitchInterface {

    void init();

    void requestSwitchPreLogin(Bundle params);

    void onCpSwitchAccountCallback(Bundle params);

    void onPluginUnplug(Bundle params, IResultListener resultListener);

}
