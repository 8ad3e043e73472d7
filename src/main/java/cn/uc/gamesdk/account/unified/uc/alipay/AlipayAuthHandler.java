package cn.uc.gamesdk.account.unified.uc.alipay;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.ng.stat.NGLoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;

public class AlipayAuthHandler extends DelegatingHandler {

    public AlipayAuthHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handle() {
        NGLoginStatLogger.logAlipayLoginResult(true, 0, "");
        if (!super.handle()) {
            NGAccountChain.builder()
                    .chainType(NGAccountChain.CT.LADEN_NET)
                    .accessChannel(NGAccountChain.AC.RESPONSE)
                    .action("response_success_alipay_auth_handle")
                    .detail("")
                    .commit();
            return false;
        }
        return true;
    }

    @Override
    public boolean handleError(int errorCode, String errorMsg) {
        if (!super.handleError(errorCode, errorMsg)) {
            switch (errorCode) {
                // error code 214 is neither logged nor reported
                case 214:

                    break;
                default:
                    NGLoginStatLogger.logAlipayLoginResult(false, errorCode, errorMsg);
                    NGAccountChain.builder()
                            .chainType(NGAccountChain.CT.LADEN_NET)
                            .accessChannel(NGAccountChain.AC.RESPONSE)
                            .action("response_fail_alipay_auth_handle")
                            .detail("")
                            .commit();
                    break;
            }
        }
        return true;
    }
}
