/*
 * Contract for what a login attempt carries: account, password with its encryption flag and type,
 * a captcha key/code pair, an HTTP form of the password, and the login mode.
 */
package cn.uc.gamesdk.account.unified.login.model;

import android.util.Pair;

import cn.uc.gamesdk.account.unified.constants.LoginMode;

public interface LoginInput {

    String getAccount();

    void setAccount(String account);

    String getPassword();

    void setPassword(String password);

    void setCaptcha(String key, String code);

    Pair<String, String> getCaptcha();

    /**
     * 密码是否加密
     */
    boolean isPasswordEncrypted();

    /**
     * 密码加密方式
     */
    int getPasswordEncryptType();

    String getPasswordForHTTP();

    LoginMode getLoginMode();

    void setLoginMode(LoginMode mode);

}
