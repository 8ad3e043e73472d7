/*
 * Installs the general login brand first, then turns on forced display of the login through
 * LoginSettings.
 */
package cn.uc.gamesdk.account.unified.brand;

import cn.uc.gamesdk.account.unified.login.LoginSettings;

public class LoginEnabledInstaller extends GeneralLoginInstaller {
    @Override
    public void install() {
        super.install();
        LoginSettings.getInstance().setForceShowLogin(true);
    }
}
