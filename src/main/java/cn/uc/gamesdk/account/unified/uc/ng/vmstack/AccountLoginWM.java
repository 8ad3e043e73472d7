/*
 * Manual-entry login screen model. It offers phone login by default and adds password login only
 * when the feature config enables it. It logs a trace event on each entry before the parent's
 * entry handling runs. Brand entries reopen this same class with a prefilled account, and a helper
 * reports whether the navigator stack starts with a history or pull-up login model.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.config.AccountFeatureConfig;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 手输登录vm
 */
public class AccountLoginWM extends NGMainLoginVM {
    public AccountLoginWM(INavigator navigator) {
        super(navigator);
    }

    @Override
    protected List<LoginFrom> getLoginFromList() {
        // Phone always comes first: with showPhonePswPage false the list is just [PHONE], and with
        // it true the list is [PHONE, PASSWD].
        List<LoginFrom> supportLoginTypes = new ArrayList<>();
        supportLoginTypes.add(LoginFrom.PHONE);
        if (((AccountFeatureConfig) SystemConfig
                .instance().get(AccountFeatureConfig.class)).showPhonePswPage) {
            supportLoginTypes.add(LoginFrom.PASSWD);
        }
        return supportLoginTypes;
    }

    @Override
    protected LoginFrom getDefaultLoginFrom() {
        return LoginFrom.PHONE;
    }

    @Override
    public void onEntering(boolean byBack, Class fromVM, Params ps) {
        NGAccountChain.obtain().category(NGAccountChain.CT.LADEN_CTRL)
                .action(NGAccountChain.AC.SHOW)
                .desc("进入九游手输登录VM")
                .event("enter_manual_login_vm")
                .extra("by_back:" + byBack)
                .commit();
        super.onEntering(byBack, fromVM, ps);
    }


    @Override
    protected void openBrandEntry(int accountType, Params ps) {
        // A null ps gives an empty title. A ps with no value under the key gives the text
        // String.valueOf makes from null.
        String constantAccountInfoRecallTitle = ps == null ? "" : String.valueOf((Object) ps.get(5057));

        Params accountPs = Params.bolt().put(5007, constantAccountInfoRecallTitle).put(5013, accountType);
        getNavigator().goForward(AccountLoginWM.class, accountPs, true);
    }

    protected boolean isLoginHistoryOnTop() {
        Stack<INavigable> vmStack = getNavigator().allNavigables();
        // The element at index 0 of the Stack is checked, not the last pushed one, and a null
        // stack yields false.
        return vmStack != null &&
                (vmStack.firstElement() instanceof NGHistoryLoginVM ||
                        vmStack.firstElement() instanceof NgPullUpLoginVM);
    }
}
