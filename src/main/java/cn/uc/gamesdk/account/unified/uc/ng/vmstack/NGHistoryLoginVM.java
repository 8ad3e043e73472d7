/*
 * Drives the saved-account login screen. It loads stored accounts in the background and hands them
 * to a callback on the UI thread, then logs in with a chosen account's service ticket. When the
 * ticket is empty or certain errors return, it falls back to the manual or pull-up screen with the
 * account prefilled. Each fallback first deletes the stored record, which in turn notifies the
 * same callback. Third-party logins go through a ThirdLoginViewModel whose requests, like history
 * logins, are refused with a toast until the view's license box is checked; the constructor also
 * registers this object with a GlobalEventPipeline so the annotated subscriber can receive event
 * 1005.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import android.text.TextUtils;
import android.view.View;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginRequester;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginType;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.NGHistoryLoginView;
import cn.uc.gamesdk.account.unified.uc.ng.view.widget.thirdloginbar.ThirdLoginItemsBar;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.ThirdLoginViewModel;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;

import java.util.List;

import org.json.JSONObject;

@VMView(view = NGHistoryLoginView.class)
public class NGHistoryLoginVM extends JY_WMLoginVM {

    public static final String PROP_ST_LOGIN_FAIL = "propStLoginFail";

    protected final ThirdLoginViewModel thirdLoginViewModel;
    /**
     * Account from the last startLogin, reused by onLoginFailed to fall back; it stays null until
     * a history login starts.
     */
    private AccountInfo selectedAccount;
    /**
     * Set by loadLoginHistory and used for both load and delete notifications; only the latest
     * callback receives them.
     */
    private LoginHistoryCallback historyCallback;

    private ThirdLoginViewModel.LoginRequestHandler thirdLoginRequester;
    private GlobalEventPipeline eventPipeline;

    public NGHistoryLoginVM(INavigator navigator) {
        super(navigator);
        thirdLoginViewModel = new ThirdLoginViewModel(getContext());
        thirdLoginViewModel.setLoginRequester(new LoginRequester() {
            @Override
            public void request(LoginFrom loginFrom, BaseLoginParams loginParams) {
                if (!isAgreeLicense()) {
                    AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
                    return;
                }
                // The handler is built on the first request that passes the license check and is
                // reused afterwards.
                if (thirdLoginRequester == null) {
                    thirdLoginRequester = new ThirdLoginViewModel.LoginRequestHandler(NGHistoryLoginVM.this);
                }
                thirdLoginRequester.request(loginFrom, loginParams);
            }

            @Override
            public boolean isUserAgreeLicense() {
                return isAgreeLicense();
            }
        });

        eventPipeline = new GlobalEventPipeline();
        eventPipeline.scanGlobalSubscriber(this);
    }

    @Override
    protected int getBrandLoginType() {
        // Zero is passed both to the manual-login statistic and to beginLogin for history logins.
        return 0;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void goBack(Params ps) {
    }

    @Override
    public void onEntering(boolean byBack, Class fromVM, Params ps) {
        super.onEntering(byBack, fromVM, ps);

        // For example, byBack true gives is_back and false gives is_not_back.
        String backStr = "is" + (byBack ? "" : "_not") + "_back";
        NGAccountChain.obtain().category(NGAccountChain.CT.LADEN_UI)
                .action(NGAccountChain.AC.SHOW)
                .desc("进入历史登录界面VM：" + backStr)
                .event("show_history_login_view")
                .extra(backStr)
                .commit();

        View v = getNavigableView();
        // The login source is set to HISTORY on every entry, forward or back; the history report,
        // statistics reset and view binding happen only on a forward entry.
        LoginStatistics.currentLoginFrom = LoginFrom.HISTORY;
        if (!byBack) {
            thirdLoginViewModel.reportHistoryEntries();

            LoginStatistics.resetStat();

            if (v instanceof NGHistoryLoginView) {
                NGHistoryLoginView view = (NGHistoryLoginView) v;
                view.setViewModel(this);
            }
        } else {
            if (v instanceof NGHistoryLoginView) {
                NGHistoryLoginView view = (NGHistoryLoginView) v;
            }
        }
    }

    public ThirdLoginItemsBar getThirdLoginBar() {
        return thirdLoginViewModel.getItemsBar();
    }

    //切换登陆页面
    public void switchMainLogin() {
        onSwitchAccountEvent(null);
    }

    public boolean isAgreeLicense() {
        View v = getNavigableView();
        if (v instanceof NGHistoryLoginView) {
            NGHistoryLoginView view = (NGHistoryLoginView) v;
            return view.isLicenseAgreed();
        }
        // Until the view is an NGHistoryLoginView the license counts as not agreed, so every login
        // path stops with the toast.
        return false;
    }

    public void startLogin(AccountInfo account) {
        if (!isAgreeLicense()) {
            AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
            return;
        }
        LoginStatLogger.logAccountHistoryLogin("history_item", account.getLoginType());
        // account must be non-null, since its login type is read just above; it is remembered
        // before the request so a failure can fall back to it.
        selectedAccount = account;
        LoginStat.reportManualLogin(getBrandLoginType(), LoginFrom.HISTORY.statAccoutType);
        // An empty ticket sends no request: the record is removed and the user is moved to the
        // manual flow instead.
        if (TextUtils.isEmpty(account.getServiceTicket())) {
            cancelLoginWhenStEmpty(account);
        } else {
            UCLogin.LoginParam loginParam = UCLogin.LoginParam.from(account);
            beginLogin(getBrandLoginType(), loginParam);
        }
    }

    @Override
    protected void onLoginFailed(int errCode, String errMsg, JSONObject extData) {
        super.onLoginFailed(errCode, errMsg, extData);

        // Codes 139, 140, 141 and 160 silently fall back to the manual flow with the selected
        // account, and 180 also shows the server message; any other code gets only the parent's
        // handling.
        switch (errCode) {
            case 160:
            case 140:
            case 141:
            case 139:
                loginWithHistoryAccount(selectedAccount);
                break;
            case 180:
                loginWithHistoryAccount(selectedAccount);
                AppContextHelper.toast(errMsg);
                break;
        }
    }


    private void cancelLoginWhenStEmpty(AccountInfo account) {
        NGAccountChain.obtain().category(NGAccountChain.CT.LADEN_NET)
                .action(NGAccountChain.AC.JUDGE)
                .event("cancel_login_when_empty_st_history")
                .desc("空st历史记录，取消登录" + account.getAid())
                .extra(account.getNickName() + ":" + account.getAid())
                .commit();
        loginWithHistoryAccount(account);
    }

    private void loginWithHistoryAccount(final AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }

        // Deletion is posted to the file task pool, so the switch below can run before the record
        // is actually removed.
        deleteAccount(accountInfo);

        // A phone-type record maps to login type 3, and any other type maps to 0.
        int loginType = 0;
        if (LoginType.PHONE.typeName().equals(accountInfo.getLoginType())) {
            loginType = 3;
        }

        String account = accountInfo.getAccount();
        // For example, a phone record with an empty account and aid 123 yields params 5013=3 and
        // 5007=123.
        if (TextUtils.isEmpty(account)) {
            account = accountInfo.getAid();
        }
        Params accountPs = Params.bolt()
                .put(5013, loginType)
                .put(5007, account);
        onSwitchAccountEvent(accountPs);
    }

    /**
     * 删除登录记录
     */
    public void deleteAccount(final AccountInfo account) {
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                // The delete runs on a file task, and the notification is posted back to the UI
                // thread afterwards.
                AccountHistoryModel.getInstance().deleteAccount(account);
                notifyHistoryDeleted(account);
            }
        });
    }

    private void notifyHistoryDeleted(final AccountInfo account) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (historyCallback != null) {
                    historyCallback.onAccountDeleted(account);
                }
            }
        });
    }

    public void loadLoginHistory(LoginHistoryCallback callback) {
        this.historyCallback = callback;
        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                // loadHistory is called off the UI thread, on the normal network pool.
                List<AccountInfo> loginInfos = AccountHistoryModel.getInstance().loadHistory(false);
                onLoginHistoryLoaded(loginInfos);
            }
        });
    }

    @Subscribe(eventID = 1005)
    private void onLoginHistoryLoaded(final List<AccountInfo> loginInfos) {
        // Whether called directly or delivered as event 1005, the list reaches the callback on the
        // UI thread; with no callback set, the list is dropped.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (historyCallback != null) {
                    historyCallback.onHistoryLoaded(loginInfos);
                }
            }
        });
    }

}
