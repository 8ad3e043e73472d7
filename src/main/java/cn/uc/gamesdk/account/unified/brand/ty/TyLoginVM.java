/*
 * Login screen model that keeps all of UCLoginVM's behavior and is bound to TyLoginView. After the
 * parent's fresh-entry work, it records the current view code with RecheckStatHelper.
 */
package cn.uc.gamesdk.account.unified.brand.ty;

import cn.uc.gamesdk.account.unified.uc.ucidlogin.UCLoginVM;
import cn.uc.gamesdk.lib.recheck.RecheckStatHelper;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMView;

@Deprecated
@VMAlias(name = "TyLogin")
@VMView(view = TyLoginView.class)
public class TyLoginVM extends UCLoginVM {

    public TyLoginVM(INavigator iNavigator) {
        super(iNavigator);
    }

    @Override
    protected void onEnterFresh() {
        super.onEnterFresh();
        // This runs after the parent call so the stat helper gets the inherited feature code once
        // parent entry handling is done.
        RecheckStatHelper.instance().setView(accountViewFeature.code());
    }
}
