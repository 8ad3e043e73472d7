package cn.uc.gamesdk.account.unified.uc.ng.listener;

/**
 * 登陆模块配置
 * <br><br>
 *
 */
public interface LoginConfig {
    /** 加载框tag */
    public static final String loadingTag = "Laden2-Login" ;
}
