/*
 * Wraps a real SmsCodeHandler and remembers the callback of the latest send or verify call.
 * Results that arrive later through onPropertyChanged, notifyVerifySuccess or onErrorCode are
 * routed to that callback. SMS-code results are posted to the UI thread with an error message
 * taken from the response, while login responses go straight to the callback on the calling
 * thread.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.uc.baseVM.BaseLoginVM;
import cn.uc.gamesdk.account.unified.uc.ng.login.SmsCodeHandler;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

public class SmsCodeRequestProxy implements SmsCodeHandler {
    public static final String SMS_CODE_RESPONSE_KEY = "ngSmsCodeRespnose";

    private final BaseLoginVM hostVM;
    private final SmsCodeHandler realRequest;
    private String phone;
    private String areaCode;
    /**
     * Overwritten by each start call. Any later result goes to the most recent caller only, and
     * nothing is delivered before the first call.
     */
    private SmsCallback callback;

    public SmsCodeRequestProxy(BaseLoginVM hostVM, SmsCodeHandler realRequest) {
        this.hostVM = hostVM;
        this.realRequest = realRequest;
    }

    @Override
    public boolean isUserAgreeLicense() {
        // A null real handler counts as not agreed.
        return realRequest != null && realRequest.isUserAgreeLicense();
    }

    @Override
    public void startRequestSmsCode(String phone, String areaCode, SmsCallback callback) {
        this.phone = phone;
        this.areaCode = areaCode;
        this.callback = callback;
        // The caller's state is recorded before delegating, so a reply that comes straight back
        // from the real handler already finds the callback set.
        realRequest.startRequestSmsCode(phone, areaCode, callback);
    }

    @Override
    public void startVerifySmsCode(String phone, String smsCode, String areaCode, SmsCallback callback) {
        this.phone = phone;
        this.areaCode = areaCode;
        this.callback = callback;
        realRequest.startVerifySmsCode(phone, smsCode, areaCode, callback);
    }

    public void onPropertyChanged(String propertyId, boolean success, final RemoteResponse<JSONObject> remoteResponse) {
        // Only the SMS-code key and the login-response key are handled; other property ids are
        // ignored.
        if (SMS_CODE_RESPONSE_KEY.equals(propertyId)) {
            if (success) {
                UCLog.debug("", "", "登录,获取SMS code成功", BundleApp.getInstance().getPackageSimpleName());
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess();
                    }
                });
            } else {
                UCLog.debug("", "", "登录,获取SMS code失败:" + remoteResponse.mErrorCode + ", "
                        + remoteResponse.mErrMsg, BundleApp.getInstance().getPackageSimpleName());
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(remoteResponse);
                    }
                });
            }
        } else if ("remoteLoginResponse".equals(propertyId)) {
            // Unlike the SMS-code branch, this invokes the callback directly rather than through
            // the UI thread.
            if (callback != null) {
                callback.onSmsResult(success, remoteResponse.mErrMsg);
            }
        }
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSmsResult(true, "success");
        }
    }

    private void notifyFailure(RemoteResponse<JSONObject> remoteResponse) {
        String errMsg = resolveErrorMessage(remoteResponse);

        if (callback != null) {
            callback.onSmsResult(false, errMsg);
        }
    }

    private String resolveErrorMessage(RemoteResponse<JSONObject> remoteResponse) {
        String errMsg;
        // Each branch passes the server message to StringUtil.ensureNotEmpty with a fallback text.
        // Codes 23 and 24 share one fallback, while 99, -5 and every unlisted code share another.
        switch (remoteResponse.mErrorCode) {
        case 23:
        case 24:
            errMsg = StringUtil.ensureNotEmpty(remoteResponse.mErrMsg, "请求短信验证码过于频繁，请稍后再试");
            break;
        case 99:
        case -5:
            errMsg = StringUtil.ensureNotEmpty(remoteResponse.mErrMsg, "网络没有响应，请稍后再试");
            break;
        default:
            errMsg = StringUtil.ensureNotEmpty(remoteResponse.mErrMsg, "网络没有响应，请稍后再试");
            break;
        }
        return errMsg;
    }

    public void notifyVerifySuccess() {
        if (callback != null) {
            // Reports success with an empty message, unlike the "success" text used when a code is
            // sent.
            callback.onSmsResult(true, "");
        }
    }

    public void onErrorCode(int accFlag, String errMsg, JSONObject jVerify) {
        // Only the listed flags forward errMsg as a failure. Any other flag produces no callback.
        switch (accFlag) {
        case 101:
        case 136:
        case 137:
        case 139:
        case 140:
        case 213:
        case 112:
        case 113:
            if (callback != null) {
                callback.onSmsResult(false, errMsg);
            }
            break;
        }
    };
}
