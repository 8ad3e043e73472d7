/*
 * Placeholder login view model that holds no data and only reports the LoginFrom given to its
 * constructor.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;

/**
 * 不带任何数据操作的空实现
 */
public class DefaultViewModel extends BaseLoginViewModel {
    private final LoginFrom loginFrom;

    public DefaultViewModel(LoginFrom loginFrom) {
        this.loginFrom = loginFrom;
    }

    @Override
    public LoginFrom getLoginFrom() {
        return loginFrom;
    }
}
