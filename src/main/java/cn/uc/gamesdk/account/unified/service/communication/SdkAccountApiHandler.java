/*
 * Serves four account-related cross-app actions: a heartbeat, a query of the environment and login
 * state, an immediate account injection for auto-login, and an account switch that waits until the
 * app returns to the foreground. Each action answers through the CrossAppResponse. getSdkEnv
 * registers the foreground listener, and switchAccount stores its parameters in
 * pendingSwitchBundle. The listener later forwards that bundle to the framework and clears it, so
 * a switch is sent only after getSdkEnv has run on this handler and the app then comes to the
 * foreground.
 */
package cn.uc.gamesdk.account.unified.service.communication;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.account.unified.uc.switchlogin.PullUpInfoBuilder;
import cn.uc.gamesdk.account.unified.uc.switchlogin.stat.SwitchLoginStat;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.sdk.model.PullUpInfo;
import cn.uc.gamesdk.utils.activity.ActivityStatusManager;

import org.json.JSONObject;

public class SdkAccountApiHandler implements ApiHandler {

    private static final String ACTION_GET_SDK_ENV = "getSdkEnv";
    private static final String ACTION_AUTO_LOGIN = "autoLogin";
    private static final String ACTION_SWITCH_ACCOUNT = "switchAccount";
    private static final String ACTION_HEART_BEAT = "heartBeat";
    /**
     * Parameters of the latest switchAccount request, waiting for the next foreground event. A
     * newer request replaces an unsent older one, and null means nothing is pending.
     */
    private Bundle pendingSwitchBundle;
    private ActivityStatusManager.AppStatusListener foregroundListener = new ActivityStatusManager.AppStatusListener() {
        @Override
        public void onAppIntoForeground() {
            UCLog.debug("SwitchCpAccount", "SdkAccountApiHandler", "收到前后台切换");
            // Foreground events with nothing pending are ignored, so each stored switch is sent at
            // most once.
            if (pendingSwitchBundle != null) {
                UCLog.debug("SwitchCpAccount", "SdkAccountApiHandler", "回到前台");
                Bundle pullUpParams = new BundleBuilder().putAll(pendingSwitchBundle).create();
                FrameworkFacade.sendMessageSync("account_unified_switch_cp_account_from_ng", pullUpParams);
                // Cleared and dropped after the synchronous send, so later foreground events do
                // nothing until a new switchAccount arrives.
                pendingSwitchBundle.clear();
                pendingSwitchBundle = null;
            }
        }

        @Override
        public void onAppIntoBackground() {
        }
    };

