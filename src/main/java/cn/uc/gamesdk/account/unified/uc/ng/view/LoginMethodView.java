/*
 * Base for each login page. It keeps the Context, the view model given through bindData, and an
 * argument Bundle that setLoginName and restoreState fill. Lifecycle hooks are left empty for
 * subclasses to override. The page's layout id is the ordinal of the view model's getLoginFrom
 * value, and the pager adapter matches page types against it.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.account.unified.uc.ng.login.LoginFromProvider;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginPageView;

public abstract class LoginMethodView<R extends LoginFromProvider> implements LoginPageView<R> {
    private final Context context;
    private R viewModel;
    protected final Bundle arguments = new Bundle();

    public LoginMethodView(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void bindData(R viewModel) {
        this.viewModel = viewModel;
    }

    public R getViewModel() {
        return viewModel;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public void setLoginName(String account) {
        arguments.putString("login_name", account);
    }

    @Override
    public int getLayoutId() {
        // Returns -1 until bindData has supplied a view model.
        return viewModel != null ? viewModel.getLoginFrom().ordinal() : -1;
    }

    @Override
    public final void restoreState(Bundle args) {
        if (args != null && !args.isEmpty()) {
            arguments.putAll(args);
        }
        onArgumentsApplied();
    }

    protected void onArgumentsApplied() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void setTitleRes(int visible) {
    }
}
