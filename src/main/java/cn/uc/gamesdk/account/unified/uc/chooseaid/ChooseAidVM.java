/*
 * Drives ChooseAidView, where the user picks one account from a list. On first entry it reads a
 * ticket, a hint, login params and a switch flag from Params. In normal mode the list comes with
 * the params; in switch mode it is fetched from unifiedAccount.loginAccountSwitch on a network
 * task, and the result is posted back to the UI thread through AidListCallback. Picking an
 * account, or coming back from the register or search screen with an account id, calls startLogin,
 * which goes back with either a bundle holding the ticket and id or an empty one. fetchPage
 * queries pages of PAGE_SIZE, starting at START_PAGE and advancing pageIndex after each page that
 * returns data.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid;

import android.text.TextUtils;
import android.view.View;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.baseVM.AccountLoadingVM;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountListResponse;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountPageRequest;
import cn.uc.gamesdk.account.unified.uc.chooseaid.registAid.RegistAidVM;
import cn.uc.gamesdk.account.unified.uc.chooseaid.search.ChooseSearchAidVM;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullUpLoginUtil;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.AccountLoginWM;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.NGHistoryLoginVM;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.NgPullUpLoginVM;
import cn.uc.gamesdk.lib.collection.Params;
import com.google.gson.reflect.TypeToken;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.utils.Looper.UIHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@VMAlias(name = "ChooseAidView")
@VMView(view = ChooseAidView.class)
public class ChooseAidVM extends AccountLoadingVM {
    /**
     * These keys match the VMProp and VMAction names that ChooseAidView binds to.
     */
    public static final String PROGRESS_VISIBILITY_KEY = "progressVisiblility";
    public static final String CREATE_AID_VISIBILITY_KEY = "createAidVisibility";
    public static final String AID_CREATE_NEW_CLICK_KEY = "aidCreateNewCLick";
    /**
     * pageIndex starts here, so the first fetchPage call requests page 2, the next successful call
     * page 3, and so on.
     */
    public static final int START_PAGE = 2;
    public static final int PAGE_SIZE = 10;

    private BaseLoginParams loginParams;

    private AccountInfo currentAccount;
    private int pageIndex = START_PAGE;
    /**
     * An empty ticket makes startLogin go back with an empty bundle instead of login data.
     */
    private String passportSt = "";
    private String accountHint = "";

    private List<AccountInfo> aidList = new ArrayList<>();

    private boolean switchAccountMode = false;

    @VMProp(name = PROGRESS_VISIBILITY_KEY)
    private ViewProperty.Visibility progressVisibility = new ViewProperty.Visibility(View.GONE);

    @VMProp(name = CREATE_AID_VISIBILITY_KEY)
    private ViewProperty.Visibility createAidVisibility = new ViewProperty.Visibility(View.GONE);

    public ChooseAidVM(INavigator navigator) {
        super(navigator);
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void goBack(Params params) {

    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);
        // Params are read and the view bound only on a fresh entry; returning from a child screen
        // instead inspects what that screen sent back.
        if (!enterByBack) {
            readParams(params);
            View view = getNavigableView();
            ChooseAidView chooseAidView = (ChooseAidView) view;
            chooseAidView.setViewModel(this);

            LoginStatLogger.logSelectAidVisit(loginParams);
        } else {
            // Returning from registration logs in only when the success flag is true and an id
            // came back; a failed or cancelled registration leaves the screen as it is.
            if (fromClaz == RegistAidVM.class) {
                // Only the account id is filled in, which is all startLogin reads from it.
                AccountInfo newRegistBean = new AccountInfo();

                String newResgistAid = Params.get(params, 5217, "");
                boolean registResult = Params.get(params, 5042, false);

                if (registResult && !TextUtils.isEmpty(newResgistAid)) {
                    newRegistBean.setAccountId(newResgistAid);
                    startLogin(newRegistBean);
                }
            } else if (fromClaz == ChooseSearchAidVM.class) {
                AccountInfo aidInfoBean = new AccountInfo();
                String accountId = Params.get(params, 5217, "");
                if (!TextUtils.isEmpty(accountId)) {
                    aidInfoBean.setAccountId(accountId);
                    startLogin(aidInfoBean);
                }
            }
        }
    }

    private void readParams(Params params) {
        // A TypeToken keeps the generic element type, so the list can be read out of Params with
        // its element type intact.
        Type type = new TypeToken<List<AccountInfo>>() {
        }.getType();
        passportSt = params.get(5216, "");
        accountHint = params.get(5218, "");
        loginParams = params.get(5219, null);
        switchAccountMode = params.get(5220, false);
        // In normal mode the caller supplies the whole list; in switch mode it is fetched from the
        // server.
        if (!isSwitchAccount()) {
            List<AccountInfo> aidInfoBeans = params.get(5114, type);
            aidList = aidInfoBeans;
        } else {
            loadFirstPageData();
        }
    }

    public void loadFirstPageData() {
        loadingVisibility.set(View.VISIBLE);
        View view = getNavigableView();
        final ChooseAidView chooseAidView = (ChooseAidView) view;
        chooseAidView.showList();
        fetchSwitchAccountList(new AidListCallback() {
            @Override
            public void onPageLoaded(List<AccountInfo> accountInfos, int totalCount) {
                // Replaces the list with the server's one. A successful response without data
                // yields a null list and a total of 0.
                aidList = accountInfos;
                chooseAidView.showList();
                chooseAidView.setAidList(aidList);
                loadingVisibility.set(View.GONE);
            }

            @Override
            public void onLoadFailed(int code, String message) {

                View view = getNavigableView();
                final ChooseAidView chooseAidView = (ChooseAidView) view;
                // The second argument is true only for codes -3 and 991; every other code,
                // including -100000 from an exception, passes false.
                chooseAidView.showError(message, code == -3 || code == 991);
                loadingVisibility.set(View.GONE);
            }

        });
    }

    public void startLogin(AccountInfo currentAid) {

        currentAccount = currentAid;
        String loggingAid = currentAid.getAccountId();
        String logginPassportSt = passportSt;
        int loginPhase = 2;
        // With no ticket the screen goes back with an empty bundle; the selected account is then
        // only kept in currentAccount.
        if (TextUtils.isEmpty(logginPassportSt)) {
            returnAccount(currentAid);
        } else {
            Params params = Params.obtain()
                    .put(5215, loginPhase)
                    .put(5216, logginPassportSt)
                    .put(5217, loggingAid)
                    .put(5220, switchAccountMode);
            // The bundle is recycled as soon as goBack returns.
            getNavigator().goBack(params);
            params.recycle();
        }
    }

    private void returnAccount(AccountInfo currentAid) {
        Params params = Params.obtain();
        getNavigator().goBack(params);
        params.recycle();
    }

    /**
     * Bound to the view's create click. The ticket and login params go to the registration screen,
     * and its result comes back through onEntering.
     */
    @VMAction(name = ChooseAidVM.AID_CREATE_NEW_CLICK_KEY, type = 1)
    void onCreateNewAid() {
        LoginStatLogger.logSelectAidCreate();
        Params params = Params.obtain().put(5216, passportSt)
                .put(5219, loginParams);
        getNavigator().goForward(RegistAidVM.class, params);
    }

    protected List<AccountInfo> getAidList() {
        return aidList;
    }

    protected String getAccountHint() {
        return accountHint;
    }

    public String getPassportSt() {
        return passportSt;
    }

    protected void fetchPage(final AidListCallback callback) {
        // The ticket is copied at call time for the background task, whereas pageIndex is read
        // when the task actually runs.
        final String passportSt = this.passportSt;
        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountPageRequest requstBean = new AccountPageRequest();
                    requstBean.setPageNumber(pageIndex);
                    requstBean.setServiceTicket(passportSt);
                    requstBean.setPageSize(PAGE_SIZE);
                    final Response response = SDKHttpRequest.thisService("unifiedAccount.pageQueryGameAccount").jsonData(requstBean).post();
                    AccountListResponse data = null;
                    final boolean success = Response.success(response);
                    if (success && response.getDataJson() != null) {
                        data = response.get(AccountListResponse.class);
                        // The page advances only when data arrives, so a failed request is retried
                        // with the same page number.
                        pageIndex++;
                    }
                    final List<AccountInfo> list = data == null ? null : data.accountList;
                    final int totalCount = data == null ? 0 : data.totalCount;
                    // Callbacks always run on the UI thread, so they may update the view directly.
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (success) {
                                    callback.onPageLoaded(list, totalCount);
                                } else {
                                    callback.onLoadFailed(response.code(), response.msg());
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception in building, sending or parsing is reported as code -100000
                    // with a fixed retry message.
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoadFailed(-100000, "加载失败，请点击重试");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as fetchPage, but against the switch endpoint, with no page number or size, and it
     * leaves pageIndex unchanged.
     */
    private void fetchSwitchAccountList(final AidListCallback callback) {
        final String passportSt = this.passportSt;
        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountPageRequest requstBean = new AccountPageRequest();
                    requstBean.setServiceTicket(passportSt);
                    final Response response = SDKHttpRequest.thisService("unifiedAccount.loginAccountSwitch").jsonData(requstBean).post();
                    AccountListResponse data = null;
                    final boolean success = Response.success(response);
                    if (success && response.getDataJson() != null) {
                        data = response.get(AccountListResponse.class);
                    }
                    final List<AccountInfo> list = data == null ? null : data.accountList;
                    final int totalCount = data == null ? 0 : data.totalCount;
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (success) {
                                    callback.onPageLoaded(list, totalCount);
                                } else {
                                    callback.onLoadFailed(response.code(), response.msg());
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoadFailed(-100000, "加载失败，请点击重试");
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean isSwitchAccount() {
        return switchAccountMode;
    }

    //去登录
    private void goToLoginPage() {
        // Quick pull-up login is preferred when available; otherwise the account login screen
        // opens.
        if (PullUpLoginUtil.isQuickLoginAvailable()) {
            getNavigator().goForward(NgPullUpLoginVM.class, null, false);
        } else {
            getNavigator().goForward(AccountLoginWM.class, null, false);
        }
    }

    public void switchAccount() {
        // With several mobiles in the history the user first picks one there; otherwise the user
        // goes straight to login.
        if (AccountHistoryModel.getInstance().hasMultipleMobiles()) {
            getNavigator().goForward(NGHistoryLoginVM.class, null, false);
        } else {
            goToLoginPage();
        }
    }
}
