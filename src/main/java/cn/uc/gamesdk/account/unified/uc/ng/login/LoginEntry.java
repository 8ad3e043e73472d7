package cn.uc.gamesdk.account.unified.uc.ng.login;

/**
 * 登录入口统一接口
 * <br><br>
 *
 */
public interface LoginEntry {

    /**
     * 判断用户是否同意许可
     * <br><br>
     *
     * @return true：同意
     */
    boolean isUserAgreeLicense();

    /**
     * 开始品牌登录
     * <br><br>
     *
     * @param callback 结果回调
     */
    void loginByBrand(LoginResultCallback callback);

    /**
     * 登录结果回调
     * <br><br>
     *
     */
    public static interface LoginResultCallback {
        /**
         * 登录结果
         * <br><br>
         *
         * @param success 是否成功
         * @param msgKey 信息Key
         */
        void onResult(boolean success, String msgKey);
    }

}
