/*
 * Shared login-response step in a chain of AuthHandler objects; both handlers first call the base
 * method and return true at once when it does. On success it saves the account and copies the
 * response JSON into UserSession, GameData, PersistedObjs, cookies and login history. It then
 * sends a "floater_enable" message and returns false, leaving the chain running. On failure it
 * first tries an account-selection list. Otherwise it forces the login screen and toasts the error
 * unless toastDisabled, returning true only for code 12 or an opened list. Every ResponseInfo
 * getter reads responseData, so setResponseData must come before any handling.
 */
package cn.uc.gamesdk.account.unified.uc.response;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.account.unified.model.UserSimpleCache;
import cn.uc.gamesdk.account.unified.uc.chooseaid.ChooseAidLauncher;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.config.AccountFeatureConfig;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.stat.AccountDeletedTableStat;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStats;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.config.SystemConfig;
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

/**
 * 通用的登录响应处理
 *
 */
public class CommonResponseHandler extends DelegatingHandler {

    private static final String TAG = "CommonResponseHandler";
    /**
     * When true, failures still force the login screen but show no toast.
     */
    private boolean toastDisabled;
    /**
     * Read by every getter override below without a null check, so it must be set first.
     */
    private LoginResponseContext responseData;

    public CommonResponseHandler(AuthHandler prevHandler) {
        super(prevHandler);
    }

    public void setToastDisabled(boolean disable) {
        toastDisabled = disable;
    }

    public void setResponseData(LoginResponseContext c) {
        Check.d(c != null);
        responseData = c;
    }

    /**
     * These overrides read responseData instead of the base class's responseContext. The base
     * fallbacks therefore do not apply here, including null values, -1, CaptchaPurpose.login and
     * cloud-game auto-login.
     */
    @Override
    public INavigator getNavigator() {
        return responseData.getNavigator();
    }

    @Override
    public AccountRecord getLoginModel() {
        return responseData.getLoginModel();
    }

    @Override
    public boolean isAutoLogin() {
        return responseData.isAutoLogin();
    }

    @Override
    public long getTimeout() {
        return responseData.getTimeout();
    }

    @Override
    public int getResultCode() {
        return responseData.getResultCode();
    }

    @Override
    public JSONObject getResponseJson() {
        return responseData.getResponseJson();
    }

    @Override
    public CaptchaPurpose getCaptchaPurpose() {
        return responseData.getCaptchaPurpose();
    }

    @Override
    public BaseLoginParams getLoginParams() {
        return responseData.getLoginParams();
    }

    @Override
    public Params getParams() {
        return responseData.getParams();
    }

