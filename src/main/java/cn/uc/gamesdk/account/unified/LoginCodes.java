package cn.uc.gamesdk.account.unified;

/**
 * 登录状态码
 */
public class LoginCodes {

    /**
     * 登录成功
     */
    public static final int CODE_LOGIN_SUCCESS = 1002;

    /**
     * 取消登录
     */
    public static final int CODE_LOGIN_CANCEL = 1003;

    /**
     * 登录失败
     */
    public static final int CODE_LOGIN_FAILED = 1004;

    /**
     * 登出成功
     */
    public static final int CODE_LOGOUT = 1005;
}
