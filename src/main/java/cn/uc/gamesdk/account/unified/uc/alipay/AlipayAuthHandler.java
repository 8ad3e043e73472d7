/*
 * Records the outcome of an Alipay login and wraps an earlier auth handler, passing each result on
 * to it first. A success stat is logged before the success is passed on. A chain record is
 * committed only when the earlier handler declines it, and the method then returns false. A
 * failure is logged and recorded only when the earlier handler declines it, and error code 214 is
 * skipped.
 */
package cn.uc.gamesdk.account.unified.uc.alipay;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;

public class AlipayAuthHandler extends DelegatingHandler {

    public AlipayAuthHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        // Runs before delegation, so a success stat is logged even when the earlier handler
        // declines the success.
        LoginStatLogger.logAlipayLoginResult(true, 0, "");
        if (!super.handleSuccess()) {
            NGAccountChain.builder()
                    .chainType(NGAccountChain.CT.LADEN_NET)
                    .accessChannel(NGAccountChain.AC.RESPONSE)
                    .action("response_success_alipay_auth_handle")
                    .detail("")
                    .commit();
            // False is returned only on this path, after the chain record has been committed.
            return false;
        }
        return true;
    }

    @Override
    public boolean handleFailure(int errorCode, String errorMsg) {
        if (!super.handleFailure(errorCode, errorMsg)) {
            switch (errorCode) {
                // error code 214 is neither logged nor reported
                case 214:

                    break;
                default:
                    LoginStatLogger.logAlipayLoginResult(false, errorCode, errorMsg);
                    NGAccountChain.builder()
                            .chainType(NGAccountChain.CT.LADEN_NET)
                            .accessChannel(NGAccountChain.AC.RESPONSE)
                            .action("response_fail_alipay_auth_handle")
                            .detail("")
                            .commit();
                    break;
            }
        }
        // True is returned whether or not the earlier handler took the failure, and also for code
        // 214.
        return true;
    }
}
