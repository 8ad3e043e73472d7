/*
 * On a login response success that the previous handler did not consume, gathers values from the
 * response JSON, the login params and the shared switch-account bundle. It sends them as pull-up
 * info, then publishes event 3042 with the handler params, the response and the result code. On
 * failure it records only a chain step. Both paths return false after their own work.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin;

import android.os.Bundle;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.model.SwitchCpAccountInfo;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 记录账号切换登录请求接口成功的处理
 */
public class ResultNotifyCpHandler extends DelegatingHandler {

    public ResultNotifyCpHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        if (super.handleSuccess()) {
            return true;
        }

        // 通知CP账号已切换
        notifyCpSwitch();
        UCLog.debug("SwitchCpAccount", "ResultNotifyCPSwitchAccountHandler", "通知CP切换账号");
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_NET)
                .accessChannel(NGAccountChain.AC.RESPONSE)
                .chainId("response_success_notify_switch_handle")
                .chainLog("登录请求成功，通知CP切换账号")
                .commit();

        // Starts from the handler's params, then adds the response JSON under 5014 and true under
        // both 5016 and 5105.
        final Params extras = Params.bolt(getParams())
                .put(5014, getResponseJson())
                .put(5016, true)
                .put(5105, true);
        publishSwitchNotify(extras);
        // publishSwitchNotify builds its own Params from these before publishing, and these are
        // recycled only after it returns.
        extras.recycle();
        return false;
    }

    @Override
    public boolean handleFailure(int errorCode, String errorMsg) {
        if (super.handleFailure(errorCode, errorMsg)) {
            return true;
        }

        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_NET)
                .accessChannel(NGAccountChain.AC.RESPONSE)
                .chainId("response_fail_notify_switch_handle")
                .chainLog("登录请求失败，通知CP切换账号")
                .commit();
        return false;
    }


    private void publishSwitchNotify(Params param) {
        final Params extras = Params.bolt(param);
        // 5016 is set to true again on the copy, so it is present even if the passed params lacked
        // it.
        extras.put(5013, getResultCode())
                .put(5016, true);
        GlobalEventPublisher.instance().publish(3042, extras);
    }

    private void notifyCpSwitch() {
        JSONObject jsonObj = getResponseJson();
        // The cast requires getLoginParams to return a UCLogin.LoginParam or null. Any other type
        // throws ClassCastException.
        UCLogin.LoginParam loginParam = (UCLogin.LoginParam) getLoginParams();

        // The response body is used without a null check. Absent keys yield empty strings.
        String preLoginSt = jsonObj.optString("serviceTicket", "");
        String nickName = loginParam == null ? "" : loginParam.getNickname();
        Bundle bundle = SwitchCpAccountInfo.getInstance().getBundle();
        // With no shared bundle, task_id and trackId both fall back to empty strings.
        String taskId = bundle == null ? "" : bundle.getString("task_id", "");
        String trackId = bundle == null ? "" : bundle.getString("trackId", "");
        String ucid = jsonObj.optString("ucid", "");
        String refreshToken = jsonObj.optString("refreshToken", "");
        String accountId = "";
        // If accountInfo is absent or not an object, getJSONObject throws JSONException and the
        // trace is printed. accountId stays empty, and the pull-up info is still sent.
        try {
            accountId = AccountInfo.fromJson(jsonObj.getJSONObject("accountInfo")).accountId;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new PullUpInfoSender().sendPullUpInfo(preLoginSt, nickName, taskId, ucid, accountId, trackId, refreshToken);
    }
}
