/*
 * Base for login strategies that hands a login to the controller and later delivers the result.
 * login checks the parameters, fills in the login method and stores this strategy under key 3
 * before issuing command 6. When command 7 arrives through processCommand, runLogin calls the
 * subclass's doLogin, applies the game flags and notifies the result. A successful auto login can
 * have its notification delayed on the UI handler; the single static pendingNotify slot is shared
 * by all instances, so cancelDelayNotify can drop the pending task.
 */
package cn.uc.gamesdk.account.unified.login.stragety;

import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.login.LoginStrategy;
import cn.uc.gamesdk.account.unified.login.ServiceNames;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.StLoginState;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.ICommander;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.data.IJSONObject;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.Check;

import java.util.concurrent.atomic.AtomicReference;

/**
 * <p>
 * 所有自动登录与手动登录的父类，统一进行登录完成状态相关逻辑判断；完成通知结果派发。
 * </p>
 */
@Deprecated
public abstract class LoginBase implements LoginStrategy, ICommander {
    // 当前等待执行的延迟通知任务。
    private static final AtomicReference<Runnable> pendingNotify = new AtomicReference<Runnable>();

    protected long loginStartTime; // 登录开始时间，用于加入延迟控制。
    protected IController controller;

    public LoginBase(IController controller) {
        this.controller = controller;
    }

    @Override
    public boolean login(final Params params) {
        boolean loginSucc = false;

        // Recorded before any checks, so the delay computed in notifyLoginResult is measured from
        // this point.
        loginStartTime = System.currentTimeMillis();
        if (params == null) {
            Check.d(false, "自动或手动登录必须提供必须的参数");
        } else {
            // Key 5011 must hold the login parameters; resolveLoginMethod later casts the same
            // object to BaseLoginParams, so it has to be both types.
            final IJSONObject loginParams = (IJSONObject) params.get(5011);
            if (loginParams == null) {
                Check.d(false, "自动或手动登录决策逻辑有误,请检查LoginBuilder逻辑是否正确");
            } else {
                controller.handleMessage(7, params);
                // 未指定登录方法时按帐号类型决定
                if (!params.containsKey(5010)) {
                    // Unboxing here means a missing key 5013 throws NullPointerException and a
                    // non-Integer value throws ClassCastException.
                    int acountType = (Integer) params.get(5013);
                    params.put(5010, resolveLoginMethod(acountType, params));
                }

                // 将被回调通知的Strategy处理类加入
                params.put(3, this);
                // 开始登录帐号
                loginSucc = controller.processCommand(6, params);
            }
        }

        return loginSucc;
    }

    /**
     * An StLoginState that reports ST origin takes the service-ticket method whatever the account
     * type. For example, a PhoneLogin.LoginParam from fromServiceTicket yields
     * "unifiedAccount.loginByServiceTicket", while an SMS one is looked up in ServiceNames by
     * type.
     */
    protected String resolveLoginMethod(int acountType, Params params) {
        BaseLoginParams loginParams = (BaseLoginParams) params.get(5011);
        if (loginParams instanceof StLoginState && ((StLoginState) loginParams).isFromST()) {
            return "unifiedAccount.loginByServiceTicket";
        } else {
            return ServiceNames.getServiceNameByType(acountType);
        }
    }

    // 取消上一次登录后的延迟结果通知任务。
    public static void cancelDelayNotify() {
        // 检查上次提交的延迟通知任务是否存在，存在则将其删除。
        Runnable delayRunnable = pendingNotify.getAndSet(null);
        // getAndSet takes and clears the slot in one step, so two concurrent cancels cannot both
        // remove the same task.
        if (delayRunnable != null) {
            UCLog.debug("Account", "", "Remove delay notification of last login succ result.");
            UIHandler.removeCallbacks(delayRunnable);
        }
    }

    protected boolean runLogin(Params loginInfo) {
        boolean ret = doLogin(loginInfo); // 真正进行登录的方法回调.

        // The flags are written to GameData before notifying because dispatchResult reads
        // gameAlphaTest and gameServiceOpened to decide how a failure is reported.
        applyGameFlags(loginInfo);

        notifyLoginResult(loginInfo);

        return ret;
    }

