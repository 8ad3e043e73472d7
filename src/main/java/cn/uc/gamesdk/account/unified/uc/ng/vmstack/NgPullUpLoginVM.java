/*
 * Specialises the main login VM to a single NG_PULL_UP tab. On a fresh entry it records the entry
 * on the account chain and asks that tab's NGPullupViewModel to fetch any pull-up result. When a
 * result exists, loginMode switches to NG_PULL_UP_SILENT; in both cases a selected PullUpLoginView
 * refreshes its button text. Event 3031 forwards to AccountLoginWM, and login results add NG stats
 * with the silent flag true.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginFromProvider;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginCallback;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullupAuthData;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.LoginMethodView;
import cn.uc.gamesdk.account.unified.uc.ng.view.PullUpLoginView;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.NGPullupViewModel;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NgPullUpLoginVM extends NGMainLoginVM {
    /**
     * Set in getLoginFromList, so getDefaultLoginFrom returns null if it is called before that
     * method.
     */
    private LoginFrom loginFrom;
    /**
     * Cached on entry when the NG_PULL_UP tab's view model is an NGPullupViewModel; both login
     * result handlers read it.
     */
    private NGPullupViewModel pullUpViewModel;

    public NgPullUpLoginVM(INavigator navigator) {
        super(navigator);
    }

    @Override
    protected List<LoginFrom> getLoginFromList() {
        List<LoginFrom> loginFromList = new ArrayList<>();
        loginFromList.add(LoginFrom.NG_PULL_UP);
        loginFrom = LoginFrom.NG_PULL_UP;
        return loginFromList;
    }

    @Override
    protected LoginFrom getDefaultLoginFrom() {
        return loginFrom;
    }

    @Override
    public void onEntering(boolean enterByBack, Class lastVMClass, Params params) {
        super.onEntering(enterByBack, lastVMClass, params);
        if (!enterByBack) {
            NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_CTRL)
                    .action(NGAccountChain.AC.SHOW)
                    .resultMsg("进入快登界面VM")
                    .resultCode("enter_ng_pullup_vm")
                    .extra("by_back:" + enterByBack)
                    .commit();
            LoginFromProvider viewModel = loginTabs.getViewModel(LoginFrom.NG_PULL_UP);
            if (viewModel instanceof NGPullupViewModel) {
                pullUpViewModel = (NGPullupViewModel) viewModel;
                pullUpViewModel.fetchPullUpResult(getContext(), new LoginCallback<PullupAuthData>() {
                    @Override
                    public void onResult(PullupAuthData data) {
                        // The callback's data is not read; the view model's own state decides
                        // silent mode. Both branches log the license agreement state together with
                        // whether a result was found.
                        if (pullUpViewModel.hasPullUpResult()) {
                            loginMode = LoginMode.NG_PULL_UP_SILENT;
                            LoginStatLogger.logQuickLoginButton(isUserAgreeLicense(), true);
                        } else {
                            LoginStatLogger.logQuickLoginButton(isUserAgreeLicense(), false);
                        }
                        LoginMethodView currentLoginMethodView = NgPullUpLoginVM.this.loginTabs.getSelectedView();
                        if (currentLoginMethodView instanceof PullUpLoginView) {
                            ((PullUpLoginView) currentLoginMethodView).updateButtonText();
                        }
                    }
                });
            }
        }
    }

    /**
     * Forwards the event's params unchanged to AccountLoginWM.
     */
    @Subscribe(eventID = 3031, on = 0)
    private void onPullUpRequested(Params params) {
        getNavigator().goForward(AccountLoginWM.class, params);
    }

    @Override
    protected void onLoginSucceeded(JSONObject result) {
        super.onLoginSucceeded(result);
        //如果是静默登录，需要单独统计
        if (pullUpViewModel.hasPullUpResult()) {
            // Reports the silent success, counting isNewAccount as new only when it equals 1; an
            // absent key counts as not new.
            LoginStatistics.statNgLoginResult(true, result.optInt("isNewAccount", 0) == 1, 0, "", true);
        }
    }

    @Override
    protected void onLoginFailed(int status, String message, JSONObject model) {
        super.onLoginFailed(status, message, model);
        if (pullUpViewModel.hasPullUpResult()) {
            // With a silent result, status 214 records nothing here and keeps the result. Any
            // other status drops it, starts an active pull-up and reports the failure.
            if (214 != status) { //静默登录失败改为主动登录
                pullUpViewModel.clearPullUpResult();
                pullUpViewModel.pullUpLogin(true); //直接调起快登
                LoginStatistics.statNgLoginResult(false, false, status, message, true);
            }
        } else {
            LoginStatistics.statNgLoginResult(false, false, status, message, true);
        }
    }
}
