package cn.uc.gamesdk.account.unified.uc.handler;

import cn.uc.gamesdk.account.unified.brand.general.GeneralBrandLoginHandler;
import cn.uc.gamesdk.account.unified.login.model.record.SidLoginModel;
import cn.uc.gamesdk.account.unified.login.model.record.VerifyCodeLoginModel;
import cn.uc.gamesdk.account.unified.uc.phonelogin.PhoneLoginHandler;
import cn.uc.gamesdk.account.unified.uc.thirdparty.ThirdPartyLoginHandler;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.DefaultUcidLoginHandler;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.SidLoginHandler;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.TryPlayLoginHandler;
import cn.uc.gamesdk.account.unified.uc.ucidlogin.UcidLoginHandler;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.utils.base.Check;

public class HandlerFactory {

    /**
     * prevHandler must not be null for account types 0 and 5, because its last record is read to
     * pick the handler.
     */
    public static ChainHandler createHandler(final int accountType, final ChainHandler prevHandler){
        BaseLoginHandler handler;

        switch (accountType) {

            case 0:
            case 5:
                    // Brand is checked first: TRYPLAY always gets TryPlayLoginHandler, whatever
                    // the last record.
                    if("TRYPLAY".equals(Brand.current())) {
                        handler = new TryPlayLoginHandler(prevHandler);
                    } else if(prevHandler.getLastRecord() instanceof VerifyCodeLoginModel){
                       handler = new UcidLoginHandler(prevHandler);
                   } else if(prevHandler.getLastRecord() instanceof SidLoginModel){
                        handler = new SidLoginHandler(prevHandler);
                   } else {
                       handler = new DefaultUcidLoginHandler(prevHandler);
                   }
                break;

            case 3:
                handler = new PhoneLoginHandler(prevHandler);
                break;
            case 504:
            case 520:
                handler = new ThirdPartyLoginHandler(prevHandler);
                break;
            case 705:
            case 706:
                handler = new GeneralBrandLoginHandler(prevHandler);
                break;
            default:
                // An unknown type is asserted in debug builds, but production still falls back to
                // the default UCID handler.
                Check.d(false, "Invalid account type : "+accountType);
                handler = new DefaultUcidLoginHandler(prevHandler);
                break;
        }

        return handler;
    }
}
