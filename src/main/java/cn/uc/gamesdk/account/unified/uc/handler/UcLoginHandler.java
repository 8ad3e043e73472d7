/*
 * Ends the login chain by reading all context from an attached LoginSession rather than from
 * earlier handlers. On success it copies the server's login response into shared singletons. These
 * include login state, game data, the account model, persisted flags, cookies and the account
 * repository. On error it first lets the account chooser take over. Otherwise it disables auto
 * login and may show a toast for the error code. setResContext must be called before any getter or
 * pass method, because every context getter dereferences the session.
 */
package cn.uc.gamesdk.account.unified.uc.handler;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.behavior.BehaviorLogger;
import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.login.LoginConfig;
import cn.uc.gamesdk.account.unified.login.LoginState;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.LoginRecord;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.model.AccountModel;
import cn.uc.gamesdk.account.unified.model.AccountStore;
import cn.uc.gamesdk.account.unified.uc.chooseaid.AidChooser;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AidItem;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountRepository;
import cn.uc.gamesdk.account.unified.uc.stat.AccountStat;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.constants.BehaviorType;
import cn.uc.gamesdk.lib.cookie.SyncCookies;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.SdkServerUrl;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UcLoginHandler extends BaseLoginHandler {

    /**
     * When true, passError shows no toast for any error code; set through setDisabled.
     */
    private boolean disabled;

    /**
     * Source of every context getter below; it stays null until setResContext is called, so a
     * getter called earlier throws NullPointerException.
     */
    private LoginSession resContext;


    public UcLoginHandler(ChainHandler prevHandler) {
        super(prevHandler);
    }

    public void setDisabled(boolean disable){
        this.disabled = disable;
    }

    public void setResContext(LoginSession resContext) {
        Check.d(resContext != null);
        this.resContext = resContext;
    }

    @Override
    public INavigator getNavigator() {
        // Unlike the base class, the answer comes from the session, not from the previous handler.
        return resContext.getNavigator();
    }

    @Override
    public LoginRecord getLastRecord() {
        return resContext.getLastRecord();
    }

    @Override
    public boolean isTrial() {
        return resContext.isTrial();
    }

    @Override
    public long getElapsedTime() {
        return resContext.getElapsedTime();
    }

    @Override
    public int getAccountType() {
        return resContext.getAccountType();
    }

    @Override
    public JSONObject getResponseJson() {
        return resContext.getResponseJson();
    }

    @Override
    public CaptchaPurpose getCaptchaPurpose() {
        return resContext.getCaptchaPurpose();
    }

    @Override
    public BaseLoginParams getLoginParams() {
        return resContext.getLoginParams();
    }

    @Override
    public Params getParams() {
        return resContext.getParams();
    }

    @Override
    public boolean passSuccess(){
        // If the base chain already reports true, none of the success bookkeeping below runs.
        if(super.passSuccess()){
            return true;
        }

        AccountStat.logLoginResponse();
        final BaseLoginParams loginParams = getLoginParams();
        UCLog.debug("gamecenter", "", "公共登录响应流程Login Response,"+loginParams.toString());
        //登录成功恢复公共的登录
        LoginConfig.getInstance().setAutoLoginDisabled(false);

        // The last login is recorded before the response is checked, so it is stored even if the
        // null check below throws.
        final int accountType = getAccountType();
        LoginState.getInstance().setLastLogin(accountType, resolveAccount());
        //全局缓存

        final org.json.JSONObject responseJson = getResponseJson();
        Check.d(responseJson != null);
        // The response is required from here on; without it a RuntimeException ends the method and
        // none of the account state below is written.
        if (null == responseJson)
            throw (new RuntimeException(
                    "responseJson must not be null!"));
        final String nickName = responseJson.optString("nickName");
        // A missing localId is stored as 0.
        long localId = responseJson.optLong("localId", 0);
        final String gameName = responseJson.optString("gameName");
        final boolean isSharedPsw = responseJson.optBoolean(
                "isSharedPassword", false);
        applyYyHosts(responseJson);
        GameData.instance().setGameName(gameName);
        PersistedObjs.getInstance().putBoolean("accout_is_shared_psw", isSharedPsw);
        AccountModel.getInstance().setLocalId(localId);
        // A missing sid is stored as null rather than an empty string.
        AccountModel.getInstance().setSid(responseJson.optString("sid", null));

        // The service ticket is resolved in three steps: the response value, then the ticket
        // carried by a UCLogin.LoginParam, then the account name found for the account id. For
        // example, an empty response ticket with UCLogin params takes the params' ticket.
        String respST = responseJson.optString("serviceTicket");
        AidItem aidInfoBean = null;
        // getJSONObject throws when accountInfo is missing or not an object; the exception is
        // caught, aidInfoBean stays null, and the account id, alias and remark are not updated.
        try {
            aidInfoBean = AidItem.fromJson(responseJson.getJSONObject("accountInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(StringUtil.isEmpty(respST)){
            UCLog.info("Laden-st-last record", "服务器没有返回，可能st没有过期，从login param里面拿st");
            if(loginParams instanceof UCLogin.LoginParam){
                respST = ((UCLogin.LoginParam) loginParams).getServiceTicket();
            }else{
                UCLog.warn("Laden-st-last record", "服务器没有返回，也没能从login param里面读到st！！！");
            }
        }
        if(StringUtil.isEmpty(respST) && aidInfoBean!=null){
            UCLog.info("Laden-st-response", "登录响应中没有st，应该是st登录且未过期");
            // The name looked up for the account id becomes the ticket value, and it may be null
            // if the repository has no such account.
            respST = findAccountName(aidInfoBean.accountId);
        }
        // The stored ticket is only replaced when a non-empty value was found; otherwise the
        // previous one is kept.
        if(!StringUtil.isEmpty(respST)){
            AccountModel.getInstance().setServiceTicket(respST);
        }else{
            UCLog.warn("Laden-st-last record", "居然取不到st，游戏只能玩sid的有效时间了！！！");
        }

        if(aidInfoBean != null) {
            AccountModel.getInstance().setAccountAlias(aidInfoBean.accountAlias);
            AccountModel.getInstance().setAccountId(aidInfoBean.accountId);
            AccountModel.getInstance().setAccountRemark(aidInfoBean.accountRemark);
            // 保存登录账号备注
            AccountStore.saveAccount(aidInfoBean.accountId, aidInfoBean.accountRemark);
        }else{
            UCLog.error("Laden-st-last record", "服务器没有返回 aidInfoBean");
        }

        // The login name always comes from the request parameters, not from the response.
        AccountModel.getInstance().setAccount(loginParams.getAccount());
        AccountModel.getInstance().setLoggedIn(true);
        AccountModel.getInstance().setTrial(false);
        AccountModel.getInstance().setNickName(nickName);
        AccountModel.getInstance().setMobile(responseJson.optString("mobile"));

        /**
         * remark 是否是新用户
         */
        final boolean isNewAccount = responseJson.optInt("isNewAccount", 0)==1;//缺省值0!=1,即是false
        // Only an isNewAccount of exactly 1 marks a new user; a missing field reads as 0, which
        // gives false.
        User.markAsNewUser(isNewAccount);

        BehaviorLogger.log(BehaviorType.c_login_success);
        /**
         * 获取cp是否添加了 ua 测试游戏
         */
        boolean isAlphaTest = responseJson.optInt("isAlpha", 0) == 1;
        // The service counts as open unless an openTestGame object is present. optString returns
        // an empty string for a missing status, so an openTestGame without status counts as not
        // opened; only status "A" keeps it open. When it is not opened, the message is stored for
        // display.
        boolean serviceOpened = true;
        JSONObject jsonOpenTest = responseJson.optJSONObject("openTestGame");
        if (null != jsonOpenTest) {
            String status = jsonOpenTest.optString("status");
            if (null != status) {
                serviceOpened = "A".equals(status);
            }
            if (!serviceOpened) {
                String msg = jsonOpenTest.optString("message");
                GameData.instance().setGameServiceNonOpenMsg(msg);
            }
        }
        GameData.instance().setGameAlphaTest(isAlphaTest);
        GameData.instance().setGameServiceOpened(serviceOpened);
        //添加登录成功的逻辑, cookie同步和记录上一次登录的方式
        SyncCookies.cacheAndSyncByResponse(responseJson);

        // The repository save comes after the account model is filled, and uses the account and
        // login source from the request parameters.
        AccountRepository.getInstance().saveLogin(loginParams.getAccount(), loginParams.getLoginFrom(), responseJson);

        // False is returned once the success state has been written.
        return false;
    }

    /**
     * Host data is applied only when both the ex object and its yyhost array exist; otherwise the
     * server URLs are left unchanged.
     */
    private void applyYyHosts(JSONObject responseJson) {
        if (null != responseJson) {
            JSONObject ex = responseJson.optJSONObject("ex");
            if (null != ex) {
                JSONArray yyHosts = ex.optJSONArray("yyhost");
                if (null != yyHosts) {
                    SdkServerUrl.parseYYHost(yyHosts);
                }
            }
        }
    }

    @Override
    public boolean passError(final int code, final String msg){

        if(super.passError(code, msg)){
            return true;
        }
        // When the account chooser takes over for this error, no toast is shown and the auto login
        // flag is left unchanged.
        if (tryChooseAid(code, msg)) {
            return true;
        }
        int afterTreatment = code;

        final boolean ignoreToast = this.disabled;
        final Params params = getParams();

        // Every error that reaches the switch turns auto login off, whatever its code.
        LoginConfig.getInstance().setAutoLoginDisabled(true);
        // Only code 12 leaves afterTreatment nonzero, so it alone returns true; every other code
        // sets it to 0. For example, code 101 shows a toast and returns false, while code 12 shows
        // a toast and returns true.
        switch (code) {
            case -11:// uc改造_你已放弃自动登录，请重新登录
                UCLog.debug("Account", "", "放弃自动登录,准备进入手动登录.");
                afterTreatment = 0;
                break;

            case 133:
                Check.d(false);
                afterTreatment = 0;
                break;

            case 177:
                if (!ignoreToast) {
                    final String msg4code177 = StringUtil.ensureNotEmpty(msg, "禁止操作");
                    // A tip stored in the params under key 5113 takes precedence over the server
                    // message or the default text.
                    final String tip = (String) Params.get(params, 5113, msg4code177);
                    AppContextHelper.toast(tip);
                }
                afterTreatment = 0;
                break;

            case 101:
            case 102:
                if (!ignoreToast) {
                    final String tip = StringUtil
                            .ensureNotEmpty(msg, "账号或密码错误，请重新输入");
                    AppContextHelper.toast(tip);
                }
                afterTreatment = 0;
                break;

            case 10://登录参数错误
                if (!ignoreToast) {
                    final String tip = StringUtil
                            .ensureNotEmpty(msg, "请求参数错误");
                    AppContextHelper.toast(tip);
                }
                afterTreatment = 0;
                break;
            case 12://图片验证码输入错误
                if(!ignoreToast) {
                    final String tip = StringUtil
                            .ensureNotEmpty(msg, "验证码输入错误，请重新输入");
                    AppContextHelper.toast(tip);
                }
                // afterTreatment keeps the value 12 here, so the method reports true for a wrong
                // captcha.
                break;
            case 134://密码验证失败
                if(!ignoreToast) {
                    final String tip = StringUtil
                            .ensureNotEmpty(msg, "验证失败，请重新输入密码！");
                    AppContextHelper.toast(tip);
                }
                afterTreatment = 0;
                break;
            default:
                if (!ignoreToast) {
                    final String tip = StringUtil.ensureNotEmpty(msg, "请求失败！");
                    AppContextHelper.toast(tip);
                }
                afterTreatment = 0;
                break;
        }
        return afterTreatment != 0;
    }

    /**
     * 尝试选帐号
     */
    private boolean tryChooseAid(int code, String msg) {

        // The chooser receives the error code under key 5017 and the raw response under key 5114,
        // together with the navigator and login parameters.
        final JSONObject resData = getResponseJson();
        Params param = Params.obtain();
        param.put(5017, code);
        param.put(5114, resData);
        boolean chooseAid = AidChooser.choose(param, getNavigator(), getLoginParams());
        return chooseAid;
    }

    /**
     * The account comes from the login parameters first; only when that is empty is the response
     * accountId used. optString gives an empty string when accountId is missing.
     */
    private String resolveAccount(){
        final BaseLoginParams loginParams = getLoginParams();
        final org.json.JSONObject responsData = getResponseJson();

        String account = null;
        if (loginParams != null) {
            account = loginParams.getAccount();
        }

        if (TextUtils.isEmpty(account) && responsData != null) {
            account = responsData.optString("accountId");
        }
        Check.d(StringUtil.isNotEmpty(account));

        return account;
    }
}
