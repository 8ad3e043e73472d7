package cn.uc.gamesdk.account.unified.uc.handler;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.LoginRecord;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import org.json.JSONObject;

/**
 * @describe 框架支持上下文
 * 授权公共登录后使用数据
 */
public interface LoginContext {

    /**
     * @return 路由对象（主向导）
     */
     INavigator getNavigator();

    /**
     * @return 上次记录
     */
     LoginRecord getLastRecord();

    /**
     * @return 是否试玩
     */
     boolean isTrial();

    /**
     * @return 登录开始时间
     */
    long getElapsedTime();

    /**
     * @return 渠道来源
     */
    int getAccountType();
    /**
     * 返回Login请求成功后的resData数据
     */
     JSONObject getResponseJson();
    /**
     * 登录点
     */
     CaptchaPurpose getCaptchaPurpose();
    /**
     * 登录参数
     */
     BaseLoginParams getLoginParams();
    /**
     * 登陆额外参数
     */
     Params getParams();
}
