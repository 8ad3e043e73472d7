package cn.uc.gamesdk.account.unified.brand.policy;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.brand.routing.PageRouter;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.AccountLoginWM;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;

/**
 * PageRouter for game account
 */
public class GameAccountPageRouter implements PageRouter {

    @Override
    public Class<? extends INavigable> resolvePage(int loginType, boolean preLoginVal) {
        // The loginType and preLoginVal arguments are ignored; this router always sends the user
        // to the manual game account login.
        NGAccountChain.builder()
                .type(NGAccountChain.CT.LADEN_CTRL)
                .action(NGAccountChain.AC.KEYEVENT)
                .step("switch_game_account_to_manual")
                .message("选择游戏账号切手动")
                .commit();
        // The double cast through a raw Class makes the compiler accept AccountLoginWM as an
        // INavigable subclass.
        return (Class<? extends INavigable>) (Class) AccountLoginWM.class;
    }

}