    /**
     * 登录成功
     */
    @Override
    public boolean handleSuccess() {
        // A true from the base ends success handling before any state is touched.
        if (super.handleSuccess()) {
            return true;
        }

        LoginStats.track("");
        
        //清空被删除账号的统计的缓存
        AccountDeletedTableStat.clearCache();

        BaseLoginParams req = getLoginParams();
        UCLog.debug("gamecenter", "", "公共登录响应流程Login Response," + req.toString());
        NGAccountChain.builder().type(NGAccountChain.CT.LADEN_NET)
                .action(NGAccountChain.AC.RESPONSE).event("response_success_common_handle")
                .desc("登录请求成功，公共响应处理").commit();
        // Cleared on every success; it is set back to true below when loginType is LOGIN_CODE.
        LoginSettings.getInstance().setForceShowLogin(false);

        // 记录账号
        LoginRecordManager.getInstance().saveAccount(getResultCode(), resolveAccount());

        // saveAccount above has already run when a null response reaches this check and throws.
        JSONObject responseJson = getResponseJson();
        Check.d(responseJson != null);
        if(responseJson == null){
            throw  new RuntimeException("responseJson must not be null!");
        }

        // 常用字段
        String nickName = responseJson.optString("nickName");
        // Missing fields fall back to their defaults: localId 0, empty names, a non-shared
        // password.
        long localId = responseJson.optLong("localId", 0L);
        String gameName = responseJson.optString("gameName");
        boolean isSharedPasswordAccount = responseJson.optBoolean("isSharedPassword", false);

        applyYYHost(responseJson);

        // 游戏名称
        GameData.instance().setGameName(gameName);
        // 是否共享密码
        PersistedObjs.getInstance().putBoolean("accout_is_shared_psw", isSharedPasswordAccount);

        // optString with a null default passes null to updateSid when "sid" is absent.
        UserSession.getInstance().setLocalId(localId);
        UserSession.getInstance().updateSid(responseJson.optString("sid", null));
        // Compared below with LoginMode ordinals, so the server value is read as an ordinal
        // position.
        int loginType = responseJson.optInt("loginType", LoginMode.UNKNOW.ordinal());

        // The service ticket is tried from three sources in turn. The first is the response; the
        // second is a UCLogin.LoginParam request; the third is account history, looked up by the
        // accountInfo's accountId. The first non-empty value wins.
        String st = responseJson.optString("serviceTicket");

        AccountInfo aidInfoBean = null;
        // A missing "accountInfo" throws JSONException and leaves aidInfoBean null. Both the
        // history lookup and the alias, id and remark updates then drop out.
        try {
            aidInfoBean = AccountInfo.fromJson(responseJson.getJSONObject("accountInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (StringUtil.isEmpty(st)) {
            UCLog.info("Laden-st-last record",
                    "服务器没有返回，可能st没有过期，从login param里面拿st");
            if (req instanceof UCLogin.LoginParam) {
                st = ((UCLogin.LoginParam) req)
                        .getServiceTicket();
            } else {
                UCLog.warn("Laden-st-last record", "服务器没有返回，也没能从login param里面读到st！！！");
            }
        }

        // 如果上述工作失败，依旧无法获取的话，就从缓存要
        if (StringUtil.isEmpty(st) && aidInfoBean != null) {
            UCLog.info("Laden-st-response", "");
            st = getAccountToken(aidInfoBean.accountId);
        }

        // With no ticket from any source, the ticket already in UserSession is left unchanged.
        if (!StringUtil.isEmpty(st)) {
            UserSession.getInstance().setServiceTicket(st);
        } else {
           //所有的数据源都失效，留下日志
            UCLog.warn("Laden-st-last record", "");
        }

        if (aidInfoBean != null) {
            UserSession.getInstance().setAliasId(aidInfoBean.accountAlias);
            UserSession.getInstance().setAccountId(aidInfoBean.accountId);
            UserSession.getInstance().setAccountRemark(aidInfoBean.accountRemark);
            UserSimpleCache.saveAccountRemark(aidInfoBean.accountId, aidInfoBean.accountRemark);
        } else {
            UCLog.error("Laden-st-last record", "服务器没有返回 aidInfoBean");
        }
        
        UserSession.getInstance().setUcAccount(req.getAccount());

        // 登录状态
        UserSession.getInstance().setHasLogined(true);

        // 是否游客
        UserSession.getInstance().setGuest(false);

        // 昵称
        UserSession.getInstance().setNickName(nickName);

        // 电话
        UserSession.getInstance().setPhone(responseJson.optString("mobile"));

        // 是否刚创建原始账号
        boolean isNewAccount = (responseJson.optInt("isNewAccount", 0) == 1) ? true : false;
        // Only an integer 1 counts as new; a missing field or any other number means false.
        User.markAsNewUser(isNewAccount);

        // 是否为 Alpha 测试
        boolean isAlphaTest = (responseJson.optInt("isAlpha", 0) == 1) ? true : false;

        // 是否开服
        boolean isOpened = true;
        String message;
        // Without "openTestGame" the game counts as open. With it, only status "A" counts as open;
        // optString gives an empty string for a missing status, so that counts as closed. Example:
        // {"status":"B","message":"m"} stores "m" and marks the service closed.
        JSONObject openTestGame = responseJson.optJSONObject("openTestGame");
        if (null != openTestGame) {
            String status = openTestGame.optString("status");
            if(status!=null) {
                isOpened = "A".equals(status);
            }
            if (!isOpened) {
                message = openTestGame.optString("message");
                GameData.instance().setGameServiceNonOpenMsg(message);
            }
        }

        GameData.instance().setGameAlphaTest(isAlphaTest);
        GameData.instance().setGameServiceOpened(isOpened);

        SyncCookies.cacheAndSyncByResponse(responseJson);

        // Stays true unless this is a login-code login and
        // AccountFeatureConfig.hideFloatBtnWithLoginCode is set. The value is broadcast below as
        // "floatEnable".
        boolean canfloat = true;
        // Login-code logins force the login screen next time and are not written to
        // AccountHistoryModel. Every other type saves a history record with its login source.
        if (loginType == LoginMode.LOGIN_CODE.ordinal()) {
            LoginSettings.getInstance().setForceShowLogin(true);
            //是否在悬浮球上隐藏功能
            boolean hideFloatBtnWithLoginCode = SystemConfig.instance().get(AccountFeatureConfig.class).hideFloatBtnWithLoginCode;
            if (hideFloatBtnWithLoginCode) {
                UCLog.debug("CommonResponseHandler", "hideFloatBtnWithLoginCode: " + hideFloatBtnWithLoginCode);
                canfloat = false;//使用登录码登陆后就不显示悬浮球
            }
        } else {
            AccountHistoryModel.getInstance().saveLoginRecord(resolveAccount(), req.getLoginFrom(), responseJson);
        }
        
        Bundle values = new Bundle();
        values.putBoolean("floatEnable", canfloat);
        FrameworkFacade.sendMessage("floater_enable", values);
        return false;
    }

    /**
     * 解析并存储 yyHost 信息
     * @param responseJson
     */
    private void applyYYHost(JSONObject responseJson) {
        if (responseJson != null) {
            JSONObject exData = responseJson.optJSONObject("ex");

            if (exData != null) {
                JSONArray yyHosts = exData.optJSONArray("yyhost");

                if (yyHosts != null) {
                    SdkServerUrl.parseYYHost(yyHosts);
                }
            }
        }
    }

    @Override
    public boolean handleFailure(int errorCode, String errorMessage) {
        if (super.handleFailure(errorCode, errorMessage)) {
            return true;
        }

        NGAccountChain.builder().type(NGAccountChain.CT.LADEN_NET)
                .action(NGAccountChain.AC.RESPONSE).event("response_fail_common_handle")
                .desc("").commit();

        // An opened account list ends handling here, with no toast and no change to the force-show
        // flag.
        boolean isAccountList = tryChooseAid(errorCode, errorMessage);

        if (isAccountList) {
            return true;
        }

        Params params = getParams();
        // 处理登录失败信息
        LoginSettings.getInstance().setForceShowLogin(true);
        // -11 only logs and 133 shows nothing. 12 toasts and then returns true. 177 toasts the
        // Params value under key 5113, falling back to the error message. Every other code toasts
        // the error message, and all codes except 12 return false.
        switch (errorCode) {
            case -11:
                UCLog.debug("Account", "", "放弃自动登录,准备进入手动登录.");
                break;
            case 10:
                if (!toastDisabled) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(errorMessage, ""));
                }
                break;
            case 12:
                if (!toastDisabled) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(errorMessage, ""));
                }

