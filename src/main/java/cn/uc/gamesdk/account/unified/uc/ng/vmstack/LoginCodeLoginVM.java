/*
 * Narrows NGMainLoginVM to the login code method only, by overriding its two hooks for the method
 * list and the default method.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录码登录VM：主登录界面只保留登录码一种方式，界面以其名称为标题
 */
public class LoginCodeLoginVM extends NGMainLoginVM {

    public LoginCodeLoginVM(INavigator navigator) {
        super(navigator);
    }

    @Override
    protected List<LoginFrom> getLoginFromList() {
        // A new single-entry list is built on every call, so the caller may change it freely.
        List<LoginFrom> loginFromList = new ArrayList<>();
        loginFromList.add(LoginFrom.LOGIN_CODE);
        return loginFromList;
    }

    @Override
    protected LoginFrom getDefaultLoginFrom() {
        return LoginFrom.LOGIN_CODE;
    }
}
