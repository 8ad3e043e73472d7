/*
 * Turns the inherited phone-login page into a page that binds a phone number to purchase records
 * with an SMS code, using the first input for the number and the second for the code. A fresh
 * entry clears the code, binds a FeeBindModel and stores the result callback. A bind click checks
 * the network, the number and the code, then sends the request and keeps its params as the login
 * params, so captcha results and success handling use them. On success the response handler
 * records the result, saves the bound flag and runs the inherited success handling before going
 * back; onLeaved reports the field result to the callback.
 */
package cn.uc.gamesdk.account.unified.fee;

import android.text.Editable;
import android.view.View;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.support.InputValidator;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.phonelogin.PhoneLoginVM;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;
import cn.uc.gamesdk.account.unified.uc.response.LoginResponseContext;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.navigate.Navigate;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.json.JsonUtil;
import cn.uc.gamesdk.utils.net.NetWorkUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

@VMAlias(name = "FeeBindPhone")
@VMView(view = FeeBindPhoneView.class)
public class FeeBindPhoneVM extends PhoneLoginVM
{
    public static final String noLongerDisplayProp = "propNoLongerDisplay";

    public static final String bindAction = "ACT_CLICK_BIND";
    public static final String closeAction = "ACT_CLICK_CLOSE";

    @VMProp(name = noLongerDisplayProp)
    private ViewProperty.TwoWayCheck noLongerDisplayCheck = new ViewProperty.TwoWayCheck(false);

    private final FeeBindModel bindModel = new FeeBindModel();

    private Navigate.Callback resultCallback;

    /**
     * Starts unset. It becomes resultBound on success and resultCancelled on close or an allowed
     * back, and onLeaved passes it to the callback.
     */
    private int result = FeeBindModel.resultUnset;

    public FeeBindPhoneVM(INavigator navigator)
    {
        super(navigator);
    }

    @Override
    protected void onAccountInputChanged(Editable s)
    {
        // account input changes are ignored on this page
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClazz, Params params)
    {
        super.onEntering(enterByBack, fromClazz, params);

        if (!enterByBack)
        {
            Stat.biz(200123L).typeOfShow().commit();

            // Clears any code left in the second input, so a fresh visit starts without one.
            secondInputText.set("");

            bindModel.bind(this);

            resultCallback = Params.get(params, 22, null);
        }
    }

    @Override
    public void onLeaving(boolean leaveByBack, Params params)
    {
        // On a back exit the cancel stat is recorded only when the user closed the page or backed
        // out. The opt-out choice is then saved, and both the model and this VM are destroyed.
        if (leaveByBack)
        {
            if (result == FeeBindModel.resultCancelled)
            {
                Stat.biz(200127L).typeOfJudge().result(noLongerDisplayCheck.get()).commit();
            }

            FeeBindModel.setNoLongerShowBindingPhone(noLongerDisplayCheck.get());

            bindModel.destroy();

            destroy();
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
                // Delivers result once; clearing the callback prevents a second delivery.
                resultCallback.onResult(result, null);
                resultCallback = null;
            }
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
        // Back is ignored while a bind request is loading, so result cannot be marked cancelled
        // once a request is in flight.
        if (loadingVisibility.get() != View.VISIBLE)
        {
            result = FeeBindModel.resultCancelled;

            INavigator navigator = getNavigator();
            if (navigator != null)
            {
                navigator.goBack(params);
            }
        }
    }

    @VMAction(type = 1, name = bindAction)
    protected void onBindClick()
    {
        Stat.biz(200125L).typeOfClick().commit();

        // Takes focus off the code input before the checks run.
        secondInputFocus.set(false);

        // The checks run in order and the first failure ends the click: no network, then an
        // invalid number (which returns with no toast here), then an empty code.
        if (!NetWorkUtil.isNetworkAvailable())
        {
            AppContextHelper.toast("没有网络!");
            return;
        }

        String phoneNumber = firstInputText.get().toString();
        if (!InputValidator.validateMobile(phoneNumber))
        {
            return;
        }

        String smsCode = secondInputText.get().toString();
        if (StringUtil.isEmpty(smsCode))
        {
            AppContextHelper.toast("请输入短信验证码!");
            return;
        }

        // accountType is set before sending, even if the model then rejects the request.
        accountType = 3;

        FeeBindModel.BindPhoneParams params = new FeeBindModel.BindPhoneParams(phoneNumber, smsCode);
        if (bindModel.bindByPhone(params))
        {
            // The params become both requestParams and loginParams only when the request was
            // accepted; onCaptchaResult relies on loginParams being a BindPhoneParams to attach
            // captcha values to this request.
            requestParams = loginParams = params;
            loadingVisibility.set(View.VISIBLE);
        }
    }

