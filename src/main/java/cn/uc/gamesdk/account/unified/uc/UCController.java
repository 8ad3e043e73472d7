/*
 * Runs account login and logout for the UC brand and answers the account queries and callbacks of
 * its interface. requestLogin shows a pre-login notice, then dispatchLogin picks auto or manual
 * login from a TRYPLAY token, a reused login state passed in the bundle, or the auto-login
 * detector. Results arrive as events on AccountEventPipeline and go through onLoginResult, which
 * stores the sid in SidRefresher, shows or drops the LoginLingerManager status bar, and on success
 * runs a WorkFlow of post-login works. The UserSession logging-in flag, loginHandler,
 * userSessionModel and loginVM are shared by the public methods and the pipeline subscribers.
 * Logout paths clear that state and publish logout events.
 */
package cn.uc.gamesdk.account.unified.uc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.view.BrandView;
import cn.uc.gamesdk.account.unified.message.MessageBuilder;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.callback.LoginCallbackHolder;
import cn.uc.gamesdk.account.unified.constants.StatCodes;
import cn.uc.gamesdk.account.unified.controller.AccountInterface;
import cn.uc.gamesdk.account.unified.controller.ConfigRouter;
import cn.uc.gamesdk.account.unified.controller.H5ServiceCommander;
import cn.uc.gamesdk.account.unified.controller.HeartBeatController;
import cn.uc.gamesdk.account.unified.fee.FeeBindCurrentAccountVM;
import cn.uc.gamesdk.account.unified.fee.FeeBindModel;
import cn.uc.gamesdk.account.unified.fee.FeeBindPhoneVM;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.StLoginState;
import cn.uc.gamesdk.account.unified.login.model.a.SimpleTokenRecord;
import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.account.unified.model.UserSimpleInfoFetcher;
import cn.uc.gamesdk.account.unified.online.OnlineGameStarter;
import cn.uc.gamesdk.account.unified.loginstat.LoginStat;
import cn.uc.gamesdk.account.unified.uc.auto.AutoLoginVM;
import cn.uc.gamesdk.account.unified.uc.baseVM.BaseLoginVM;
import cn.uc.gamesdk.account.unified.uc.baseVM.ManualLoginVM;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.constants.BehaviorType;
import cn.uc.gamesdk.lib.context.SDKContext;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.cookie.SyncCookies;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.navigate.Navigate;
import cn.uc.gamesdk.lib.navigate.NavigateFromNull;
import cn.uc.gamesdk.lib.network.protocol.ClientExtraInfo;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.utils.UniUtTraceIdHelper;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.lib.workflow.AbstractWork;
import cn.uc.gamesdk.lib.workflow.WorkFlow;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.log.api.TechStat;
import cn.uc.gamesdk.shell.even.EventPublisher;
import cn.uc.gamesdk.shell.open.UCCallbackListener;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.test.PositiveKeyEnsurance;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * UC登录功能模块。
 */
public class UCController implements AccountInterface, IController {

    /**
     * 手动登录。
     */
    public static final int MODE_MANUAL = 1;
    public static final int MODE_AUTO = 0;

    /**
     * Log tag used by cancelAutoLogin and the pipeline subscribers below.
     */
    private static final String TAG = "UCController";

    /**
     * 登录vm.
     */
    private BaseLoginVM loginVM;

    /**
     * 负责sid的更新。
     */
    private final SidRefresher sidRefresher = new SidRefresher();

    /**
     * 处理H5SDK与UC SDK的互调。
     */
    private final H5ServiceCommander h5ServiceCommander = new H5ServiceCommander(this);

    /**
     * 登出时保存csid的key。
     */
    private final String csidKey = "csid";
    /**
     * 登出时间戳的key。
     */
    private final String logoutTimestampKey = "logoutTimestamp";

    /**
     * 模块级事件管道。
     */
    private AccountEventPipeline eventPipeline = new AccountEventPipeline();

    /**
     * 登录后后续流程
     */
    private LoginLingerManager loginHandler;

    // ================================
    // ** 生命周期 **
    // ================================

    public UCController() {
        // The persisted "debug" flag is read once, at construction, so ensureDebugKeys runs only
        // when the flag was already set before this controller was built.
        boolean debug = PersistedObjs.getInstance().getBoolean("debug");
        if (debug) {
            this.ensureDebugKeys();
        }
    }

    @Override
    public void init() {
        // Applies all local config types, then reloads login history by calling loadHistory(true)
        // on the calling thread, so the history is in place before init returns.
        ConfigRouter router = new ConfigRouter();
        router.applyLocalType(ConfigRouter.LocalDataType.ALL);

        //同步一次登陆记录
        UCLog.debug("同步历史登陆数据");
        AccountHistoryModel.getInstance().loadHistory(true);
        UCLog.debug("登陆历史同步完成");
    }

    /**
     * 确保debug调试key在预期位置。
     */
    private void ensureDebugKeys() {
        // The check is given the StatCodes class name and runs only when the constructor finds the
        // persisted debug flag set.
        PositiveKeyEnsurance ensurance = new PositiveKeyEnsurance(StatCodes.class.getName());
        ensurance.ensure();
    }

    /**
     * 确保登录后处理器存在。
     */
    private void ensureLoginHandler() {
        // Lazily created, because several paths set loginHandler to null: a new requestLogin, a
        // failed login, a 3016 event and clearLoginState. Callers that show bars call this first
        // instead of testing for null themselves.
        if (this.loginHandler == null) {
            this.loginHandler = new LoginLingerManager(this);
        }
    }

    // ================================
    // ** 登录登出 **
    // ================================

