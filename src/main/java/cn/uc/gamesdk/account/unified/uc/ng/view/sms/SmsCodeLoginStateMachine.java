/*
 * Runs an SMS login as a message-driven state machine: the public calls getSmsCode, verifySmsCode
 * and onCountDownComplete only queue messages, and the current state decides what to do with each
 * one. The flow goes from the first-login state to the code-entry state once the SMS is sent, then
 * to the verifying state. On success it returns to the state that asked for the check, which
 * passes on to the success state; that state reports the login info and halts. A failed check or
 * an expired countdown leads to the re-login state. Every screen change is posted to the UI
 * thread, and all states share the view, the requester and the listener.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.sms;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.uc.ng.bean.CountryInfo;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginCallback;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.statemachine.State;
import cn.uc.gamesdk.utils.statemachine.StateMachine;

import java.util.List;

public class SmsCodeLoginStateMachine extends StateMachine {
    
    /**
     * 初始状态
     */
    private FirstLoginState firstLoginState;
    /**
     * 再次登录状态（保留登录界面）
     */
    private ReLoginState reLoginState;
    /**
     * 获取验证码状态
     */
    private GettingSMSCodeState gettingSmsCodeState;
    /**
     * 验证中
     */
    private VerifyingState verifyingState;
    /**
     * 登录成功
     */
    private LoginSuccessState loginSuccessState;
    
    /**
     * Queued by getSmsCode; its data Bundle holds "mobile" and "area_code".
     */
    public static final int MSG_GET_SMS_CODE = 1;
    
    /**
     * Queued by verifySmsCode; its data holds "mobile", "sms_code" and "area_code", and obj
     * carries the state that VerifyingState returns to on success.
     */
    public static final int MSG_VERIFY_SMS_CODE = 2;
    
    /**
     * Sent by the verify callback with the requester's reply Bundle as obj; LoginSuccessState
     * reads its "loginInfo" sub-bundle.
     */
    public static final int MSG_LOGIN_SUCCESS = 3;
    
    /**
     * Carries an Integer error code in obj: the requester's code, or -104 when the mobile number
     * is empty.
     */
    public static final int MSG_VERIFY_FAILED = 4;
    
    /**
     * Sent when sendSmsCode reports success; it moves the first-login or re-login state into
     * GettingSMSCodeState.
     */
    public static final int MSG_SMS_SENT = 5;
    
    /**
     * Sent when sendSmsCode fails; its data holds "accountType", "errorMessage", "errorCode" and
     * "errorData".
     */
    public static final int MSG_LOGIN_ERROR = 6;
    
    /**
     * Queued by onCountDownComplete; while a code is being entered it sends the machine to
     * ReLoginState.
     */
    public static final int MSG_COUNT_DOWN_COMPLETE = 7;
    
    /**
     * Cleared by destory(); read only through getView(), which replaces null with a do-nothing
     * view.
     */
    private SmsCodeLoginView view;
    
    /**
     * Cleared by destory(); read only through getModel(), which replaces null with a requester
     * that does nothing.
     */
    private SmsCodeRequester model;
    
    /**
     * Set to null by destory() and when LoginSuccessState exits, so both notify helpers check it
     * first.
     */
    private LoginCallback loginListener;
    
    public SmsCodeLoginStateMachine(SmsCodeLoginView view,
            SmsCodeRequester model,LoginCallback loginListener) {
        // Registers the five states and starts in FirstLoginState; the name only labels this
        // machine.
        super("sm-sms-login");
        firstLoginState = new FirstLoginState();
        reLoginState = new  ReLoginState();
        gettingSmsCodeState = new GettingSMSCodeState();
        loginSuccessState = new LoginSuccessState();
        verifyingState = new VerifyingState();
        this.view = view;
        this.model = model;
        this.loginListener = loginListener;
        addState(firstLoginState);
        addState(reLoginState);
        addState(gettingSmsCodeState);
        addState(loginSuccessState);
        addState(verifyingState);
        setInitialState(firstLoginState);
        
    }
    
    /**
     * destory() nulls view while UI Runnables may still be queued, so a do-nothing view is built
     * on demand and callers never receive null.
     */
    private SmsCodeLoginView getView(){
        if (view == null) {
            
            view = new SmsCodeLoginView() {
                
                @Override
                public void showVerifyFailed() {
                    
                }
                
                @Override
                public void showReLogin() {
                    
                }
                
                @Override
                public void showVerifying() {
                    
                }
                
                @Override
                public void showSmsCodeSent() {
                    
                }
                
                @Override
                public void showGettingSmsCode() {
                    
                }
                
                @Override
                public void showRequestingSmsCode() {
                    
                }
                
                @Override
                public void showFirstLogin() {
                    
                }
                
                @Override
                public void showLoginSuccess() {
                    
                }
                
                @Override
                public void login(Bundle loginParam, LoginCallback callback) {
                    
                }
                
                @Override
                public void showCountryCodes(List<CountryInfo> countryCodeDTOS) {
                    
                }
                
                @Override
                public void showError(String errMsg, int errCode, Bundle errData) {
                    
                }
                
                @Override
                public void onLoginFailed() {
                    
                }
            };
        }
        return view;
    }
    
    /**
     * After destory() a request reaches an empty requester that never calls back, so no further
     * result messages are sent.
     */
    private SmsCodeRequester getModel(){
        if (model == null) {
            model = new SmsCodeRequester() {
               
                @Override
                public void verifySmsCode(String mobile, String smsCode, String areaCode, SmsCodeCallback callback) {
                    
                }
                
                @Override
                public void sendSmsCode(String mobile, String areaCode, SmsCodeCallback callback) {
                    
                }
            };
        }
        return model;
    }
    
    /**
     * Only queues the request; just the first-login and re-login states call requestSmsCode, and
     * the other states leave it unhandled.
     */
    public void getSmsCode(String mobile,String areaCode) {
        Message message = obtainMessage(MSG_GET_SMS_CODE);
        Bundle data = new Bundle();
        data.putString("mobile", mobile);
        data.putString("area_code", areaCode);
        message.setData(data);
        sendMessage(message);
    }
    
    public void verifySmsCode(String mobile,String smsCode,String areaCode){
        Bundle data = new Bundle();
        data.putString("mobile", mobile);
        data.putString("sms_code", smsCode);
        data.putString("area_code", areaCode);
        Message msg = obtainMessage(MSG_VERIFY_SMS_CODE);
        msg.setData(data);
        // Stores the sending state, but ReLoginState and GettingSMSCodeState replace it with
        // themselves before deferring to VerifyingState, which keeps it as previousState.
        msg.obj = getCurrentState();
        sendMessage(msg);
    }
    
    /**
     * Only GettingSMSCodeState reacts to this, by moving to ReLoginState; ReLoginState consumes it
     * with no effect.
     */
    public void onCountDownComplete(){
        sendMessage(MSG_COUNT_DOWN_COMPLETE);
    }
    
    /**
     * Stops the machine and drops the view, model and listener; UI posts that are already queued
     * fall back to the do-nothing view.
     */
    public void destory(){
        transitionToHaltingState();
        view = null;
        model = null;
        loginListener = null;
    }
   
    /**
     * Reads the number and area code, asks the requester to send a code, and turns the
     * asynchronous reply into MSG_SMS_SENT or MSG_LOGIN_ERROR for whichever state is current.
     */
    private void requestSmsCode(Bundle getSmsCodeData){
        String mobile = null;
        if(getSmsCodeData != null){
           mobile = getSmsCodeData.getString("mobile");
        }
        // This is only a default: getString overwrites it and returns null when the key is absent,
        // so the check below restores it.
        String areaCode = "86";
        if(getSmsCodeData != null){
           areaCode = getSmsCodeData.getString("area_code");
        }
        boolean isPhoneNumValid = !TextUtils.isEmpty(mobile);
        // An empty or missing number ends the request silently, with no UI change, no message and
        // no callback.
        if (!isPhoneNumValid) {
            return;
        }
        // Example: a missing or empty area_code gives "86", while "852" is kept as it is.
        if(TextUtils.isEmpty(areaCode)){
            areaCode = "86";
        }
        // The requesting indicator is posted before the send call, so the view updates on the UI
        // thread.
        UIHandler.post(new Runnable() {
            
            @Override
            public void run() {
                getView().showRequestingSmsCode();
                
            }
        });
        getModel().sendSmsCode(mobile, areaCode, new SmsCodeRequester.SmsCodeCallback() {
            
            @Override
            public void onSuccess(Bundle data) {
                // The reply Bundle is not used; only the state change matters.
                sendMessage(MSG_SMS_SENT);
            }
            
            @Override
            public void onFailure(String loginType, String errMsg, int errCode, Bundle errData) {
                // The error details travel in the message data, so the receiving state can show
                // them.
                Message msg = obtainMessage(MSG_LOGIN_ERROR);
                Bundle data = new Bundle();
                data.putString("accountType", loginType);
                data.putString("errorMessage", errMsg);
                data.putInt("errorCode", errCode);
                data.putBundle("errorData", errData);
                msg.setData(data);
                sendMessage(msg);
                // A send failure is reported to the listener as well as shown on screen.
                notifyLoginFailure(loginType, errMsg, errCode);
            }
        });
        
    }
    
    /**
     * Does nothing once the listener has been cleared.
     */
    private void notifyLoginFailure(String accountType,String errMsg,int errCode){
        if(loginListener != null){
            loginListener.handleResult(accountType, errMsg, errCode);
        }
    }
    
    /**
     * Does nothing once the listener has been cleared.
     */
    private void notifyLoginSuccess(Bundle loginInfo){
        if(loginListener != null){
            loginListener.handleBundle(loginInfo);
        }
    }
    
    /**
     * The initial screen; it reacts only to a code request, a send error or a sent code, and
     * always returns false.
     */
    public class FirstLoginState extends State {

        @Override
        public void enter() {
            UIHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    getView().showFirstLogin();
                }
            });
        }

        @Override
        public void exit() {
            
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
            case MSG_GET_SMS_CODE:
                // 请求短信验证码（自身状态切换）
                Bundle getSmsCodeData = msg.getData();
                requestSmsCode(getSmsCodeData);
                break;
            case MSG_LOGIN_ERROR:
                // 登录错误
                Bundle failData = msg.getData();
                final String errMsg = failData.getString("errorMessage");
                // -9999 is used only if the key is missing, but requestSmsCode always sets it.
                final int errCode = failData.getInt("errorCode", -9999);
                final Bundle errData = failData.getBundle("errorData");
                UIHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        getView().showError(errMsg,errCode,errData);
                    }
                });
                break;
            case MSG_SMS_SENT:
                // 已发送短信验证码（切换到 gettingSmsCodeState）
                deferMessage(msg);
                transitionTo(gettingSmsCodeState);
                break;
            default:
                break;
            }
            return false;
        }
    }
    
    /**
     * Reached after a failed check or an expired countdown; unlike the first-login state, it also
     * accepts a code check and a success message.
     */
    public class ReLoginState extends State {

        @Override
        public void enter() {
            UIHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    getView().showReLogin();
                }
            });
        }

        @Override
        public void exit() {
            
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
            case MSG_GET_SMS_CODE:
                // 请求短信验证码（自身状态切换）
                Bundle getSmsCodeData = msg.getData();
                requestSmsCode(getSmsCodeData);
                return true;
            case MSG_LOGIN_ERROR:
                Bundle failData = msg.getData();
                final String errMsg = failData.getString("errorMessage");
                final int errCode = failData.getInt("errorCode", -9999);
                final Bundle errData = failData.getBundle("errorData");
                UIHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        getView().showError(errMsg,errCode,errData);
                    }
                });
                return true;
            case MSG_SMS_SENT:
                // 已发送短信验证码（切换状态）
                deferMessage(msg);
                transitionTo(gettingSmsCodeState);
                return true;
            // Consumed so that a late countdown has no effect here.
            case MSG_COUNT_DOWN_COMPLETE:
                return true;
            case MSG_VERIFY_SMS_CODE:
                // Marks this state as the one VerifyingState returns to; on success the deferred
                // MSG_LOGIN_SUCCESS comes back here and moves on to loginSuccessState.
                msg.obj = reLoginState;
                //切换到正在验证验证码状态
                deferMessage(msg);
                transitionTo(verifyingState);
                break;
            case MSG_LOGIN_SUCCESS:
                //切换到登录成功状态
                deferMessage(msg);
                transitionTo(loginSuccessState);
                return true;
            case MSG_VERIFY_FAILED:
                int arg1 = msg.arg1;
                UIHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        getView().showVerifyFailed();
                    }
                });
            default:
                break;
            }
            return false;
        }
    }
    
    /**
     * Active while the user enters the code and the countdown runs.
     */
    public class GettingSMSCodeState extends State {

        @Override
        public void enter() {
            UIHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    getView().showGettingSmsCode();
                }
            });
        }

        @Override
        public void exit() {
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
                case MSG_VERIFY_FAILED:
                    // 验证失败
                    Integer errCode = null;
                    // Reads the code sent with MSG_VERIFY_FAILED, for example -104 for an empty
                    // number; the view call does not take the code.
                    if(msg.obj != null && msg.obj instanceof Integer){
                        errCode = (Integer) msg.obj;
                    }
                    UIHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            getView().showVerifyFailed();
                        }
                    });
                    break;
                case MSG_VERIFY_SMS_CODE:
                    // 请求验证短信验证码
                    msg.obj = gettingSmsCodeState;
                    deferMessage(msg);
                    transitionTo(verifyingState);
                    break;
                case MSG_COUNT_DOWN_COMPLETE:
                    //切换到登录状态
                    deferMessage(msg);
                    transitionTo(reLoginState);
                    return true;
    
                case MSG_SMS_SENT:
                    // 已发送短信验证码（提示用户是否已发送）
                    UIHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            getView().showSmsCodeSent();;
                        }
                    });
                    return true;
                case MSG_LOGIN_SUCCESS:
                    // 已登录（进入 loginSuccessState）
                    deferMessage(msg);
                    transitionTo(loginSuccessState);
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Waits for the requester's verdict and passes each result on by deferring it to the next
     * state.
     */
    public class VerifyingState extends State {

        /** 调用验证状态的 State */
        private State previousState;

        @Override
        public void enter() {
            UIHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    getView().showVerifying();
                }
            });
        }

        @Override
        public void exit() {
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean handled = false;
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    // 登陆成功，延迟 MSG_LOGIN_SUCCESS，状态切换到调用者，等待交互操作
                    deferMessage(msg);
                    // Returns to the state that asked for the check; that state's
                    // MSG_LOGIN_SUCCESS case then moves to loginSuccessState.
                    transitionTo(previousState);
                    handled = true;
                    break;

                case MSG_VERIFY_FAILED:
                    // 登陆失败，延迟 MSG_VERIFY_FAILED，状态切换到 reLoginState
                    deferMessage(msg);
                    // A failure goes to reLoginState whichever state made the call, and the
                    // deferred message shows the failure there.
                    transitionTo(reLoginState);
                    handled = true;
                    break;

                case MSG_VERIFY_SMS_CODE:
                    // 拿到调用者
                    previousState = (State) msg.obj;
                    // 发送验证短信验证码的请求
                    Bundle msgData = msg.getData();
                    String mobile = null;
                    if(msgData != null){
                        mobile = msgData.getString("mobile");
                    }
                    // Trace: an empty mobile sends MSG_VERIFY_FAILED with -104, this state defers
                    // it to reLoginState, and that state shows the failure; the requester is never
                    // called.
                    if(TextUtils.isEmpty(mobile)){
                        sendMessage(MSG_VERIFY_FAILED,Integer.valueOf(-104));
                    }else{
                        String smsCode = msgData.getString("sms_code");
                        String areaCode = msgData.getString("area_code");
                        getModel().verifySmsCode(mobile, smsCode, areaCode, new SmsCodeRequester.SmsCodeCallback() {
                            
                            @Override
                            public void onSuccess(Bundle data) {
                                // The whole reply becomes msg.obj; LoginSuccessState later takes
                                // its "loginInfo" bundle from it.
                                sendMessage(MSG_LOGIN_SUCCESS,data);
                            }
                            
                            @Override
                            public void onFailure(String loginType, String errMsg, int errCode, Bundle errData) {
                                sendMessage(MSG_VERIFY_FAILED,Integer.valueOf(errCode));
                                // Unlike the empty-number case, a requester failure is also
                                // reported to the listener.
                                notifyLoginFailure(loginType, errMsg, errCode);
                            }
                        });
                    }
                    handled = true;
                    break;
            }
            return handled;
        }
    }

    /**
     * The final state; it reports the result once and then halts the machine.
     */
    public class LoginSuccessState extends State {

        @Override
        public void enter() {
            UIHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    getView().showLoginSuccess();
                }
            });
        }

        @Override
        public void exit() {
            // Clearing the listener here means no result reaches it after this state is left.
            loginListener = null;
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                // 登录成功（清除状态机）
                if(msg.obj instanceof Bundle){
                    Bundle data = (Bundle) msg.obj;
                    notifyLoginSuccess(data.getBundle("loginInfo"));
                }
                // Ends the flow after the notification above; exit() then clears loginListener.
                transitionToHaltingState();
                break;
            default:
                break;
            }
            return false;
        }
    }
    
}