    @VMBindTo(FeeBindModel.bindByPhoneProp)
    private void onBindByPhoneResult(Response response)
    {
        // A null value is ignored and leaves the loading state unchanged.
        if (response == null)
        {
            return;
        }

        Response.stat(response, 200126L).commit();

        loadingVisibility.set(View.GONE);

        try
        {
            if (response.success())
            {
                // A handler with no previous handler is built from the response data and wrapped
                // by the inherited wrapWithHandler, so the usual login success handling runs on
                // the bind response.
                ResponseContextHandler dummyResponseHandler = new ResponseContextHandler(null);
                dummyResponseHandler.setContext(createResponseContext(JsonUtil.from(response.getDataJson().toString())));

                AuthHandler responseHandler = wrapWithHandler(dummyResponseHandler);

                // The result and bound flag are set before handleSuccess() runs, so both are already
                // recorded if the handler throws.
                result = FeeBindModel.resultBound;

                FeeBindModel.setHasBoundAccount(true);

                AppContextHelper.toast("绑定手机号成功");

                responseHandler.handleSuccess();

                // The page is left only after handleSuccess returns; if that throws, the catch
                // below swallows it and the page stays open.
                INavigator navigator = getNavigator();
                if (navigator != null)
                {
                    navigator.goBack(null);
                }
            }
            else
            {
                // A failed bind keeps the page open and leaves result unchanged, showing the
                // server message.
                AppContextHelper.toast(response.msg());
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    @Override
    protected void onCaptchaResult(CaptchaPurpose purpose, String captchaId, String captchaCode)
    {
        // While a bind is pending, captcha values go onto the bind params instead of through the
        // inherited flow.
        if (loginParams instanceof FeeBindModel.BindPhoneParams)
        {
            ((FeeBindModel.BindPhoneParams) loginParams).setCaptcha(captchaId, captchaCode);
        }
        else
        {
            super.onCaptchaResult(purpose, captchaId, captchaCode);
        }
    }

    @Override
    protected void applyAutoInputPsw()
    {
        // Replaces the inherited behavior with only a click stat.
        Stat.biz(200124L).typeOfClick().commit();
    }

    @Override
    public boolean isUserAgreeLicense()
    {
        // 绑定页没有协议栏，获取验证码不需要同意协议
        return true;
    }

    @Override
    protected void onSecondInputDone()
    {
        // 验证码输入完成即绑定，而不是手机号登录
        onBindClick();
    }

    @VMAction(type = 1, name = closeAction)
    protected void onCloseClick()
    {
        // Close always marks the outcome as cancelled, unlike back, which is ignored while
        // loading.
        result = FeeBindModel.resultCancelled;

        INavigator navigator = getNavigator();
        if (navigator != null)
        {
            navigator.goBack(null);
        }
    }

    /**
     * Adapts a LoginResponseContext to DelegatingHandler by forwarding every getter to it.
     * setContext must run before any getter, since each getter dereferences the context.
     */
    private static class ResponseContextHandler extends DelegatingHandler
    {
        private LoginResponseContext context;

        public ResponseContextHandler(DelegatingHandler prevHandler)
        {
            super(prevHandler);
        }

        public void setContext(LoginResponseContext context)
        {
            Check.d(context != null);
            this.context = context;
        }

        @Override
        public INavigator getNavigator()
        {
            return context.getNavigator();
        }

        @Override
        public AccountRecord getLoginModel()
        {
            return context.getLoginModel();
        }

        @Override
        public boolean isAutoLogin()
        {
            return context.isAutoLogin();
        }

        @Override
        public long getTimeout()
        {
            return context.getTimeout();
        }

        @Override
        public int getResultCode()
        {
            return context.getResultCode();
        }

        @Override
        public JSONObject getResponseJson()
        {
            return context.getResponseJson();
        }

        @Override
        public CaptchaPurpose getCaptchaPurpose()
        {
            return context.getCaptchaPurpose();
        }

        @Override
        public BaseLoginParams getLoginParams()
        {
            return context.getLoginParams();
        }
    }
}