    @Override
    public void handle(String action, JSONObject params, CrossAppResponse callBackContext) {
        // Reply payload. Only getSdkEnv fills it, and the other actions reply with an empty
        // object.
        JSONObject data = new JSONObject();
        switch (action) {
            case ACTION_HEART_BEAT:
                try {
                    callBackContext.sendSuccess(data);
                    UCLog.debug("SwitchCpAccount", "SdkAccountApiHandler", "heartBeat");
                } catch (Exception e) {

                }
                break;
            case ACTION_GET_SDK_ENV:
                // A failure while filling data is swallowed, and the reply below still goes out as
                // a success, possibly with only some fields set.
                try {
                    boolean isLogining = UserSession.getInstance().isLogining();
                    data.put("sdkBrand", Brand.current());
                    data.put("sdkLocalId", User.getLocalId());
                    data.put("sdkAccountId", User.getAccountId());
                    data.put("sdkNickName", User.getNickName());
                    // The avatar comes from persisted storage, not from User like the other
                    // account fields.
                    data.put("sdkAvatarUrl", PersistedObjs.getInstance().getString(
                            "user_thumbnail_url"));
                    data.put("sdkVer", "9.8.11.10");
                    data.put("sdkVerCode", 4785617);
                    data.put("sdkIsLogining", isLogining);
                    UCLog.debug("SwitchCpAccount", "SdkAccountApiHandler", "收到命令：ACTION_GET_ENV");
                    // 监听前后台切换，注意此处应该未移除
                    ActivityStatusManager.getInstance().registerAppStatusListener(foregroundListener);
                    UCLog.debug("SwitchCpAccount", "SdkAccountApiHandler", "注册前后台切换");
                    SwitchLoginStat.reportSwitchWithNgVcode("", "", "", ACTION_GET_SDK_ENV, isLogining);
                } catch (Exception e) {

                }
                // Sent outside the try, so getSdkEnv always gets a success reply.
                callBackContext.sendSuccess(data);
                break;
            case ACTION_AUTO_LOGIN:
                try {
                    // getString throws when a key is missing, which leads to the catch and an
                    // error reply with code 10001 and the exception message. Only trackId is
                    // optional and defaults to an empty string.
                    String appUcid = params.getString("appUcid");
                    String appAccountId = params.getString("appAccountId");
                    String appNickName = params.getString("appNickName");
                    String taskId = params.getString("taskId");
                    String vCode = params.getString("vCode");
                    String trackId = params.has("trackId") ? params.getString("trackId") : "";
                    //统计入参
                    SwitchLoginStat.storeEncodedParams(taskId, appUcid, appAccountId,
                            vCode, ACTION_AUTO_LOGIN, trackId);
                    SwitchLoginStat.reportLaunchAccountInfo(taskId, "v2", "hotAutoLogin");
                    Bundle bundle = new Bundle();
                    PullUpInfo pullUpInfo = new PullUpInfoBuilder()
                            .setVCode(vCode)
                            .setNickName(appNickName)
                            .setTaskId(taskId)
                            .setTrackId(trackId)
                            .setUcid(appUcid)
                            .setAccountId(appAccountId)
                            .buildAidlPullUpInfo();
                    bundle.putSerializable("pullup_info", pullUpInfo);
                    UCLog.debug("SwitchCpAccount", "SdkAccountApiHandler", "收到命令：ACTION_AUTO_LOGIN");
                    // Injects the account at once through a synchronous framework message, unlike
                    // switchAccount, which waits for the foreground.
                    FrameworkFacade.sendMessageSync("account_unified_inject_cp_account_from_ng", bundle);
                    callBackContext.sendSuccess(data);
                    // Both the success path and the error path break, so this case never falls
                    // through into switchAccount.
                    break;
                } catch (Exception e) {
                    callBackContext.sendError("10001", null != e ? e.getMessage() : "");
                    break;
                }
            case ACTION_SWITCH_ACCOUNT:
                try {
                    // Unlike autoLogin, ucid and account id use optString and become empty strings
                    // when absent. Nickname, taskId and vCode are still required.
                    String appUcid = params.optString("appUcid");
                    String appNickName = params.getString("appNickName");
                    String appAccountId = params.optString("appAccountId");
                    String taskId = params.getString("taskId");
                    String vCode = params.getString("vCode");
                    String trackId = params.has("trackId") ? params.getString("trackId") : "";
                    //统计入参
                    SwitchLoginStat.storeEncodedParams(taskId, appUcid, appAccountId,
                            vCode, ACTION_SWITCH_ACCOUNT, trackId);
                    SwitchLoginStat.reportLaunchAccountInfo(taskId, "v2", "hotSwitchAccount");
                    // Replaces any earlier pending bundle. vCode is stored under the key "token".
                    pendingSwitchBundle = new Bundle();
                    pendingSwitchBundle.putString("token", vCode);
                    pendingSwitchBundle.putString("nickname", appNickName);
                    pendingSwitchBundle.putString("task_id", taskId);
                    pendingSwitchBundle.putString("trackId", trackId);
                    pendingSwitchBundle.putString("ucid", appUcid);
                    pendingSwitchBundle.putString("account_id", appAccountId);
                    UCLog.debug("SwitchCpAccount", "SdkAccountApiHandler", "收到命令：ACTION_SWITCH_ACCOUNT");
                    // Success here only means the request was stored. The switch itself is sent on
                    // the next foreground event.
                    callBackContext.sendSuccess(data);
                    break;
                } catch (Exception e) {
                    callBackContext.sendError("10001", null != e ? e.getMessage() : "");
                    break;
                }
            // Unknown actions get no reply at all.
            default:
                break;
        }
    }
}
