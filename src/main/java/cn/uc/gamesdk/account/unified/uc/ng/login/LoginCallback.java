package cn.uc.gamesdk.account.unified.uc.ng.login;

import android.os.Bundle;

/**
 * Receives login results and notices in three forms: a method name with a JSON result and status
 * code, a raw JSON message, or a Bundle.
 */
public interface LoginCallback {

    /**
     * 登录调用的统一回调
     * <br><br>
     *
     * @param methodName 回调方法
     * @param resultJSONStr 返回的结果数据
     * @param statusCode 状态码
     */
    public void handleResult(String methodName, String resultJSONStr, int statusCode);

    /**
     * 用来接收登录流程的消息通知
     * <br><br>
     *
     * @param jsonStr 消息
     */
    void handleMessage(String jsonStr);

    /**
     * 用来接收登录流程的消息通知
     * <br><br>
     *
     * @param bundle 消息
     */
    void handleBundle(Bundle bundle);
}