                return true;// stop chain
            case 101:
            case 102:
                if (!toastDisabled) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(errorMessage, ""));
                }
                break;
            case 133:
                Check.d(false);
                break;
            case 134:
                if (!toastDisabled) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(errorMessage, ""));
                }
                break;
            case 177:
                if (!toastDisabled) {
                    AppContextHelper.toast((String) Params.get(params, 5113,
                            StringUtil.ensureNotEmpty(errorMessage, "")));
                }
                break;
            default:
                if (!toastDisabled) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(errorMessage, ""));
                }
                break;
        }

        return false;
    }

    /**
     * Packs the error code under key 5017 and the response JSON under 5114 into fresh Params.
     * ChooseAidLauncher, given the navigator and login params, decides whether a list opens.
     */
    private boolean tryChooseAid(int errorCode, String errorMessage) {
        JSONObject json = getResponseJson();
        Params args = Params.obtain();
        args.put(5017, errorCode);
        args.put(5114, json);
        boolean ret = ChooseAidLauncher.tryOpenAidList(args, getNavigator(), getLoginParams());
        return ret;
    }

    /**
     * Prefers the account from the login request and falls back to the response's "accountId". It
     * returns null only when neither source is present.
     */
    private String resolveAccount() {
        BaseLoginParams request = getLoginParams();
        JSONObject responsData = getResponseJson();

        String ret = null;
        if (request != null) {
            ret = request.getAccount();
        }
        if (TextUtils.isEmpty(ret) && responsData != null) {
            ret = responsData.optString("accountId");
        }
        Check.d(StringUtil.isNotEmpty(ret));
        return ret;
    }

}