    @Override
    public void requestLogin(final Bundle data, final UCCallbackListener<?> callback) {

        // A request made while a login is running only records a chain event and returns. The
        // callback passed with it is neither registered nor called.
        if(UserSession.getInstance().isLogining()) {
            //登录过程中，请求登录给一个反馈
            NGAccountChain.getInstance().category(NGAccountChain.CT.LADEN_CTRL).action(NGAccountChain.AC.JUDGE)
                    .desc("正在登录，不要重复请求").tag("ignore_duplicate_login").commit();
            return;
        }

        // 不能存在两个登录后处理器
        if (this.loginHandler != null) {
            // Hides the bar of the previous handler and drops the handler, so that a later
            // ensureLoginHandler builds a fresh one for this login.
            this.loginHandler.hideStatusBar();
            this.loginHandler = null;
        }
        // The logging-in flag is raised before the notice is shown. It is cleared in
        // onLoginResult, refreshAccountModel, the empty TRYPLAY token branch of dispatchLogin and
        // the not-logged-in branch of requestLogout.
        UserSession.getInstance().setLogining(true);

        // 注册登录回调
        LoginCallbackHolder.setCallback((UCCallbackListener<String>) callback);

        //登录之前弹出公告
        UCLog.debug("Account", "", "dispatcher call登录前公告");
        // The callback ignores both the status code and the extra code, so dispatchLogin runs
        // whatever result the notice reports. This callback is the only path from requestLogin
        // into dispatchLogin.
        UCCallbackListener<Integer> noticeFinishedCallback = new UCCallbackListener<Integer>() {

            @Override
            public void callback(int statusCode, Integer serializable) {
                onNoticeFinished(statusCode, (Integer) serializable);
            }

            public void onNoticeFinished(int statusCode, Integer extCode) {
                // A login behaviour event is uploaded once the notice has finished, before the
                // login screens are chosen.
                MessageBuilder.uploadBehaviorEvent(BehaviorType.c_login);
                NGAccountChain.getInstance().category(NGAccountChain.CT.LADEN_CTRL).action(NGAccountChain.AC.KEYEVENT)
                        .desc("公告展示完成，进入登录界面选择").tag("finish_show_notice").commit();
                // Captures the original request bundle through the final parameter, so the token
                // fields reach dispatchLogin unchanged.
                dispatchLogin(data);
            }
        };
        UCLog.debug("Account", "", "dispatcher call登录前公告");
        Bundle bundle = new Bundle();
        // Scene 1 goes with the pre-login notice. ShowAfterLoginMsgWork sends scene 2 after login.
        bundle.putInt("dis_msg_scene", 1);
        NGAccountChain.getInstance().category(NGAccountChain.CT.LADEN_CTRL).action(NGAccountChain.AC.KEYEVENT)
                .desc("开始请求公告展示").tag("start_show_notice").commit();
        // Login continues only when this message's result callback fires. Until then the
        // logging-in flag stays set, and further requestLogin calls are ignored.
        FrameworkFacade.sendMessageForResult("show_notice_before_login", bundle, noticeFinishedCallback);
    }

