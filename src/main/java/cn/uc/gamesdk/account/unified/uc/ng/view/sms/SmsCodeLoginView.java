/*
 * Lists the callbacks that the SMS code login flow drives on the screen. The state methods run
 * from first login through requesting, sending, verifying and success. There are also hooks for
 * errors, the country code list and performing the login itself.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.sms;

import android.os.Bundle;

import cn.uc.gamesdk.account.unified.uc.ng.bean.CountryInfo;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginCallback;

import java.util.List;

/**
 * 短信验证码登录界面，由SmsCodeLoginStateMachine在UI线程按状态调用
 */
public interface SmsCodeLoginView {

    /** 初始状态 */
    void showFirstLogin();

    /** 正在请求短信验证码 */
    void showRequestingSmsCode();

    /** 验证码已下发，开始倒计时 */
    void showGettingSmsCode();

    void showSmsCodeSent();

    /** 倒计时结束或验证失败后，可重新获取验证码 */
    void showReLogin();

    void showVerifying();

    void showVerifyFailed();

    void showLoginSuccess();

    /**
     * errCode and errData carry details beyond the message text.
     */
    void showError(String errMsg, int errCode, Bundle errData);

    /**
     * The view performs the login with the given Bundle and reports the outcome through the
     * callback.
     */
    void login(Bundle loginParam, LoginCallback callback);

    void showCountryCodes(List<CountryInfo> countryCodes);

    /** 请求或校验失败后刷新界面 */
    void onLoginFailed();
}
