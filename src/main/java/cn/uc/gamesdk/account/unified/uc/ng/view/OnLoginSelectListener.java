/*
 * Callback that NGMainLoginView invokes with the pager position whenever a login page is selected.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

public interface OnLoginSelectListener {
    void onLoginSelected(int pagePosition);
}
