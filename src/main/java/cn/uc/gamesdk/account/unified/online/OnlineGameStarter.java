/*
 * start has no body, so calling it at any time has no effect and needs no setup.
 */
package cn.uc.gamesdk.account.unified.online;

/**
 * 网游登录成功后的启动工作；目前不做任何处理。
 */
public class OnlineGameStarter {

    public void start() {
    }
}
