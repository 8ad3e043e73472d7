/*
 * Logs the auto-login outcome and publishes the login result as a global event. On success it
 * publishes only if no earlier handler consumed the result. On failure it logs unless the error
 * was consumed or the code is 214, and it then claims the error. A dispatched error also publishes
 * a 3010 result carrying false.
 */
package cn.uc.gamesdk.account.unified.uc.response;

import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;

/**
 * 错误处理；链的最外层，登录成功后把结果发布给订阅者
 */
public class StatLoginHandler extends DelegatingHandler {

    public StatLoginHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        //记录一下状态
        LoginStatLogger.logAutoLoginResult(isAutoLogin(), true, 0, "");

        if (super.handleSuccess()) {
            return true;
        }
        publishLoginResult();
        return false;
    }

    /**
     * 静默登录只发布sid数据(3024)，其它登录发布登录成功(3010)
     */
    private void publishLoginResult() {
        // Null login params count as non-silent and take the 3010 path.
        if (getLoginParams() != null && getLoginParams().silent) {
            GlobalEventPublisher.instance().publish(3024, getResponseJson());
        } else {
            // The extras start from the external params; the failure path in dispatchError sets
            // 5016 to false instead.
            final Params extras = Params.bolt(getParams())
                    .put(5014, getResponseJson())
                    .put(5016, true)
                    .put(5207, getResultCode());
            GlobalEventPublisher.instance().publish(3010, extras);
        }
    }

    /**
     * 流程被接管后（如游戏服务引导页关闭）分发来的失败：同成功一样发布登录结果(3010，5016为false)，
     * 通知游戏登录失败并关闭界面
     */
    @Override
    public boolean dispatchError(int code, String message) {
        // super calls this handler's handleFailure, which always returns true, so handled is
        // always true and the publish below always follows.
        boolean handled = super.dispatchError(code, message);
        // Unlike the success path, no response JSON is put under 5014 here.
        final Params extras = Params.bolt(getParams())
                .put(5016, false)
                .put(5207, getResultCode());
        GlobalEventPublisher.instance().publish(3010, extras);
        return handled;
    }

    @Override
    public boolean handleFailure(int code, String message) {
        // Only errors that the earlier handlers did not consume are tracked. Code 214 is never
        // tracked.
        if (!super.handleFailure(code, message)) {
            switch (code) {
                //错误码214不上报
                case 214:
                    break;
                default:
                    LoginStatLogger.logAutoLoginResult(isAutoLogin(), false, code, message);
                    break;
            }
        }

        // Always returns true, so every error counts as handled at this point of the chain.
        return true;
    }
}
