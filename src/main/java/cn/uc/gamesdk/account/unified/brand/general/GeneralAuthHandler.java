/*
 * Wraps another auth handler and, when that handler leaves a login response unhandled, writes a
 * response event for the general third-party authorization login to the account chain log. Each
 * override asks the wrapped handler first and returns true at once if it consumed the result.
 */
package cn.uc.gamesdk.account.unified.brand.general;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;

public class GeneralAuthHandler extends DelegatingHandler {

    public GeneralAuthHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        // The chain record is written only when the delegate did not handle the result.
        if (super.handleSuccess()) {
            // 不需要上报
            return true;
        }
        //链路记录：授权登录
        NGAccountChain.builder()
                .type(NGAccountChain.CT.LADEN_NET)
                .action(NGAccountChain.AC.RESPONSE)
                .event("response_success_general_auth_handle")
                .message("登录请求成功，授权登录")
                .commit();
        // After logging, a success is reported as not handled, while a failure that reaches its
        // log entry is reported as handled.
        return false;
    }

    @Override
    public boolean handleFailure(int errCode, String errMsg) {
        // The delegate gets the first chance at the failure, and a true result skips the chain
        // record below.
        if (super.handleFailure(errCode, errMsg)) {
            // 不需要上报
            return true;
        }
        //链路记录：授权登录
        NGAccountChain.builder()
                .type(NGAccountChain.CT.LADEN_NET)
                .action(NGAccountChain.AC.RESPONSE)
                .event("response_fail_general_auth_handle")
                .message("登录请求失败，授权登录")
                .commit();
        return true;
    }
}
