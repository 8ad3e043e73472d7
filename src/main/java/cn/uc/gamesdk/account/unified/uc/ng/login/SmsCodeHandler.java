package cn.uc.gamesdk.account.unified.uc.ng.login;

/**
 * 短信验证码处理接口
 * <br><br>
 *
 */
public interface SmsCodeHandler {
    /**
     * 开始请求发送验证码
     * <br><br>
     *
     * @param areaCode 区域码
     * @param phoneNum 手机号码
     * @param callbackListener 请求结果回调
     */
    void startRequestSmsCode(String areaCode, String phoneNum, SmsCallback callbackListener);

    /**
     * 开始校验验证码
     * <br><br>
     *
     * @param areaCode 区域码
     * @param phoneNum 手机号码
     * @param smsCode 要校验的验证码
     * @param callbackListener 校验结果回调
     */
    void startVerifySmsCode(String areaCode, String phoneNum, String smsCode, SmsCallback callbackListener);

    /**
     * 判断用户是否同意许可
     * <br><br>
     *
     * @return true：同意
     */
    boolean isUserAgreeLicense();

    /**
     * 短信验证操作结果回调
     * <br><br>
     *
     */
    public static interface SmsCallback {
        /**
         * @param success 成功与否
         * @param message 消息
         */
        void onSmsResult(boolean success, String message);
    }

}
