/*
 * Chooses the response handler for an account type and builds it on top of prevHandler, and the
 * AuthHandler constructor makes the new handler prevHandler's next node. Types 0 and 5 branch
 * further on the brand and on the runtime class of the last login record. Every other listed type
 * maps to a single handler class.
 */
package cn.uc.gamesdk.account.unified.uc.response;

import cn.uc.gamesdk.account.unified.brand.general.GeneralAuthHandler;
import cn.uc.gamesdk.account.unified.login.model.a.TokenAccountRecord;
import cn.uc.gamesdk.account.unified.login.model.a.SimpleTokenRecord;
import cn.uc.gamesdk.account.unified.uc.alipay.AlipayAuthHandler;
import cn.uc.gamesdk.account.unified.uc.phonelogin.PhoneLoginResponseHandler;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UcGuestLoginResponseHandler;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UcLoginDefaultHandler;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UcLoginEventHandler;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UcLoginResponseHandler;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.utils.base.Check;

/**
 * Static factory only; it holds no state.
 */
public class LoginHandlers {

    /**
     * prevHandler must not be null for account types 0 and 5, because its login record is read to
     * pick the handler.
     */
    public static AuthHandler wrap(final int accountType, final AuthHandler prevHandler){
        // Declared as DelegatingHandler, so every branch must build a subclass of it; the caller
        // receives it as an AuthHandler.
        DelegatingHandler handler;

        switch (accountType) {

            case 0:
            case 5:
                    // Brand is checked first: TRYPLAY always gets UcGuestLoginResponseHandler,
                    // whatever the login record.
                    if("TRYPLAY".equals(Brand.current())) {
                        handler = new UcGuestLoginResponseHandler(prevHandler);
                    } else if(prevHandler.getLoginModel() instanceof SimpleTokenRecord){
                       handler = new UcLoginEventHandler(prevHandler);
                   } else if(prevHandler.getLoginModel() instanceof TokenAccountRecord){
                        handler = new UcLoginResponseHandler(prevHandler);
                   } else {
                       handler = new UcLoginDefaultHandler(prevHandler);
                   }
                break;

            case 3:
                handler = new PhoneLoginResponseHandler(prevHandler);
                break;
            // Both this case and the 705/706 case map two account types to one handler class.
            case 504:
            case 520:
                handler = new AlipayAuthHandler(prevHandler);
                break;
            case 705:
            case 706:
                handler = new GeneralAuthHandler(prevHandler);
                break;
            default:
                // An unknown type is asserted in debug builds, but production still falls back to
                // the default UC handler.
                Check.d(false, "Invalid account type : "+accountType);
                handler = new UcLoginDefaultHandler(prevHandler);
                break;
        }

        return handler;
    }
}
