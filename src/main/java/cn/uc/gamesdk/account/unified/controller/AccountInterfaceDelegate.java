/*
 * Forwards each account operation to an implementation set through setDelegate. Most methods do
 * nothing, or return a fallback, when no delegate is set. requestLogin is the exception. It
 * reports the login start, requires a delegate, and asks the framework for the last pull-up
 * record. When that record carries no usable service ticket, it copies the record's token fields
 * into the request bundle and then hands the login to the delegate.
 */
package cn.uc.gamesdk.account.unified.controller;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.uc.gamesdk.account.unified.loginstat.LoginStat;
import cn.uc.gamesdk.account.unified.uc.NgLoginStateDetector;
import cn.uc.gamesdk.account.unified.uc.PullUpTaskManager;
import cn.uc.gamesdk.account.unified.uc.stat.UcLoginStatReporter;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.sdk.model.PullUpInfo;
import cn.uc.gamesdk.lib.utils.UniUtTraceIdHelper;
import cn.uc.gamesdk.shell.open.UCCallbackListener;
import cn.uc.gamesdk.utils.base.Check;

import java.io.Serializable;

/**
 * 账号业务代理，转发给实际实现
 */
public class AccountInterfaceDelegate implements AccountInterface {

    /**
     * 普通登录
     */
    public static final int LOGIN_TYPE_NORMAL = 0;

    /**
     * 拉起登录
     */
    public static final int LOGIN_TYPE_PULL_UP = 1;
    public static final String REQUEST_LOGIN_TYPE_KEY = "request_login_type";

    /**
     * Target for every forwarded call. It is null until setDelegate runs and may be replaced at
     * any time; later calls go to the newest delegate.
     */
    protected AccountInterface delegate;

