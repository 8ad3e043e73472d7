/*
 * Checks the result of the pre-login request in the switch-account handler chain. On success it
 * requires a response body, reports a stat item, records a chain step and returns false. On
 * failure it maps the error code to a fail type and packs the code, type and message into a Params
 * under keys 5213, 5211 and 5212. It then publishes them as event 3043 and returns true.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.CommonResponseHandler;
import cn.uc.gamesdk.account.unified.uc.switchlogin.stat.SwitchLoginStat;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.log.UCLog;

import org.json.JSONObject;

/**
 * @Description : 预登录结果异常处理
 */
public class PreLoginResponseCheckHandler extends CommonResponseHandler {

    public PreLoginResponseCheckHandler(AuthHandler prevHandler) {
        super(prevHandler);
        UCLog.debug("SwitchCpAccount", "PreLoginResponseCheckHandler", "创建一PreLoginResponseCheckHandlerr");
    }

    @Override
    public boolean handleSuccess() {
        JSONObject jsonObject = getResponseJson();
        // A null body ends the handler with a RuntimeException, so no stat or chain step is
        // recorded for an empty response.
        Check.assertTrue(jsonObject != null);
        if (jsonObject == null) {
            throw new RuntimeException("responseJson must not be null!");
        }
        SwitchLoginStat.reportItemConflict("step_prelogin_handler");
        UCLog.debug("SwitchCpAccount", "PreLoginResponseCheckHandler", "onSuccess");
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_NET)
                .accessChannel(NGAccountChain.AC.RESPONSE)
                .chainId("response_success_pre_login_handle")
                .chainLog("登录请求成功，预登录处理")
                .commit();
        // The success path returns false, while the failure path below returns true.
        return false;
    }

    @Override
    public boolean handleFailure(int errorCode, String errorMsg) {
        UCLog.debug("SwitchCpAccount", "PreLoginResponseCheckHandler", "onFailed");
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_NET)
                .accessChannel(NGAccountChain.AC.RESPONSE)
                .chainId("response_fail_pre_login_handle")
                .chainLog("登录请求失败，预登录处理")
                .commit();

        final Params extras = Params.bolt();

        // 错误码映射为错误类型
        int failType;
        // Worked mapping: 32 gives 1, 105 gives 2, and 103 or 139 to 141 give 3. Every other code
        // gives 6.
        switch (errorCode) {
            case 32:
                failType = 1;
                break;
            case 103:
            case 139:
            case 140:
            case 141:
                failType = 3;
                break;
            case 105:
                failType = 2;
                break;
            // 112 and 213 share fail type 6 with the default case, but they also blank the
            // message, so the published extras carry an empty string for them.
            case 112:
            case 213:
                failType = 6;
                errorMsg = "";
                break;
            default:
                failType = 6;
                break;
        }
        extras.put(5213, errorCode);
        extras.put(5211, failType);
        extras.put(5212, errorMsg);

        UCLog.debug("SwitchCpAccount", "PreLoginResponseCheckHandler", "预登录结果处理-onFailed-" + errorCode + "=" + errorMsg);
        GlobalEventPublisher.instance().publish(3043, extras);
        // Only the failure path returns true, after event 3043 has been published.
        return true;
    }
}
