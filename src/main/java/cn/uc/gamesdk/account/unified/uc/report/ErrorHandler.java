package cn.uc.gamesdk.account.unified.uc.report;

import cn.uc.gamesdk.account.unified.uc.handler.BaseLoginHandler;
import cn.uc.gamesdk.account.unified.uc.handler.ChainHandler;
import cn.uc.gamesdk.account.unified.uc.ng.track.LoginActionTracker;

/**
 * 错误处理
 */
public class ErrorHandler extends BaseLoginHandler {

    public ErrorHandler(ChainHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean passSuccess() {
        //记录一下状态
        LoginActionTracker.trackResult(true, 0, "");

        return super.passSuccess();
    }

    @Override
    public boolean passError(int code, String message) {
        // Only errors that the earlier handlers did not consume are tracked. Code 214 is never
        // tracked.
        if (!super.passError(code, message)) {
            switch (code) {
                //错误码214不上报
                case 214:
                    break;
                default:
                    LoginActionTracker.trackResult(false, code, message);
                    break;
            }
        }

        // Always returns true, so every error counts as handled at this point of the chain.
        return true;
    }
}
