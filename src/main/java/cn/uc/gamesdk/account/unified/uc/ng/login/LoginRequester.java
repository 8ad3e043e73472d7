package cn.uc.gamesdk.account.unified.uc.ng.login;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;

/**
 * 发起登录请求统一接口
 * <br><br>
 *
 */
public interface LoginRequester {

    /**
     * 执行发起请求
     * <br><br>
     *
     * @param loginFrom 登录方式
     * @param loginParam 登录参数
     * @see LoginFrom
     * @see #isUserAgreeLicense()
     */
    void request(LoginFrom loginFrom, BaseLoginParams loginParam);

    /**
     * 判断用户是否同意许可
     * <br><br>
     *
     * @return true：同意
     */
    boolean isUserAgreeLicense();
}
