package cn.uc.gamesdk.account.unified.uc.ng.login;

import android.os.Bundle;
import android.view.View;

/**
 * 登录页面视图的约束定义
 * <br><br>
 *
 */
public interface LoginPageView<T extends LoginFromProvider> {

    /**
     * 返回当前页面的View实体
     * <br><br>
     *
     * @return 页面的View实体
     */
    View getView();

    /**
     * 设置页面标题
     * <br><br>
     *
     * @param resId 资源ID
     */
    void setTitleRes(int resId);

    /**
     * 恢复页面状态
     * <br><br>
     *
     * @param savedInstanceState 需要恢复的状态
     */
    void restoreState(Bundle savedInstanceState);

    /**
     * 用来绑定Model的数据到页面的每个View上
     * <br><br>
     *
     * @param item Model
     */
    void bindData(T item);

    /**
     * 返回当前页面的名字
     * <br><br>
     *
     * @return 当前页面的名字
     */
    String getPageName();

    /**
     * 返回当前页面的Layout资源ID
     * <br><br>
     *
     * @return 当前页面的Layout资源ID
     */
    int getLayoutId();

    /**
     * 页面显示时调用
     * <br><br>
     */
    void onShow();

    /**
     * 页面隐藏时调用
     * <br><br>
     */
    void onHide();

    /**
     * 销毁View时调用
     * <br><br>
     */
    void onDestroyView();
}
