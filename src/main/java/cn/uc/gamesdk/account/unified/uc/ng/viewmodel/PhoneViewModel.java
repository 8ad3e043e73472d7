/*
 * Drives phone-number and SMS-code login. The public start methods feed a lazily created
 * SmsCodeLoginStateMachine, which calls back into sendSmsCode and verifySmsCode. Those forward to
 * the SmsCodeHandler and turn its boolean result into the state machine's success or failure
 * callbacks. A 60-second CountDownTimer reports the remaining seconds to a listener and tells the
 * state machine when it expires, and a successful login cancels it. setLoginView should come
 * before the first request, since the state machine keeps the view it was built with.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import android.os.Bundle;
import android.os.CountDownTimer;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginCallback;
import cn.uc.gamesdk.account.unified.uc.ng.login.SmsCodeHandler;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.sms.SmsCodeLoginStateMachine;
import cn.uc.gamesdk.account.unified.uc.ng.view.sms.SmsCodeLoginView;
import cn.uc.gamesdk.account.unified.uc.ng.view.sms.SmsCodeRequester;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;

public class PhoneViewModel extends BaseLoginViewModel implements SmsCodeRequester {
    private static final String TAG = "NGPhoneViewModel";
    private SmsCodeLoginView loginView;
    private SmsCodeLoginStateMachine stateMachine;
    /**
     * Supplies the license check and the actual SMS requests. When it is null, the license counts
     * as not agreed, and send or verify calls never call back.
     */
    private SmsCodeHandler request;

    @Override
    public LoginFrom getLoginFrom() {
        return LoginFrom.PHONE;
    }
    
    public void setRequest(SmsCodeHandler request) {
        this.request = request;
    }
    
    public void setLoginView(SmsCodeLoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * Built once, on first need. The loginView and callbacks in place at that moment stay for its
     * lifetime.
     */
    private void ensureStateMachine() {
        if (stateMachine == null) {
            stateMachine = new SmsCodeLoginStateMachine(loginView, this, new LoginCallback() {
                @Override
                public void handleBundle(Bundle bundle) {
                    // 登录成功，取消倒计时
                    cancelCountDown();
                }
                
                @Override
                public void handleResult(String loginName, String errorMsg, final int errorCode) {
                    // Every result reported here is shown on the view as a login failure. A
                    // successful login arrives through handleBundle instead.
                    notifyViewRefresh();
                }
                
                @Override
                public void handleMessage(String s) {
                    
                }
            });
            stateMachine.start();
        }
    }

    private void notifyViewRefresh() {
        // Posted so that onLoginFailed runs on the UI thread. It is skipped if no view is set.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginView != null) {
                    loginView.onLoginFailed();
                }
            }
        });
    }

    public void startSmsCodeRequest(String phone, String areaCode) {
        // Without agreement, no state machine is created and no request is sent. Only a toast and
        // a failed get-code stat are recorded.
        if (!isLicenseAgreed2()) {
            AppContextHelper.toast(BundleApp.getInstance().getContext().getString(R.string.ac_label_license_tips));
            LoginStatLogger.logPhoneCodeGetCode(false);
        } else {
            LoginStatLogger.logPhoneCodeGetCode(true);
            ensureStateMachine();
            stateMachine.getSmsCode(phone, areaCode);
        }
    }
    
    public void startSmsVerification(String phone, String smsCode, String areaCode) {
        ensureStateMachine();
        stateMachine.verifySmsCode(phone, smsCode, areaCode);
        
        // Reported right after verification starts, before its result is known.
        LoginStat.reportManualLogin(3, LoginFrom.PHONE.statAccoutType);
    }
    
    private boolean isLicenseAgreed2() {
        return request != null && request.isUserAgreeLicense();
    }
    
    @Override
    public void sendSmsCode(final String phone, final String areaCode, final SmsCodeCallback callback) {
        if (request != null) {
            request.startRequestSmsCode(phone, areaCode, new SmsCodeHandler.SmsCallback() {
                @Override
                public void onSmsResult(boolean succ, String response) {
                    LoginStatistics.onSmsCodeResult(succ);
                    LoginStatLogger.logPhoneCodeSendResult(succ, "", response);
                    
                    if (succ) {
                        callback.onSuccess(Bundle.EMPTY);
                    } else {
                        AppContextHelper.toast(response);
                        callback.onFailure("phone", response, -1, Bundle.EMPTY);
                    }
                }
            });
        }
    }
    
    @Override
    public void verifySmsCode(String phone, String smsCode, String areaCode, final SmsCodeCallback callback) {
        if (request != null) {
            request.startVerifySmsCode(phone, smsCode, areaCode, new SmsCodeHandler.SmsCallback() {
                @Override
                public void onSmsResult(boolean succ, String response) {
                    if (succ) {
                        callback.onSuccess(Bundle.EMPTY);
                    } else {
                        callback.onFailure("phone", response, -1, Bundle.EMPTY);
                    }
                }
            });
        }
    }
    
    private CountDownTimer countDownTimer;
    private static final int COUNTDOWN_MILLIS = 60 * 1000;
    private static final int COUNTDOWN_INTERVAL_MILLIS = 1000;
    
    public void startCountDown(final CountdownListener listener) {
        if (countDownTimer == null) {
            // The timer and its listener are fixed on the first call. Later calls restart the same
            // 60-second timer, which keeps reporting to the first listener.
            countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
                @Override
                public void onTick(long surplusMilliSeconds) {
                    if (listener != null) {
                        // Integer division drops the fraction; for example, 59,500 ms left gives
                        // 59 seconds.
                        long surplusSeconds = surplusMilliSeconds / COUNTDOWN_INTERVAL_MILLIS;
                        listener.onTick(surplusSeconds);
                    }
                }

                @Override
                public void onFinish() {
                    // Builds the state machine here if the countdown started before any request.
                    ensureStateMachine();
                    stateMachine.onCountDownComplete();
                }
            };
        }
        countDownTimer.start();
    }
    
    private void cancelCountDown() {
        // Does nothing when no countdown was ever started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    
    public interface CountdownListener {
        void onTick(long surplusSeconds);
    }
}
