/*
 * Shows a confirmation page that offers to bind the game's purchase records to the account that
 * just logged in, and reports back to the caller when the page is left. On first entry it builds
 * the prompt from the last login record, stores the result callback and starts a three-second
 * countdown that keeps the cancel button disabled. Back navigation is ignored until that countdown
 * ends. Confirming sends a bind request through a FeeBindModel, whose response comes back to
 * onBindAccountResult. Leaving by back saves the opt-out checkbox, stops the countdown and
 * releases the model, and the callback is then invoked once.
 */
package cn.uc.gamesdk.account.unified.fee;

import android.view.View;

import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.uc.baseVM.AccountLoadingVM;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginType;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.navigate.Navigate;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;

@VMAlias(name = "FeeBindCurrentAccount")
@VMView(view = FeeBindCurrentAccountView.class)
public class FeeBindCurrentAccountVM extends AccountLoadingVM
{
    /**
     * Property and action names shared with FeeBindCurrentAccountView, whose fields are bound to
     * them by these exact strings.
     */
    public static final String textContentProp = "propTextContent";
    public static final String checkNoLongerDisplayProp = "propCheckNoLongerDisplay";
    public static final String cancelTextProp = "propCancelText";
    public static final String cancelEnabledProp = "propCancelEnabled";
    public static final String cancelColorProp = "propCancelColor";

    public static final String clickOkAction = "ACT_CLICK_OK";
    public static final String clickCancelAction = "ACT_CLICK_CANCEL";

    @VMProp(name = textContentProp)
    private ViewProperty.Text textContent = new ViewProperty.Text("");

    @VMProp(name = checkNoLongerDisplayProp)
    private ViewProperty.TwoWayCheck checkNoLongerDisplay = new ViewProperty.TwoWayCheck(false);

    @VMProp(name = cancelTextProp)
    private ViewProperty.Text cancelText = new ViewProperty.Text("取消");

    @VMProp(name = cancelEnabledProp)
    private ViewProperty.Enable cancelEnabled = new ViewProperty.Enable(false);

    @VMProp(name = cancelColorProp)
    private ViewProperty.TextColor cancelColor = new ViewProperty.TextColor(0);

    /**
     * Seconds left before cancel and back are allowed; countdownTask lowers it once per second and
     * goBack checks it.
     */
    private int countdownSeconds = 3;
    private final FeeBindModel bindModel = new FeeBindModel();
    /**
     * Read from the entry params in onEntering and cleared after its single use in onLeaved.
     */
    private Navigate.Callback resultCallback;

    public FeeBindCurrentAccountVM(INavigator navigator)
    {
        super(navigator);
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClazz, Params params)
    {
        super.onEntering(enterByBack, fromClazz, params);

        // Setup runs only on a fresh entry; returning to this page by back keeps the existing
        // binding, text and countdown.
        if (!enterByBack)
        {
            Stat.biz(200128L).typeOfShow().commit();

            // Binds the model to this VM so the response property reaches onBindAccountResult
            // through its @VMBindTo name.
            bindModel.bind(this);

            String text = "";
            AccountLoginHistory history = AccountHistoryModel.getInstance().getLastLoginRecord();
            if (history != null)
            {
                String loginType = history.getAccountInfo().getLoginType();
                String account = "";

                // The label prefix follows the stored login type: PHONE and UC each get their own
                // label, and every other type falls back to the generic account label; the account
                // name is then appended.
                if (LoginType.PHONE.typeName().equals(loginType))
                {
                    account = "手机号:";
                }
                else if (LoginType.UC.typeName().equals(loginType))
                {
                    account = "UC号:";
                }
                else
                {
                    account = "账号:";
                }

                account = account + history.getAccountName();

                text = String.format("已使用%s登录，是否绑定本游戏购买记录，绑定后更换手机购买记录找回更方便", account);
            }
            else
            {
                // Without a login record the prompt leaves out the account and only says that
                // login succeeded.
                text = "您已登录成功，是否绑定本游戏购买记录，绑定后更换手机购买记录找回更方便";
            }
            textContent.set(text);

            resultCallback = Params.get(params, 22, null);
            Check.d(resultCallback != null);

            // Shows the starting count, e.g. 取消(3), disabled and grey; the first tick is scheduled
            // one second later.
            Property.set(cancelText, String.format("取消(%d)", countdownSeconds))
                    .set(cancelEnabled, false).set(cancelColor, 0xFF888888).done();
            UIHandler.postDelayed(countdownTask, 1000);
        }
    }

