/*
 * Last handler in the chain. Success defers entirely to the base, and failure always returns true,
 * which stops the chain whatever the base returned.
 */
package cn.uc.gamesdk.account.unified.uc.response;

/**
 * 有些登录处理是一直要执行的
 *
 */
public class FallbackResponseHandler extends DelegatingHandler {

    public FallbackResponseHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        return super.handleSuccess();
    }

    @Override
    public boolean handleFailure(int errorCode, String errorMessage) {
        if (super.handleFailure(errorCode, errorMessage)) {
            return true;// stop chain
        }

        return true;// stop chain
    }

}