    // 自动登录成功且游戏不允许切换用户时，按需延迟通知登录结果。
    protected void notifyLoginResult(final Params loginInfo) {
        boolean loginSucc = (Boolean) loginInfo.get(5016, Boolean.FALSE);
        boolean currentAutoLogin = (Boolean) loginInfo.get(5081, Boolean.FALSE);

        long delayTime = 0;

        // 游戏是否允许切换用户
        boolean CPEnableSwitchUser = GameData.instance().enableSwitchUser();

        // Example: with a 3000 ms setting and 1200 ms already used, delayTime is 1800. With 3500
        // ms used, delayTime stays 0 and the result is dispatched at once.
        if (loginSucc && currentAutoLogin && !CPEnableSwitchUser) {
            long usedTime = System.currentTimeMillis() - loginStartTime;
            long lingerTime = LoginSettings.getInstance().getTimeoutMillis(); // 通知结果前的最短等待时间

            if (usedTime < lingerTime) {
                delayTime = lingerTime - usedTime;
                UCLog.debug("Account", "loginFinshed", "登录成功,准备延迟通知,延迟" + delayTime + "ms");
            }
        }

        if (delayTime > 0) {
            // 复制一份Params供延迟任务使用
            final Params postParams = Params.obtain(loginInfo);
            Runnable notifyRunnable = new Runnable() {
                // run empties the shared slot before dispatching, because the registration loop
                // below waits for the slot to be null.
                @Override
                public void run() {
                    // 通知前先清除已登记的任务
                    while (!pendingNotify.compareAndSet(this, null))
                        ;

                    dispatchResult(postParams);
                    postParams.recycle();
                }
            };

            // 登记当前延迟通知任务
            while (!pendingNotify.compareAndSet(null, notifyRunnable))
                ;
            // The task is posted only after it sits in pendingNotify, so cancelDelayNotify can
            // find it and remove it before it runs.
            UIHandler.postDelayed(notifyRunnable, delayTime);
        } else {
            dispatchResult(loginInfo);
        }
    }

    /**
     * Command 41 and message 8 both go out before any stats. A success reports duration. A failure
     * reports its code and message, defaulting to -5 and "未知错误", only when the game is not in
     * alpha test and its service is open; otherwise it reports duration.
     */
    private void dispatchResult(Params loginInfo) {
        controller.processCommand(41, loginInfo); // 通知
        controller.handleMessage(8, loginInfo);
        boolean loginSucc = (Boolean) loginInfo.get(5016, Boolean.FALSE);

        if (loginSucc) {
            LoginStat.reportLoginDuration();
        } else if (!GameData.instance().gameAlphaTest() && GameData.instance().gameServiceOpened()) {
            int errCode = (Integer) loginInfo.get(5017, Integer.valueOf(-5));
            String errMsg = (String) loginInfo.get(5024, "未知错误");
            LoginStat.reportLoginError(errCode, errMsg);
        } else {
            LoginStat.reportLoginDuration();
        }
    }

    /**
     * Only keys present in loginInfo change GameData; an absent key leaves the current flag as it
     * is.
     */
    protected void applyGameFlags(Params loginInfo) {
        if (loginInfo.containsKey(5023)) {
            GameData.instance().setGameServiceOpened((Boolean) loginInfo.get(5023,
                    Boolean.TRUE));
        }
        if (loginInfo.containsKey(5022)) {
            GameData.instance().setGameAlphaTest(
                    (Boolean) loginInfo.get(5022, Boolean.TRUE));
        }
    }

    protected abstract boolean doLogin(Params loginInfo);

    /**
     * Only command 7 is handled. It returns true even when the login fails, because runLogin's
     * result is not used here; any other code returns false.
     */
    @Override
    public boolean processCommand(int commandCode, Params params) {
        boolean ret = true;
        switch (commandCode) {
            case 7:
                runLogin(params);
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

}
