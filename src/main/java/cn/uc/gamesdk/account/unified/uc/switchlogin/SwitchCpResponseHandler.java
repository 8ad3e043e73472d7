/*
 * Extends the UC login response handler for a switch started by the CP. After a success the base
 * class did not consume, it records a chain step, publishes event 3047 with false and destroys the
 * navigator if there is one. It then returns true. A failure adds only a chain step before
 * deferring to the base class again.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UcLoginResponseHandler;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;

/**
 * <p> 类描述 :  CP切换登录成功
 */
public class SwitchCpResponseHandler extends UcLoginResponseHandler {

    public SwitchCpResponseHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        // A true result from the base handler is passed straight back, so event 3047 is not
        // published and the navigator stays.
        if (super.handleSuccess()) {
            return true;
        }
        UCLog.debug("SwitchCpAccount", "SwitchCPAccountResponseHandler", "收到CP切换账号成功处理预登录Response");
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_NET)
                .accessChannel(NGAccountChain.AC.RESPONSE)
                .chainId("response_success_switch_cp_handle")
                .chainLog("登录请求成功，CP切换成功处理预登录结果")
                .commit();

        // 登录操作完成后,通知CP主动发起的切换登录完成
        GlobalEventPublisher.instance().publish(3047, false);

        // The navigator is destroyed only after event 3047 has been published.
        destroyNavigator();
        return true;
    }

    private void destroyNavigator() {
        INavigator navigator = getNavigator();
        if (navigator != null) {
            // The navigator gets a fresh Params from Params.bolt().
            navigator.destroy(Params.bolt());
        }
    }

    @Override
    public boolean handleFailure(int errorCode, String errorMsg) {
        if (super.handleFailure(errorCode, errorMsg)) {
            return true;
        }
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_NET)
                .accessChannel(NGAccountChain.AC.RESPONSE)
                .chainId("response_fail_switch_cp_handle")
                .chainLog("登录请求失败，CP切换成功处理预登录结果")
                .commit();
        // Returns whatever the base handleFailure yields for the same error, after the chain step
        // is committed.
        return super.handleFailure(errorCode, errorMsg);
    }
}