    /**
     * 根据登录数据，确定登录流程。
     *
     * @param data
     */
    protected void dispatchLogin(final Bundle data) {
        // The Runnable is run directly at the end of the method, on the thread that called
        // dispatchLogin, not posted elsewhere.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // Defaults to auto login. The TRYPLAY branch never changes it, so a non-empty
                // TRYPLAY token always leads to AutoLoginVM with a SimpleTokenRecord.
                boolean autoLogin = true;
                AccountRecord record = null;
                if ("TRYPLAY".equals(Brand.current())) {
                    SimpleTokenRecord model = new SimpleTokenRecord();
                    // With a null bundle the token is null and takes the empty-token branch below.
                    model.setToken(data == null ? null : data.getString("token"));
                    record = model;
                    // An empty TRYPLAY token returns without opening any screen: the logging-in flag
                    // is cleared and the app is told the login failed.
                    if (StringUtil.isEmpty(model.getToken())) {
                        UserSession.getInstance().setLogining(false);
                        onLoginFailed();
                        return;
                    }
                } else if (data != null) {
                    // Every key is optional. Missing strings come back null, and is_ng_st_token
                    // defaults to false.
                    String token = data.getString("token");
                    String nickName = data.getString("nickname");
                    String pullupPid = data.getString("pullup_info_pid");
                    String trackId = data.getString("trackId");
                    String accountId = data.getString("account_id");
                    String refreshToken = data.getString("refreshToken");
                    boolean isNgStToken = data.getBoolean("is_ng_st_token", false);

                    NgLoginStateDetector detector = NgLoginStateDetector.getInstance();
                    // Returns whether the passed-in login state could be stored. Only when it
                    // succeeds is the record built from the detector and the trackId refreshed.
                    // Otherwise the same detector fallback as a null bundle is used.
                    boolean saveSucc = detector.reuseLoginState(token, accountId, refreshToken,
                            nickName, pullupPid, isNgStToken);

                    if (saveSucc) {
                        autoLogin = true;
                        record = detector.buildLoginRecord();

                        // 更新trackId
                        UniUtTraceIdHelper.refreshTrackId(trackId);

                    } else {
                        // Same fallback as the null-bundle branch: the detector decides auto
                        // versus manual login and supplies the last login record, which may be
                        // passed on as null to startManualLogin.
                        AutoLoginDetector checker = AutoLoginDetector.getInstance();
                        autoLogin = checker.canAutoLogin();
                        record = checker.getLastLoginRecord();
                    }
                } else {

                    AutoLoginDetector checker = AutoLoginDetector.getInstance();
                    autoLogin = checker.canAutoLogin();
                    record = checker.getLastLoginRecord();
                }

                // 自动登录
                if (autoLogin) {

                    NGAccountChain.getInstance().category(NGAccountChain.CT.LADEN_CTRL)
                            .action(NGAccountChain.AC.JUDGE).desc("满足自动登录条件").tag("start_auto_login").commit();

                    // Passes false on the auto path and true on the manual path below.
                    LoginStatistics.recordAutoLogin(false);

                    BrandView advCallBack = BrandAdapter.getBrandViewHandler();
                    // Key 5020 carries the account record and 5021 the brand view handler to the
                    // launched VM.
                    Params para = Params.obtain()
                            .put(5020, record)
                            .put(5021, advCallBack);
                    // Key 5013 is added with value 0 only when the record is a SimpleTokenRecord,
                    // which the TRYPLAY branch builds.
                    if (record instanceof SimpleTokenRecord) {
                        para.put(5013, 0);
                    }

                    // 预先准备数据
                    advCallBack.prepare();
                    // The double cast through a raw Class fits AutoLoginVM to the
                    // INavigable-bounded parameter of launch.
                    BrandAdapter.getBrandConfig().launch((Class<? extends INavigable>) (Class) AutoLoginVM.class, para);
                    // Params are obtained and recycled in pairs. This instance is recycled right
                    // after launch returns and is not used again here.
                    para.recycle();

                } else {
                    NGAccountChain.getInstance().category(NGAccountChain.CT.LADEN_CTRL)
                            .action(NGAccountChain.AC.JUDGE).desc("满足手动登录条件").tag("start_manual_login").commit();
                    LoginStatistics.recordAutoLogin(true);
                    startManualLogin(record);
                }
            }
        };

        runnable.run();
    }

    /**
     * Opens the brand's own login page class. The record may be null, as cancelAutoLogin passes
     * when the welcome bar is showing.
     */
    protected void startManualLogin(AccountRecord model) {
        Class<? extends INavigable> vmClazz = BrandAdapter.getBrandInstance().getPageClass();
        Params para = Params.obtain()
                .put(5020, model);
        BrandAdapter.getBrandConfig().launch(vmClazz, para);
        para.recycle();

        // Records a judge stat with result 4 each time the manual page is opened, from
        // dispatchLogin or from cancelAutoLogin.
        Stat.biz(100010L).typeOfJudge().result(4).commit();
    }


    @Override
    public void requestLogout(Bundle data) {
        // With no logged-in user, the flag is cleared and event 14 is published with code -11 and
        // a message. No csid or timestamp is stored, and onLogout is not called.
        if (!User.hasLogin()) {
            UserSession.getInstance().setLogining(false);
            EventPublisher.instance().publish(14,
                    new Object[]{
                            -11,
                            "没有进行登录，请在登录成功后再调用logout功能！"});
            return;
        }

        // 当前登录用户退出时
        // 保存csid信息至临时信息空间，并添加时间戳
        PersistedObjs.getInstance().putString(this.csidKey, ClientExtraInfo.getCSID());
        // The csid and the logout time are written under their fixed keys before any session state
        // is cleared.
        PersistedObjs.getInstance().putLong(this.logoutTimestampKey, System.currentTimeMillis());

        // 取消自动登录
        if (UserSession.getInstance().isLogining()) {
            // A login still running is cancelled first. This resets user info and either reopens
            // manual login or publishes 3017, before onLogout clears the rest.
            cancelAutoLogin(Params.bolt());
        }

        // Passes true so that events 3004 and 13 are published and the logout callback is called.
        this.onLogout(true);

    }

    @Override
    public Bundle onH5Callback(Bundle data) {
        // The H5 request is placed under key 5061. The commander writes its reply under 5062, and
        // null is returned when none was written. The Params are recycled after the reply is read.
        Params params = Params.obtain();
        params.put(5061, data);
        this.h5ServiceCommander.processH5Call(params);
        Bundle retBundle = (Bundle) params.get(5062, null);
        params.recycle();
        return retBundle;
    }

    @Override
    public void setLogoutCallback(IResultListener callback) {
        // Held until onLogout(true) calls it. logoutAndNotify does not call it.
        this.logoutCallback = callback;
    }

    @Override
    public void feeBindByPhone(UCCallbackListener<String> callback) {

        // The flag holds whether the binding-phone page can be shown. When it cannot, the callback
        // gets code 2 with an empty string and no page opens. The stat records the negated flag.
        boolean hasBound = FeeBindModel.canShowBindingPhone();
        Stat.biz(200122L).result(!hasBound).commit();
        if (!hasBound) {
            if (callback != null) {
                callback.callback(2, "");
            }
        } else {
            this.showFeeBindPhone(callback);
        }
    }

    /**
     * 显示【开通话费绑定手机号】界面。
     *
     * @param callback 未返回任何字段
     */
    private void showFeeBindPhone(final UCCallbackListener<String> callback) {
        ((NavigateFromNull) (Object) Navigate.toVM(FeeBindPhoneVM.class, BundleApp.getInstance().getContext())
                .onNewActivity()
                .withCallback(new Navigate.Callback() {

                    @Override
                    public void onResult(int code, Params result) {
                        // Code -1 reopens the same page through a recursive call, so the page
                        // repeats until it returns any other code. That code is passed to the
                        // caller with an empty string.
                        if (code == -1) {
                            showFeeBindPhone(callback);

                        } else if (callback != null) {// 最后调用开通话费回调接口
                            callback.callback(code, "");
                        }
                    }
                })).go();
    }

    private void refreshAccountModel() {
        // The fetcher is created only on first use after login, since clearLoginState and
        // onPluginUnplug set it to null after cancelling its request.
        if (this.userSessionModel == null) {
            this.userSessionModel = new UserSimpleInfoFetcher();
        }
        this.userSessionModel.fetchUserInfo();
        // The logging-in flag was already cleared in onLoginResult, and is cleared again here once
        // the fetch has started.
        UserSession.getInstance().setLogining(false);
    }

    @Override
    public Bundle getCurrentSID() {
        // After clearLoginState the sid is the empty string, so the bundle then holds "" under the
        // key read from the params_sid resource.
        String SID = UserSession.getInstance().getSid();

        Bundle bundle = new Bundle();
        bundle.putString(BundleApp.getInstance().getContext().getString(R.string.params_sid), SID);
        return bundle;
    }

    @Override
    public Bundle getCurrentAccount() {
        // Returns null when there is no last record or its account is empty. Otherwise the bundle
        // holds one entry, keyed by the params_account resource string.
        AccountRecord record = AccountHistoryModel.getInstance().getLastLoginRecord();

        if (record == null) {
            return null;
        }

        String account = record.getAccount();
        if (StringUtil.isEmpty(account)) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString(BundleApp.getInstance().getContext().getString(R.string.params_account), account);
        return bundle;
    }

    @Override
    public void forceUpdateSid() {
        // Both sid methods delegate to the one SidRefresher, which also takes sids from
        // onLoginResult and from event 3024.
        this.sidRefresher.forceRefresh();
    }

    @Override
    public void updateSIDFromOutside(Bundle data) {
        this.sidRefresher.handleSidPush(data);
    }

    // ================================
    // ** Session会话 **
    // ================================

    private void releaseSession(Params params) {
        // The params are ignored. Only the heartbeat is stopped, whether this comes from
        // clearLoginState, onPluginUnplug or command 68.
        HeartBeatController.getInstance().stop();
    }

    // ================================
    // ** Model **
    // ================================

    private UserSimpleInfoFetcher userSessionModel;

    /**
     * 登出回调。
     */
    private IResultListener logoutCallback;


    // ================================
    // ** 登录登出回调 **
    // ================================


    /**
     * 登出，按需通知登出事件。
     *
     * @param notify
     */
    protected void onLogout(boolean notify) {
        // Login state is always cleared. The flag controls only whether listeners are told.
        this.clearLoginState();

        if (notify) {
            // Event 3004 goes to the global publisher, and event 13 with the message goes to the
            // shell publisher. logoutAndNotify sends only 3004.
            GlobalEventPublisher.instance().publish(3004, null);
            EventPublisher.instance().publish(13,
                    new Object[]{"退出登录！"});
            if (this.logoutCallback != null) {
                Bundle ret = new Bundle();
                ret.putString("message", "退出登录！");
                this.logoutCallback.onResult(ret);
            }
        }
    }

    private void clearLoginState() {
        // A pending user-info request is cancelled before the reference is dropped, so its result
        // cannot be applied after logout.
        if (this.userSessionModel != null) {
            this.userSessionModel.cancelRequest();
            this.userSessionModel = null;
        }
        // The handler is dropped without hiding its status bar, unlike the paths that call
        // hideStatusBar first.
        this.loginHandler = null;

        // 重置
        UserSession.getInstance().resetUserInfo();
        // The same force-show setting is applied by cancelAutoLogin.
        LoginSettings.getInstance().setForceShowLogin(true);
        UserSession.getInstance().setAccountId("");
        UserSession.getInstance().setNickName("");
        // The sid is set to the empty string, not null, so getCurrentSID returns "" after logout.
        UserSession.getInstance().updateSid("");
        // Resets the game flags that onLoginFailed reads: alpha test off and service open.
        GameData.instance().setGameAlphaTest(false);
        GameData.instance().setGameServiceOpened(true);
        User.markAsNewUser(false);
        User.markNewUserFromPullup(false);
        // Both calls are made with null params, since stop and releaseSession do not need a
        // request here.
        sidRefresher.stop(null);
        releaseSession(null);

        // Cookies are synced after the sid and user info are reset.
        SyncCookies.syncCookies();
    }

    /**
     * Used by event 3049. Unlike onLogout(true), it publishes no event 13 and does not call the
     * logout callback.
     */
    private void logoutAndNotify() {
        clearLoginState();
        GlobalEventPublisher.instance().publish(3004, null);
    }

    /**
     * A lighter reset than clearLoginState: it stops the heartbeat, resets user info and syncs
     * cookies, but keeps the sid, the handler and the fetcher. cancelAutoLogin uses it, as does
     * RealNameWork when it rejects a login.
     */
    private void cleanupAccountState() {
        HeartBeatController.getInstance().stop();
        UserSession.getInstance().resetUserInfo();
        SyncCookies.syncCookies();
    }

    // ================================
    // ** 自动登录 **
    // ================================

    /**
     * 取消自动登录。
     *
     * @param params
     * @return 是否成功执行。
     */
    protected boolean cancelAutoLogin(Params params) {

        // User info is reset before the UI is switched, so the manual page or the 3017 listeners
        // see no stale user.
        this.cleanupAccountState();
        LoginSettings.getInstance().setForceShowLogin(true);

        UCLog.debug(TAG, "Switch", "cancel auto login clicked.");
        // With no handler, the check is reported through Check.d and nothing else happens. The
        // method still returns true.
        if (this.loginHandler == null) {
            Check.d(false, "");

        } else {
            // If the welcome bar is up, the login reply has already come back, so the manual page
            // opens at once. Otherwise event 3017 is published on the module pipeline while the
            // login is still in flight.
            if (this.loginHandler.isWelcomeShowing()) {
                UCLog.debug("", "", "登录请求返回后状态栏切换账号点击");
                startManualLogin(null);
            } else {
                UCLog.debug("", "", "登录中状态栏切换账号点击");
                this.eventPipeline.publish(3017, null);
            }

            // 内部资源清理
            this.loginHandler.onLoginCancelled(params);
        }

        // Returns true on every path.
        return true;
    }

    @Override
    public void onPluginUnplug(Bundle data, IResultListener callback) {
        // The registered login callback is cleared, so a later login result reaches no app
        // listener until requestLogin registers one again.
        LoginCallbackHolder.clearCallback();
        this.sidRefresher.stop(null);
        this.releaseSession(null);
        if (this.userSessionModel != null) {
            this.userSessionModel.cancelRequest();
            this.userSessionModel = null;
        }

        if (this.eventPipeline != null) {
            // The pipeline is destroyed and set to null, so none of its subscribers run after the
            // plugin is unplugged.
            this.eventPipeline.destroy();
            this.eventPipeline = null;
        }
    }

    @Override
    public boolean handleMessage(int eventId, Params params) {

        // Returns true for every event id, unknown ones included. It returns false only when
        // handling throws, and the exception is logged rather than passed on.
        boolean handled = true;
        // try catch 避免crash
        try {
            switch (eventId) {
                case 11:
                    //状态栏点击切换账号
                    Stat.biz(199007L).typeOfClick().commit();
                    // Event 11 is a status-bar switch-account click. It cancels only while a login
                    // is running, and is just counted otherwise.
                    if (UserSession.getInstance().isLogining()) {
                        this.cancelAutoLogin(null);
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            handled = false;
            e.printStackTrace();

            Check.d(e);
            UCLog.error("Account", "handleMessage", "", e, 2);
        }

        return handled;
    }

    @Override
    public boolean processCommand(int command, Params params) {
        // Only commands 67 and 68 are handled. Any other command returns false.
        boolean handled = true;
        switch (command) {
            case 67:
                this.sidRefresher.stop(params);
                break;
            case 68:
                releaseSession(params);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    // ================================
    // ** 登录回调 **
    // ================================

    private void handleSidResult(boolean isSucc, Params params) {

        if (isSucc) {
            // The login type defaults to 0 and the JSON to null. A missing sid becomes "" and a
            // missing timeout becomes -1 before they reach the refresher.
            int loginType = (Integer) Params.get(params, 5207, Integer.valueOf(0));
            JSONObject json = (JSONObject) Params.get(params, 5014, null);
            if (json != null) {
                String sid = json.optString("sid", "");
                int timeOut = json.optInt("timeout", -1);
                this.sidRefresher.setSidWithTimeout(sid, timeOut, loginType);
            } else {
                // A success without the JSON under 5014 is reported through Check.d, and no sid is
                // stored.
                Check.d(false);
            }

        } else {
            // A failed login clears any stored sid.
            sidRefresher.clearSid();
        }
    }

    private void handleHandlerResult(boolean isSucc, Params params) {

        if (isSucc) {
            // On success the handler is created if needed and shows the welcome bar with the
            // result params. On failure the bar is hidden and the handler dropped.
            this.ensureLoginHandler();
            loginHandler.showWelcomeBar(params);

        } else {

            if (loginHandler != null) {
                loginHandler.hideStatusBar();
                loginHandler = null;
            }
        }
    }

    protected boolean onLoginResult(Params params) {

        // Success is read from key 5016 and defaults to false. Events 3010 and 3014 both come
        // here, so it is this key, not the event id, that picks the branch.
        boolean isSucc = (Boolean) Params.get(params, 5016, Boolean.valueOf(false));
        int loginType = (Integer) Params.get(params, 5207, Integer.valueOf(0));

        // The flag is cleared before anything else, so a requestLogin made during the post-login
        // works is not ignored.
        UserSession.getInstance().setLogining(false);

        this.handleSidResult(isSucc, params);
        this.handleHandlerResult(isSucc, params);

        // The user profile controller is initialised on both success and failure, after the sid
        // has been stored.
        FrameworkFacade.sendMessageSync("account_unified_init_user_profile_controller");

        if (isSucc) {
            this.startPostLoginWork(params, loginType);
        } else {
            this.onLoginFailed();
        }

        // Returns true whatever the outcome.
        return true;
    }

    /**
     * 在登录成功后，处理后续工作。
     *
     * @param params
     * @param loginType
     */
    private void startPostLoginWork(Params params, int loginType) {

        boolean debug = false;

        // The app is marked as logged in within the history before anything else of the post-login
        // work runs.
        AccountHistoryModel.getInstance().markAppLogined();

        LoginStat.reportLoginSuccess();

        if (SDKContext.isOnlineGame()) {
            new OnlineGameStarter().start();
        }
        // The stored abtest value defaults to the library's value for a missing int and is
        // reported as the judge result.
        int abTest = PersistedObjs.getInstance().getInt("abtest");
        Stat.biz(199004L).typeOfJudge().result(abTest).commit();

        // The heartbeat starts here. It is stopped by releaseSession, cleanupAccountState or
        // onPluginUnplug.
        HeartBeatController.getInstance().start();

        this.refreshAccountModel();

        FrameworkFacade.sendMessage("clean_preload_exit_msg_dlg");

        // 后续流程
        WorkFlow.Builder builder = new WorkFlow.Builder("UCGameSDK-WorkFlow-AfterLogin");
        // The fee-binding work is left out for the TRYPLAY and LD brands.
        if (!("TRYPLAY".equals(Brand.current()) || "LD".equals(Brand.current()))) {
            builder.add(new FeeBindCurrentAccountWork(loginType));
        }
        // WorkFlow.stopFlow() is chained onto the RealName add. The order puts real-name checks
        // before NoticeLoginSuccWork, which is where the app gets its success callback, so a
        // rejected user gets only the failure that RealNameWork sends.
        builder.add(new RealNameWork(this, loginType))
                .whenFailed(WorkFlow.stopFlow());
        builder.add(new CROTipWork(loginType));
        builder.add(new ShowAfterLoginNoticeWork());
        builder.add(new NoticeLoginSuccWork(params, loginType));
        builder.add(new ShowAfterLoginMsgWork());
        builder.add(new SilentBackgroundWork());
        // Workflow logging is on when the persisted debug flag is set or the log level is at least
        // DEBUG.
        debug = PersistedObjs.getInstance().getBoolean("debug", false)
                || UCLog.logLevel() >= UCLog.Level.DEBUG.ordinal();

        final WorkFlow wf = builder.build();
        wf.setEnableLog(debug).run();
    }

    private void onLoginFailed() {

        // Failure is always sent to the app as code 1 with a message. NoticeLoginSuccWork sends
        // code 0 with the sid.
        MessageBuilder.uploadBehaviorEvent(BehaviorType.c_login_fail);

        LoginStat.reportInvokeResult(0);

        // 通知应用登录失败
        LoginCallbackHolder.dispatchLoginResult(1,
                "登录失败");

        // Alpha test or a closed service reports only a login duration. TRYPLAY in a standalone
        // game with no login function is reported as a success. Any other case reports the default
        // error code. These reports use the stats LoginStat, not the imported one.
        if (GameData.instance().gameAlphaTest()
                || !GameData.instance().gameServiceOpened()) {

            cn.uc.gamesdk.account.unified.stats.LoginStat.reportLoginDuration();

        } else if (("TRYPLAY".equals(Brand.current()))
                && (SDKContext.isStandaloneGameWithoutLoginFunction())) {
            LoginStat.reportLoginSuccess();
        } else {

            cn.uc.gamesdk.account.unified.stats.LoginStat.reportLoginError(cn.uc.gamesdk.account.unified.stats.LoginStat.DEFAULT_ERROR_CODE, "");
        }

        // A closed game service is also reported as not prepared, on top of the duration report
        // above.
        if (!GameData.instance().gameServiceOpened()) {
            LoginStat.reportGameNotPrepared();
        }
    }

    // ================================
    // ** 工作 **
    // ================================

    /**
     * 登录后静默后台工作。
     */
    private static class SilentBackgroundWork extends AbstractWork<Void> {

        /**
         * The context is cast to Void, so it is expected to be null. Each work below uses the same
         * bridge to doWork.
         */
        @Override
        protected int run(Object context) {
            return this.doWork((Void) context);
        }

        public SilentBackgroundWork() {
            super("SilentBackground");
        }

        /**
         * All four messages are sent without waiting for a result, so the work returns 0 at once.
         */
        protected int doWork(Void context) {
            // 初始化退出提醒控制器
            FrameworkFacade.sendMessage("init_exit_dlg_commander");

            // 预加载退出弹框
            FrameworkFacade.sendMessage("preload_exit_msg_dlg");

            // 拉取登录广告
            FrameworkFacade.sendMessage("account_unified_download_loginadv");

            // 删除无用table
            FrameworkFacade.sendMessage("account_unified_update_deleted_table");

            return 0;
        }
    }

    /**
     * 展示登陆之后的消息。
     */
    private static class ShowAfterLoginMsgWork extends AbstractWork<Void> {

        @Override
        protected int run(Object context) {
            return this.doWork((Void) context);
        }

        public ShowAfterLoginMsgWork() {
            super("ShowAfterLoginMsg");
        }

        /**
         * Sent synchronously with scene 2, so the scene is updated before the work returns 0.
         */
        protected int doWork(Void context) {
            // 弹通知框的数据
            Bundle data = new Bundle();
            data.putInt("dis_msg_scene", 2);
            FrameworkFacade.sendMessageSync("update_current_scene", data);

            return 0;
        }
    }

    private static class NoticeLoginSuccWork extends AbstractWork<Void> {

        @Override
        protected int run(Object context) {
            return this.doWork((Void) context);
        }

        public NoticeLoginSuccWork(Params params, int loginType) {
            super("NoticeLoginSucc");
            this.params = params;
            this.loginType = loginType;
        }

        private Params params;
        private int loginType;

        protected int doWork(Void context) {
            // The login heartbeat is scheduled for every login type, including 5.
            HeartBeatController.getInstance().scheduleLoginHeartBeat();

            // For login type 5 the app is not called back. Every other type reports the invoke
            // result and sends code 0 with the current sid.
            if (loginType != 5) {
                LoginStat.reportInvokeResult(1);

                LoginCallbackHolder.dispatchLoginResult(0,
                        UserSession.getInstance().getSid());

            } else {
                UCLog.debug("SwitchCpAccount", "onLoginResultSuccess",
                        "loginType=UC_SWITCH_CP_ACCOUNT 不需要额外通知cp");
            }

            cn.uc.gamesdk.account.unified.stats.LoginStat.reportLoginDuration();

            // Event 3003 and the duration report go out for every login type once the app has been
            // told.
            GlobalEventPublisher.instance().publish(3003, null);

            return 0;
        }
    }


    /**
     * 登录完成后，展示公告
     */
    private static class ShowAfterLoginNoticeWork extends AbstractWork<Void> {

        @Override
        protected int run(Object context) {
            return this.doWork((Void) context);
        }

        public ShowAfterLoginNoticeWork() {
            super("ShowAfterLoginNotice");
        }

        protected int doWork(Void context) {
            UCLog.debug("Account", "", "dispatcher call登录后公告");

            // Whatever status the notice returns, the work is marked successful, so the flow
            // continues.
            UCCallbackListener<Integer> noticeFinishedCallback = new UCCallbackListener<Integer>() {

                @Override
                public void callback(int statusCode, Integer serializable) {
                    onNoticeFinished(statusCode, (Integer) serializable);
                }

                public void onNoticeFinished(int statusCode, Integer extCode) {
                    onWorkSuccess();
                }
            };

            FrameworkFacade.sendMessageForResult("show_notice_after_login", null, noticeFinishedCallback);
            // The works that finish in a callback return 3 and later call onWorkSuccess or
            // onWorkFailed. The works that finish inline return 0.
            return 3;
        }
    }

    /**
     * 当前账号绑定话费工作。
     */
    private static class FeeBindCurrentAccountWork extends AbstractWork<Void> {

        @Override
        protected int run(Object context) {
            return this.doWork((Void) context);
        }

        private int loginType;

        public FeeBindCurrentAccountWork(int loginType) {
            super("FeeBindCurrentAccount");
            this.loginType = loginType;
        }

        /**
         * Opens the binding page when it is due and waits for it to close; loginType is stored but
         * not read.
         */
        protected int doWork(Void context) {
            // Returns 0 straight away when the binding page is not due, so the flow does not wait.
            if (!FeeBindModel.canShowBindingCurrentAccount()) {
                return 0;
            }
            ((NavigateFromNull) (Object) Navigate.toVM(FeeBindCurrentAccountVM.class, BundleApp.getInstance().getContext())
                    .onNewActivity()
                    .withCallback(new Navigate.Callback() {

                        @Override
                        public void onResult(int code, Params result) {
                            // Any result code closing the page counts as success, so the flow
                            // always continues.
                            onWorkSuccess();
                        }
                    })).go();
            return 3;
        }
    }

    private static class RealNameWork extends AbstractWork<Void> {

        @Override
        protected int run(Object context) {
            return this.doWork((Void) context);
        }

        private int loginType;

        private UCController controller;

        public RealNameWork(UCController controller, int loginType) {
            super("RealName");
            this.controller = controller;
            this.loginType = loginType;
        }

        /**
         * The "from" value is "alisdk_sa" for a standalone game and "alisdk" otherwise. CROTipWork
         * builds the same bundle.
         */
        protected int doWork(Void context) {
            Bundle params = new Bundle();
            String from = "";
            if (SDKContext.isStandAloneGame()) {
                from = "alisdk_sa";
            } else {
                from = "alisdk";
            }
            params.putString("biz", "login");
            params.putString("from", from);

            // The start time is taken before the request, so each reported duration covers the
            // whole real-name exchange.
            final long realNameWorkBegin = System.currentTimeMillis();
            FrameworkFacade.sendMessageForResult("start_real_name_authenticate", params, new IResultListener() {

                @Override
                public void onResult(Bundle ret) {
                    // Each flag defaults to false when missing from the result bundle.
                    boolean authPass = ret.getBoolean("success", false);
                    boolean isMinor = ret.getBoolean("is_minor", false);
                    boolean isAuth = ret.getBoolean("is_authenticate", false);

                    if (authPass) {
                        // A passing check continues unless the user is both a minor and
                        // authenticated. For example, success=true, is_minor=true and
                        // is_authenticate=false continues, while success=true with both other
                        // flags true is rejected.
                        if (!isMinor || !isAuth) {
                            // 认证通过，继续流程
                            onWorkSuccess();

                            long dura = System.currentTimeMillis() - realNameWorkBegin;
                            cn.uc.gamesdk.account.unified.stats.LoginStat.reportRealNameResult("realname_work_pass_duration", dura);
                            return;
                        } else {
                            // 未成年人且已经实名认证，不允许登录
                            showToast("未成年人目前不在游戏服务时间,请更换账号重新登录");
                            long dura = System.currentTimeMillis() - realNameWorkBegin;
                            cn.uc.gamesdk.account.unified.stats.LoginStat.reportRealNameResult("realname_work_unpass_minor_duration", dura);
                        }
                    } else {
                        // 未实名认证
                        showToast("您尚未完成实名认证,请重新登录");
                        long dura = System.currentTimeMillis() - realNameWorkBegin;
                        cn.uc.gamesdk.account.unified.stats.LoginStat.reportRealNameResult("realname_work_unpass_unauth_duration", dura);
                    }

                    // Reached only on a rejection. The account state is reset, the app gets the
                    // failure callback, and the work fails, which ends the flow.
                    cn.uc.gamesdk.account.unified.stats.LoginStat.reportLoginResult(isMinor, isAuth);

                    controller.cleanupAccountState();
                    controller.onLoginFailed();
                    onWorkFailed();
                }
            });

            return 3;
        }

        private void showToast(final String msg) {
            // The toast is posted to the UI handler and is skipped when no framework context is
            // available.
            UIHandler.post(new Runnable() {

                @Override
                public void run() {
                    Context context = FrameworkFacade.getContext();
                    if (context != null) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private static class CROTipWork extends AbstractWork<Void> {

        @Override
        protected int run(Object context) {
            return this.doWork((Void) context);
        }

        private int loginType;

        public CROTipWork(int loginType) {
            super("CROTip");
            this.loginType = loginType;
        }

        protected int doWork(Void context) {
            Bundle params = new Bundle();
            String from = "";
            if (SDKContext.isStandAloneGame()) {
                from = "alisdk_sa";
            } else {
                from = "alisdk";
            }
            params.putString("biz", "login");
            params.putString("from", from);

            FrameworkFacade.sendMessageForResult("start_check_cro_tip", params, new IResultListener() {

                @Override
                public void onResult(Bundle ret) {
                    // The tip check never blocks login, since any result marks the work
                    // successful.
                    onWorkSuccess();
                }
            });

            return 3;
        }
    }


    // ================================
    // ** 事件管道 **
    // ================================

    protected class AccountEventPipeline extends GlobalEventPipeline {

        public AccountEventPipeline() {
            // Registers this object's @Subscribe methods with the global pipeline when it is
            // built. onPluginUnplug calls destroy on it.
            this.scanGlobalSubscriber(this);
        }

        @Subscribe(eventID = 3015, on = 0)
        private void onAutoLoginBegin(Params params) {
            UCLog.debug(TAG, "", "登录Auto login begin", BundleApp.getInstance().getPackageSimpleName());
            // A begin event creates the handler if needed before showing the bar, so it also works
            // when no welcome bar preceded it.
            ensureLoginHandler();
            loginHandler.showLoginBegin(params);
        }

        @Subscribe(eventID = 3016, on = 0)
        private void onAutoLoginFailed(Params params) {
            UCLog.debug(TAG, "", "登录Auto login failed", BundleApp.getInstance().getPackageSimpleName());
            // An auto-login failure hides the bar and drops the handler. The next 3015 or
            // successful result builds a new one.
            if (loginHandler != null) {
                loginHandler.hideStatusBar();
                loginHandler = null;
            }
        }

        @Subscribe(eventID = 3022, on = 0)
        private void onAutoLoginInterrupt() {
            UCLog.debug(TAG, "", "登录Auto login interrupt", BundleApp.getInstance().getPackageSimpleName());
            // An interrupt only hides the bar. The handler is kept, so a later 3036 or 3037 still
            // reaches it.
            if (loginHandler != null) {
                loginHandler.hideStatusBar();
            }
        }

        @Subscribe(eventID = 3036, on = 0)
        private void onPreLoginEvent(Params params) {
            // Events 3036 and 3037 both forward to onLoginEnded, and do nothing when no handler
            // exists.
            if (loginHandler != null) {
                loginHandler.onLoginEnded(params);
            }
        }

        @Subscribe(eventID = 3037, on = 0)
        private void onPostLoginEvent(Params params) {
            if (loginHandler != null) {
                loginHandler.onLoginEnded(params);
            }
        }


        @Subscribe(eventID = 3010)
        private void onHttpLoginSucc(Params params) {
            UCLog.debug(TAG, "", "登录http login succ", BundleApp.getInstance().getPackageSimpleName());
            // Success and failure share onLoginResult, which reads the outcome from key 5016.
            onLoginResult(params);
        }

        @Subscribe(eventID = 3014)
        private void onHttpLoginFailed(Params params) {
            UCLog.debug(TAG, "", "登录http login failed", BundleApp.getInstance().getPackageSimpleName());
            onLoginResult(params);
        }

        @Subscribe(eventID = 3023)
        private void onAutoLoginStart() {
            // The VM is built here without a page, entered with key 5104 set to true, and kept in
            // loginVM until event 3024 tears it down.
            loginVM = new AutoLoginVM(null);
            Params p = Params.obtain(5104, Boolean.valueOf(true));
            loginVM.onEntering(false, this.getClass(), p);
            p.recycle();
        }

        @Subscribe(eventID = 3051, on = 4)
        private void onForceVerifyStLogin() {
            ((TechStat) ((TechStat) Stat.ctGeneral().ct("account_force_verify_st").add("result", "start"))
                    .add("value1", String.valueOf(User.getLocalId()))).commit();

            String st = User.getServiceTicket();
            // An empty service ticket skips the silent login and records only the start stat sent
            // above.
            if (TextUtils.isEmpty(st)) {
                UCLog.debug(TAG, "onForceVerifyStLoginSilent", "不执行st静默登录，原因当前st为空");
            } else {
                AccountLoginHistory record = AccountHistoryModel.getInstance().getLastLoginRecord();// 当前登录账户
                // When no last record exists the params are null, the instanceof test fails, and
                // an error stat with "loginParams_invalid" is sent.
                BaseLoginParams params = record == null ? null : BrandAdapter.getLoginModel().toLoginParams(record);

                // The silent login runs only when the current record was logged in through a
                // service ticket. The record is passed under 5020 together with 5104 set to true.
                if (params instanceof StLoginState && ((StLoginState) params).isFromST()) {
                    // 开始静默登录流程
                    loginVM = new AutoLoginVM(null);
                    Params p = Params.obtain(5104, Boolean.valueOf(true));
                    p.put(5020, record);
                    loginVM.onEntering(false, this.getClass(), p);
                    p.recycle();
                } else {
                    // 当前帐号登录方式不是st登录，不做st失效处理
                    ((TechStat) ((TechStat) Stat.ctGeneral().ct("account_force_verify_st").add("result", "error"))
                            .add("value1", "loginParams_invalid")).commit();
                }
            }
        }


        @Subscribe(eventID = 3024)
        private void onAutoLoginSidReceived(JSONObject json) {
            JSONObject obj = json;
            String sid = obj.optString("sid", "");
            int timeout = obj.optInt("timeout", -1);
            // A sid from auto login is stored with login type 0, and a missing sid or timeout
            // defaults as in handleSidResult.
            sidRefresher.setSidWithTimeout(sid, timeout, 0);
            if (loginVM != null) {
                // The VM is torn down in the order leaving, left, destroy, then dropped, so a
                // later 3023 or 3051 builds a new one.
                loginVM.onLeaving(true, null);
                loginVM.onLeaved(true, null);
                loginVM.destroy();
                loginVM = null;
            }
        }

        @Subscribe(eventID = 3027)
        protected void onManualLoginRequested(Class<? extends ManualLoginVM> vmClazz) {
            // Opens the account activity with the requested manual login VM class and no extra
            // params.
            AccountMainActivity.start((Class) vmClazz, null);
        }

        @Subscribe(eventID = 3039)
        private void onRefreshVipLevel() {
            UCLog.debug("UCController", "onRefreshVipLevel", "enter");
            // userSessionModel is created by refreshAccountModel after a successful login, and set
            // to null by clearLoginState and onPluginUnplug.
            userSessionModel.fetchYyUserLevel();
        }

        @Subscribe(eventID = 3049)
        private void onLogoutInner() {
            UCLog.debug("UCController", "logoutInner");
            // An inner logout clears all login state and publishes 3004, without event 13 or the
            // logout callback.
            UCController.this.logoutAndNotify();
        }
    }
}
