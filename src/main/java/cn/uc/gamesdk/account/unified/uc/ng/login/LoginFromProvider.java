package cn.uc.gamesdk.account.unified.uc.ng.login;

import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;

/**
 * 登录方式提供者的抽象接口定义
 * <br><br>
 *
 */
public interface LoginFromProvider {

    /**
     * 设置登录请求器
     * <br><br>
     *
     * @param loginRequester 登录请求器
     */
    void setLoginRequester(LoginRequester loginRequester);

    /**
     * 用来返回登录的数据
     * <br><br>
     *
     * @return 登录数据
     */
    LoginFrom getLoginFrom();
}
