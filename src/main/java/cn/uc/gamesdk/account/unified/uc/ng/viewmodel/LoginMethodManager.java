/*
 * Builds the login-method views for the login screen and the view models behind them, and tracks
 * which one is selected. createMethodViews turns a list of LoginFrom values into views. Each view
 * is bound to a view model that getViewModel creates once per LoginFrom and caches by ordinal.
 * Every created view model gets this manager as its LoginRequester, so login requests and license
 * checks from any method pass through request and isUserAgreeLicense to the one callback set with
 * setLoginRequester. setRequest and setAction must be called before the PHONE and BRAND_PULL_UP
 * view models are first created, because their handlers are copied in only then.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import android.content.Context;
import android.util.SparseArray;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginEntry;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginFromProvider;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginRequester;
import cn.uc.gamesdk.account.unified.uc.ng.login.SmsCodeHandler;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.view.BrandPullUpView;
import cn.uc.gamesdk.account.unified.uc.ng.view.LoginCodeView;
import cn.uc.gamesdk.account.unified.uc.ng.view.LoginMethodView;
import cn.uc.gamesdk.account.unified.uc.ng.view.PasswordLoginView;
import cn.uc.gamesdk.account.unified.uc.ng.view.PhoneLoginView;
import cn.uc.gamesdk.account.unified.uc.ng.view.PullUpLoginView;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;

import java.util.ArrayList;
import java.util.List;

public class LoginMethodManager implements LoginRequester, LoginFromProvider {
    /**
     * View models keyed by LoginFrom ordinal. Entries stay for the manager's lifetime, so creating
     * the views again reuses the same models.
     */
    private SparseArray<LoginFromProvider> viewModelCache;
    private List<LoginMethodView> methodViews;
    
    private LoginRequester loginCallback;
    
    private SmsCodeHandler request;
    private LoginEntry action;
    private LoginMethodView selectedView;
    /**
     * Model of the selected view. It is null until the first valid select, and while it is null
     * getLoginFrom falls back to PHONE.
     */
    private LoginFromProvider currentViewModel;
    
    public LoginMethodManager() {
        super();
        // Capacity is the number of LoginFrom constants, which is room for one cached model per
        // constant.
        viewModelCache = new SparseArray<LoginFromProvider>(LoginFrom.values().length);
        methodViews = new ArrayList<LoginMethodView>();
    }
    
    public List<LoginMethodView> createMethodViews(Context context, List<LoginFrom> loginFroms) {
        // Replaces the previous list, so indexes from earlier calls no longer apply. View models
        // are still reused from the cache.
        methodViews = new ArrayList<LoginMethodView>();
        
        for (int i = 0, size = loginFroms.size(); i < size; i++) {
            LoginFrom loginFrom = loginFroms.get(i);
            LoginMethodView methodView = createMethodView(context, loginFrom);
            methodViews.add(methodView);
        }
        
        return methodViews;
    }
    
    public int indexOfMethodView(LoginFrom loginFrom) {
        int result = -1;
        for (int i = 0, size = methodViews.size(); i < size; i++) {
            LoginMethodView methodView = methodViews.get(i);
            // A view matches only when its getLayoutId equals the constant's ordinal; for example,
            // a constant with ordinal 2 matches a view whose getLayoutId is 2. The method returns
            // -1 when nothing matches.
            if (loginFrom.ordinal() == methodView.getLayoutId()) {
                result = i;
                break;
            }
        }
        return result;
    }

    public void select(int methodIndex) {
        select(methodIndex, null);
    }
    
    public void select(int methodIndex, String loginAccount) {
        // Out-of-range indexes, including the -1 from indexOfMethodView, are ignored and leave the
        // selection and statistics untouched.
        if (methodIndex > -1 && methodIndex < methodViews.size()) {
            selectedView = methodViews.get(methodIndex);
            if (loginAccount != null) {
                selectedView.setLoginName(loginAccount);
            }
            
            // The previous model is kept so the statistics switch event can report both the old
            // and the new method. It is null on the first selection.
            LoginFromProvider lastSelectViewModel = currentViewModel;
            currentViewModel = selectedView.getViewModel();
            
            // 埋点
            LoginStatistics.scene = currentViewModel.getLoginFrom();
            LoginStatistics.onViewModelSwitch(lastSelectViewModel, currentViewModel);
            LoginStatistics.onLoginMethodSelected();
        }
    }
    
    public LoginMethodView getSelectedView() {
        return selectedView;
    }
    
    private void updateCurrentViewModel(LoginFrom loginFrom) {
        currentViewModel = getViewModel(loginFrom);
    }
    
    /**
     * Creates lazily and caches. The first call for a given LoginFrom decides which handlers the
     * model holds.
     */
    public LoginFromProvider getViewModel(LoginFrom loginFrom) {
        int key = loginFrom.ordinal();
        LoginFromProvider result = viewModelCache.get(key);
        if (result == null) {
            result = createViewModel(loginFrom);
            viewModelCache.put(key, result);
        }
        return result;
    }
    
    private LoginMethodView createMethodView(Context context, LoginFrom loginFrom) {
        LoginMethodView methodView = null;
        switch (loginFrom) {
        case PHONE:                 // 手机登录
            methodView = new PhoneLoginView(context);
            break;
        case PASSWD:                // 密码登录
            methodView = new PasswordLoginView(context);
            break;
        case NG_PULL_UP:                 // 拉起登录
            methodView = new PullUpLoginView(context);
            break;
        case BRAND_PULL_UP:
            methodView = new BrandPullUpView(context);
            break;
        case LOGIN_CODE:            // 登录授权码
            methodView = new LoginCodeView(context);
            break;
        default:
            break;
        }
        // Values outside the handled cases yield null, and no view model is created for them.
        if (methodView != null) {
            methodView.bindData(getViewModel(loginFrom));
        }
        return methodView;
    }
    
    private LoginFromProvider createViewModel(LoginFrom loginFrom) {
        LoginFromProvider result;
        switch (loginFrom) {
        case PHONE: {
            PhoneViewModel viewModel = new PhoneViewModel();
            result = viewModel;
            // request is read at creation time, so a later setRequest does not reach a model that
            // is already cached.
            viewModel.setRequest(request);
            break;
        }
        case PASSWD: {
            NGPwdViewModel viewModel = new NGPwdViewModel();
            result = viewModel;
            break;
        }
        case NG_PULL_UP: {
            NGPullupViewModel viewModel = new NGPullupViewModel();
            result = viewModel;
            break;
        }
        case BRAND_PULL_UP: {
            BrandPullupViewModel viewModel = new BrandPullupViewModel();
            viewModel.setBrandRequest(action);
            result = viewModel;
            break;
        }
        case LOGIN_CODE: {
            LoginCodeViewModel viewModel = new LoginCodeViewModel();
            result = viewModel;
            break;
        }
        default:
            result = new DefaultViewModel(loginFrom);
            break;
        }
        // Every model, including the default placeholder, reports its login requests back to this
        // manager.
        result.setLoginRequester(this);
        
        return result;
    }

    @Override
    public LoginFrom getLoginFrom() {
        // Follows the selected model. Before any selection, PHONE is reported.
        if (currentViewModel != null) {
            return currentViewModel.getLoginFrom();
        }
        return LoginFrom.PHONE;
    }
    
    public void setRequest(SmsCodeHandler request) {
        this.request = request;
    }
    
    public void setAction(LoginEntry request) {
        this.action = request;
    }

    @Override
    public void setLoginRequester(LoginRequester callback) {
        this.loginCallback = callback;
    }
    
    @Override
    public void request(LoginFrom loginFrom, BaseLoginParams loginParams) {
        // Without a callback the request is dropped, and below, the license counts as not agreed.
        if (loginCallback != null) {
            loginCallback.request(loginFrom, loginParams);
        }
    }

    @Override
    public boolean isUserAgreeLicense() {
        if (loginCallback != null) {
            return loginCallback.isUserAgreeLicense();
        }
        return false;
    }
}
