package cn.uc.gamesdk.account.unified.controller.ui;

import cn.uc.gamesdk.lib.collection.Params;

/**
 * 接收初始化参数的页面
 * @see ViewFactory#createView(int, cn.uc.gamesdk.lib.collection.Params, android.content.Context, cn.uc.gamesdk.lib.controller.IController)
 */
public interface ParamsInitializable {
    /**
     * 由ViewFactory创建页面后传入初始化参数
     */
    void initByParams(Params params);
}
