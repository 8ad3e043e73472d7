/*
 * Sits after a previous handler in the login response chain and does its own work only when that
 * handler's result is false. On success it records a chain step and publishes event 3049 with no
 * payload, then returns false. On failure it records a chain step and returns the delegate's
 * result.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;

/**
 *
 * <p> 类描述 :  预登录，清除用户状态
 */
public class PreLogoutHandler extends DelegatingHandler {

    public PreLogoutHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        // A true result from the delegate is passed straight back, so neither the chain step nor
        // event 3049 happens.
        if (super.handleSuccess()) {
            return true;
        }
        UCLog.debug("SwitchCpAccount", "SwitchCPAccountPreLogoutHandler", "准备清当前登录态");
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_NET)
                .accessChannel(NGAccountChain.AC.RESPONSE)
                .chainId("response_success_switch_cp_pre_logout_handle")
                .chainLog("登录请求成功，准备清当前登录态")
                .commit();
        // The event carries a null payload, so subscribers get only the event ID.
        GlobalEventPublisher.instance().publish(3049, null);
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
                .chainId("response_fail_switch_cp_pre_logout_handle")
                .chainLog("登录请求失败，准备清当前登录态")
                .commit();
        // Returns whatever the delegate's handleFailure yields for the same code and message,
        // after the chain step is committed.
        return super.handleFailure(errorCode, errorMsg);
    }

}