    public void setDelegate(AccountInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public void init() {
        if (delegate != null) {
            delegate.init();
        }
    }

    @Override
    public void onPluginUnplug(Bundle bundle, IResultListener resultListener) {
        if (delegate != null) {
            delegate.onPluginUnplug(bundle, resultListener);
        }
    }

    /**
     * Asks the framework for the last pull-up record and relays the code and record to callback.
     * If sending the message throws, callback receives code 0 and null info, which requestLogin
     * treats as no usable ticket, so it falls through to normal login.
     */
    private void queryLastPullUpInfo(final UCCallbackListener<PullUpInfo> callback) {
        try {
            FrameworkFacade.sendMessageForResult("get_last_pull_up_info", null, new UCCallbackListener<PullUpInfo>() {
                @Override
                public void callback(int i, PullUpInfo serializable) {
                    handleResult(i, (PullUpInfo) serializable);
                }

                // A null callback is tolerated; the result is then dropped.
                public void handleResult(int code, PullUpInfo info) {
                    if (callback != null) {
                        callback.callback(code, info);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(0, null);
            }
        }
    }

    @Override
    public void requestLogin(final Bundle bundle, final UCCallbackListener<?> listener) {

        // 上报登录过程attempt
        LoginStat.reportLoginBegin();
        cn.uc.gamesdk.account.unified.stats.LoginStat.recordStartTime();


        // Checked here, before the query, because the callback later calls delegate.requestLogin
        // without its own null check.
        Check.mustNotNull(delegate);

        // The rest of the login runs inside this callback, whenever the framework delivers the
        // result.
        queryLastPullUpInfo(new UCCallbackListener<PullUpInfo>() {
            @Override
            public void callback(int i, PullUpInfo serializable) {
                handleResult(i, (PullUpInfo) serializable);
            }

            public void handleResult(int code, PullUpInfo info) {
                // For cloud games the record is stored in PullUpTaskManager whatever its ticket
                // state, including when info is null.
                if (GameData.instance().isCloudGame()) {
                    PullUpTaskManager.getInstance().setPullUpInfo(info);
                    LoginStat.reportTryPlayLoginBegin();
                }
                // st不可用时，交给实际实现登录
                if (!isServiceTicketUsable(info)) {

                    // Only this branch reaches the delegate. With a usable ticket, nothing more
                    // happens in this method and listener is not called here.
                    UCLog.debug("gamecenter", "PullUpController#requestLogin", "无法使用游戏st登录 : " + info);
                    // Cloud-game case: only the token is copied, into the caller's bundle, which
                    // is modified in place.
                    if (info != null &&
                            GameData.instance().isCloudGame() &&
                            info.bizParams != null &&
                            info.bizParams.get("token") != null) {
                        String token = info.bizParams.get("token").getAsString();
                        // 处理带token的场景
                        bundle.putString("token", token);
                    }
                    // The supported-brand case copies more: token, pid under pullup_info_pid, and
                    // nickname, account_id and refreshToken when present. If both cases apply,
                    // token is written twice with the same value.
                    if (info != null && NgLoginStateDetector.isBrandSupported() &&
                            info.bizParams != null &&
                            info.bizParams.get("token") != null) {
                        String token = info.bizParams.get("token").getAsString();
                        String pid = info.pid;
                        if(info.bizParams.has("nickname")) {
                            String nickName = info.bizParams.get("nickname").getAsString();
                            bundle.putString("nickname", nickName);
                        }

                        bundle.putString("token", token);
                        bundle.putString("pullup_info_pid", pid);

                        if (info.bizParams.has("account_id")) {
                            String ngAccountId = info.bizParams.get("account_id").getAsString();
                            bundle.putString("account_id", ngAccountId);
                        }

                        if (info.bizParams.has("refreshToken")) {
                            String refreshToken = info.bizParams.get("refreshToken").getAsString();
                            bundle.putString("refreshToken", refreshToken);
                        }
                        // A missing is_ng_st_token means false, so this key is always present in
                        // the bundle the delegate receives.
                        boolean isStToken = false;
                        if (info.bizParams.get("is_ng_st_token") != null) {
                            isStToken = info.bizParams.get("is_ng_st_token").getAsBoolean();
                        }
                        bundle.putBoolean("is_ng_st_token", isStToken);

                        UcLoginStatReporter.reportPullUpParams(info.bizParams);

                        // trackId goes into the bundle and is also passed to
                        // UniUtTraceIdHelper.refreshTrackId.
                        if (info.bizParams.has("trackId")) {
                            String trackId = info.bizParams.get("trackId").getAsString();
                            bundle.putString("trackId", trackId);

                            //刷新
                            UniUtTraceIdHelper.refreshTrackId(trackId);
                        }
                    }
                    delegate.requestLogin(bundle, listener);
                }
            }
        });

    }

    /**
     * True only when nobody is logged in and the record has a non-empty serviceTicket. Example: a
     * logged-out user with a ticket gives true; the same record while User.hasLogin() is true
     * gives false, so the normal login path runs.
     */
    private boolean isServiceTicketUsable(PullUpInfo info) {
        return !User.hasLogin() && info != null && !TextUtils.isEmpty(info.serviceTicket);
    }

    @Override
    public void requestLogout(Bundle bundle) {
        if (delegate != null) {
            delegate.requestLogout(bundle);
        }
    }

    @Override
    public Bundle onH5Callback(Bundle params) {
        // Returns null without a delegate, unlike getCurrentSID, which returns an empty Bundle.
        return delegate != null ? delegate.onH5Callback(params) : null;
    }

    @Override
    public void feeBindByPhone(UCCallbackListener<String> callback) {
        if (delegate != null) {
            delegate.feeBindByPhone(callback);
        }
    }

    @Override
    public void setLogoutCallback(IResultListener resultListener) {
        if (delegate != null) {
            delegate.setLogoutCallback(resultListener);
        }
    }

    @Override
    public void updateSIDFromOutside(Bundle bundle) {
        if (delegate != null) {
            delegate.updateSIDFromOutside(bundle);
        }
    }

    @Override
    public Bundle getCurrentSID() {
        // Returns an empty Bundle rather than null when no delegate is set, so key lookups on the
        // result do not need a null check.
        return delegate != null ? delegate.getCurrentSID() : new Bundle();
    }

    @Override
    public Bundle getCurrentAccount() {
        return delegate != null ? delegate.getCurrentAccount() : null;
    }

    @Override
    public void forceUpdateSid() {
        if (delegate != null) {
            delegate.forceUpdateSid();
        }
    }
}