    @Override
    public void onLeaving(boolean leaveByBack, Params params)
    {
        super.onLeaving(leaveByBack, params);

        // Cleanup happens only on a back exit. The opt-out flag is saved whatever the user chose,
        // and removing the pending tick stops the countdown from updating properties after the
        // page is gone.
        if (leaveByBack)
        {
            FeeBindModel.setNoLongerShowBindingCurrentAccount(checkNoLongerDisplay.get());

            bindModel.destroy();

            UIHandler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public void onLeaved(boolean leaveByBack, Params params)
    {
        super.onLeaved(leaveByBack, params);

        if (leaveByBack)
        {
            if (resultCallback != null)
            {
                // Always reports 0 with no data, whether or not binding succeeded; clearing the
                // field keeps a later leave from calling it twice.
                resultCallback.onResult(0, null);
                resultCallback = null;
            }
        }
    }

    @VMAction(type = 1, name = clickOkAction)
    protected void onClickOk()
    {
        Stat.biz(200129L).typeOfClick().commit();

        // Loading is shown only when the model accepts the request; a false return leaves the page
        // unchanged.
        if (bindModel.bindAccount(new FeeBindModel.BindAccountParams()))
        {
            loadingVisibility.set(View.VISIBLE);
        }
    }

    @VMAction(type = 1, name = clickCancelAction)
    protected void onClickCancel()
    {
        // The cancel button is enabled only after the countdown, so this records the opt-out
        // choice and goes back.
        Stat.biz(200130L).typeOfJudge().result(checkNoLongerDisplay.get()).commit();

        INavigator navigator = getNavigator();
        if (navigator != null)
        {
            navigator.goBack(null);
        }
    }

    @Override
    public boolean canGoBack()
    {
        return true;
    }

    @Override
    public void goBack(Params params)
    {
        // Back presses are swallowed while the countdown runs, so the user must wait the full
        // three seconds before leaving this way.
        if (countdownSeconds <= 0)
        {
            Stat.biz(200130L).typeOfJudge().result(checkNoLongerDisplay.get()).commit();

            INavigator navigator = getNavigator();
            if (navigator != null)
            {
                navigator.goBack(params);
            }
        }
    }

    @VMBindTo(FeeBindModel.bindAccountProp)
    private void onBindAccountResult(Response response)
    {
        // A null value is ignored, and the loading indicator stays as it is.
        if (response == null)
        {
            return;
        }

        loadingVisibility.set(View.GONE);

        if (response.success())
        {
            // The bound flag is saved before leaving, so FeeBindModel's show checks return false
            // from now on.
            FeeBindModel.setHasBoundAccount(true);

            AppContextHelper.toast("绑定账号成功");

            if (getNavigator() != null)
            {
                getNavigator().goBack(null);
            }
        }
        else
        {
            // On failure the page stays open with the server message, so the user can retry or
            // cancel.
            AppContextHelper.toast(response.msg());
        }
    }

    /**
     * Ticks once a second starting from 3. The first tick shows 取消(2) and the second shows 取消(1).
     * On the third tick the count reaches 0: the number is dropped from the text, the button is
     * enabled and turns orange, and no further tick is posted.
     */
    private Runnable countdownTask = new Runnable()
    {
        @Override
        public void run()
        {
            --countdownSeconds;
            if (countdownSeconds > 0)
            {
                cancelText.set(String.format("取消(%d)", countdownSeconds));
                UIHandler.postDelayed(this, 1000);
            }
            else
            {
                Property.set(cancelText, "取消").set(cancelEnabled, true)
                        .set(cancelColor, getContext().getResources().getColor(R.color.common_orange_normal))
                        .done();
            }
        }
    };
}
