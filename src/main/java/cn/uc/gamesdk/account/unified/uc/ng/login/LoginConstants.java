package cn.uc.gamesdk.account.unified.uc.ng.login;

/**
 * 登录模块相关的参数常量
 */
public interface LoginConstants {
    /**
     * 登录模块Logcat的关键字标签
     */
    String LOGIN_LABEL = "Laden2-Login";
}
