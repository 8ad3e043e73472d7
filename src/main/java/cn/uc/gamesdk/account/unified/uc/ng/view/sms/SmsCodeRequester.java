/*
 * Defines the two network calls of SMS login, sending a code and checking it, and each call
 * answers through SmsCodeCallback.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.sms;

import android.os.Bundle;

public interface SmsCodeRequester {

    /**
     * 获取短信验证
     * 码请求
     * @param phone
     * 手机号
     */
    void sendSmsCode(String phone, String areaCode, SmsCodeCallback callback);
    
    /**
     * 校验短信验证码
     */
    void verifySmsCode(String phone,String smsCode,String areaCode, SmsCodeCallback callback);
    
    /**
     * 获取短信验证码请求回调接口
     * 
     */
    interface SmsCodeCallback {
        /**
         * For a check, this data is passed on as the login result.
         */
        void onSuccess(Bundle data);
        void onFailure(String accountType, String errMsg, int errCode, Bundle data);
    }

}
