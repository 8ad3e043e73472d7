/*
 * Callback that receives the position of the login method the user picked.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

/**
 * 登录方式被选中后的监听器接口
 *
 */
public interface LoginSelectListener {

    void onLoginMethodSelected(int position);
}
