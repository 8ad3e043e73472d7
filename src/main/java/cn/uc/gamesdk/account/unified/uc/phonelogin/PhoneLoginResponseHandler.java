/*
 * Phone-number login step in a chain of response handlers. Each result is first offered to the
 * wrapped previous handler, and this class adds its own stat and trace records only when that
 * handler did not consume the result.
 */
package cn.uc.gamesdk.account.unified.uc.phonelogin;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;
import cn.uc.gamesdk.account.unified.uc.stat.AccountDeletedTableStat;
import cn.uc.gamesdk.lib.log.UCLog;

/**
 * 手机登录处理逻辑chain
 */
public class PhoneLoginResponseHandler extends DelegatingHandler {
    public PhoneLoginResponseHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        if (super.handleSuccess()) {
            return true;
        }
        // Reached only when the previous handler did not claim success. It records a stat and a
        // trace entry, then returns false so the success stays unclaimed.
        AccountDeletedTableStat.record(3);
        UCLog.debug("", "", "手机号登录响应流程Login Resonse");
        NGAccountChain.builder()
                .type(NGAccountChain.CT.LADEN_NET)
                .action(NGAccountChain.AC.RESPONSE)
                .tag("response_success_phone_handle")
                .message("登录请求成功，手机号登录响应处理")
                .commit();
        return false;
    }

    @Override
    public boolean handleFailure(int errorCode, String errMsg) {
        // Failure is reported as handled in every case. The trace entry is committed only when the
        // previous handler returned false.
        if (!super.handleFailure(errorCode, errMsg)) {
            NGAccountChain.builder()
                    .type(NGAccountChain.CT.LADEN_NET)
                    .action(NGAccountChain.AC.RESPONSE)
                    .tag("response_success_phone_handle")
                    .message("登录请求失败，手机号登录响应处理")
                    .commit();
        }
        return true;
    }
}
