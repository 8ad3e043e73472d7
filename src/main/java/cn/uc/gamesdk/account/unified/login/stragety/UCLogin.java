/*
 * Account login parameters for many sources. Each factory sets one source flag and the fields that
 * source needs. toJsonObject checks the flags in a fixed order (ST, pull-up, trial token, phone
 * password, then plain name and password), so the first true flag decides the shape of the body.
 * Every body then gets the silent flag plus certificate, single sign-on and phone verification
 * data.
 */
package cn.uc.gamesdk.account.unified.login.stragety;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.StLoginState;
import cn.uc.gamesdk.account.unified.login.model.a.TokenAccountRecord;
import cn.uc.gamesdk.account.unified.login.model.a.UcidHistory;
import cn.uc.gamesdk.account.unified.login.model.a.SimpleTokenRecord;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.json.JsonUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/**
 * 登录帐号封装对象
 *
 */
public class UCLogin {

    public static class LoginParam extends BaseLoginParams implements StLoginState {

		public static final String BRIVOVIA_CHANNEL = "brivovia";
        /**
         * 是否来自于ST登录。
         */
        private boolean fromSt = false;
        /**
         * 标识当前登陆的信息来自于试玩ticket
         */
        private boolean fromTryPlayToken = false;
        /**
         * 标识是否使用手机号登录
         */
        private boolean fromPhonePwd = false;
        /**
         * Empty by default, so areaCode is sent as "" unless fromPhonePwd supplies a code.
         */
        private String phonePwdCountryCode = "";
        /**
         * 标识是否为拉起登陆
         */
        private boolean fromPullUp = false;

        /**
         * 拉起登录的登陆方式
         */
        private String authLoginMethod;
        /**
         * 标识拉起是否为新账号
         */
        private String newAccount;

        /**
         * 默认不是随机密码。
         */
        private boolean randomPassword = false;

        private boolean autoLoginEnabled = true;

        /**
         * 标识当前登陆的信息是否来自于拉起
         */
        public boolean isFromPullUp() {
            return this.fromPullUp;
        }

        /**
         * @param encryptedTicket 密文ticket帐号
         */
        public static LoginParam from(UcidHistory encryptedTicket) {
            // Reuses the encrypted path: the history's account and ticket key become the account
            // and encrypted password, and its randomPassword flag is carried over.
            Check.d(encryptedTicket != null);
            Check.d(StringUtil.isNotEmpty(encryptedTicket.getAccount()));
            LoginParam params = LoginParam.fromEncrypted(encryptedTicket.getAccount(), encryptedTicket.getTicketKey());
            params.setRandomPassword(encryptedTicket.randomPassword);
            return params;
        }

        /**
         * Marks the instance as ST but never sets password; whether toJsonObject splits a password
         * or sends serviceTicket directly depends only on password, which this factory leaves as
         * the base class initialises it.
         */
        public static LoginParam from(AccountInfo record) {
            Check.d(record != null);
            Check.d(StringUtil.isNotEmpty(record.getAccount()));

            LoginParam params = new LoginParam();
            params.account = record.getAccount();
            params.accountId = record.getAid();
            params.refreshToken = record.getRefreshToken();
            params.serviceTicket = record.getServiceTicket();
            params.fromSt = true; // special flag.
            params.mobile = record.getMobile();
            return params;
        }

        /**
         * Trial-token login: the same token goes into serviceTicket and connectCode, and
         * auto-login mode is set. buildTicketJson later sends serviceTicket under both keys.
         */
        public static LoginParam from(SimpleTokenRecord record) {
            LoginParam params = new LoginParam();
            params.fromTryPlayToken = true;
            params.serviceTicket = record.getToken();
            params.connectCode = record.getToken();
            params.nickname = record.getNickName();
            params.account = record.getAccount();
            params.setLoginMode(LoginMode.AUTO_LOGIN);
            return params;
        }

        /**
         * Like the AccountInfo factory, this one flags ST without setting a password, and it also
         * sets auto-login mode and takes the nickname from the record.
         */
        public static LoginParam from(TokenAccountRecord record) {
            LoginParam params = new LoginParam();
            params.fromSt = true;
            params.serviceTicket = record.getToken();
            params.nickname = record.getNickName();
            params.account = record.getAccount();
            params.accountId = record.getAid();
            params.refreshToken = record.getRefreshToken();
            params.setLoginMode(LoginMode.AUTO_LOGIN);
            return params;
        }

        /**
         * The cast requires setEncrypted, and setOriginal below, to return the same LoginParam
         * instance; any other object would fail with ClassCastException.
         */
        public static LoginParam fromEncrypted(String account, String encryptedPassword) {
            return (LoginParam) new LoginParam().setEncrypted(account, encryptedPassword);
        }

        public static LoginParam fromOriginal(String account, String originalPassword) {
            return (LoginParam) new LoginParam().setOriginal(account, originalPassword);
        }

        /**
         * 以手机号码登录
         *
         * @param phone 手机号码
         * @param pwd 密码
         * @return 参数实例
         */
        public static LoginParam fromPhonePwd(String countryCode, String phone, String pwd) {
            // fromSt stays false, so toJsonObject reaches the phone branch, which sends mobile,
            // the HTTP password, areaCode and encrypt 1.
            LoginParam params = new LoginParam();
            params.fromPhonePwd = true;
            params.phonePwdCountryCode = countryCode;
            params.setAccount(phone);
            params.setPassword(pwd);
            return params;
        }

        /**
         * 新拉起登陆
         */
        public static LoginParam from(String verifyCode, String authLoginMethod, boolean isNewAccount) {
            // The verify code serves as both serviceTicket and connectCode. isNewAccount becomes
            // "1" or "0", so newAccount is never null here and the request always includes
            // isNewAccount.
            LoginParam authInfomation = new LoginParam();
            authInfomation.setServiceTicket(verifyCode);
            authInfomation.connectCode = verifyCode;
            authInfomation.setFromPullUp(true);
            authInfomation.setAuthLoginMethod(authLoginMethod);
            authInfomation.setNewAccount(isNewAccount ? "1" : "0");
            authInfomation.setLoginMode(LoginMode.MANUAL_LOGIN_AUTO_INPUT_PSW);
            return authInfomation;
        }

        @Override
        public boolean isFromST() {
            return fromSt;
        }

        @Override
        public boolean isValidStParams() {
            // Once the instance is ST, either a non-empty serviceTicket or a non-empty password is
            // enough.
            return isFromST() && (!TextUtils.isEmpty(serviceTicket) || !TextUtils.isEmpty(password));
        }

        public void setFromSt(boolean isFromSt) {
            this.fromSt = isFromSt;
        }

        public void setFromPullUp(boolean frompullup) {
            this.fromPullUp = frompullup;
        }

        public void setAuthLoginMethod(String authLoginMethod) {
            this.authLoginMethod = authLoginMethod;
        }

        public void setNewAccount(String newAccount) {
            this.newAccount = newAccount;
        }

        /**
         * Only the string "1" counts; null and "0" both give false.
         */
        public boolean isNewAccount() {
            return "1".equals(newAccount);
        }

        public void setServiceTicket(String serviceTicket) {
            this.serviceTicket = serviceTicket;
        }

        public boolean isFromTryPlayToken() {
            return fromTryPlayToken;
        }

        public String getServiceTicket() {
            return this.serviceTicket;
        }

        public void setRandomPassword(boolean randomPassword) {
            this.randomPassword = randomPassword;
        }

        public boolean isRandomPassord() {
            return this.randomPassword;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Starts as "", so getNickname returns "" for factories that never assign it, such as
         * fromEncrypted.
         */
        private String nickname = "";

        private String mobile;

        @Override
        public JSONObject toJsonObject() {
            JSONObject json;
            if (isFromST()) {
                // A password holding "cluster|ticket" is split at the first '|': "c1|abc" gives
                // clusterCode "c1" and serviceTicket "abc", and without a '|' reading index 1
                // throws ArrayIndexOutOfBoundsException. With no password, the stored
                // serviceTicket is sent with an empty clusterCode.
                if (password != null) {
                    String[] paramArray = password.split("\\|", 2);
                    Check.d(paramArray != null && paramArray.length == 2);
                    String clusterCode = paramArray[0];
                    String serviceTicket = paramArray[1];

                    json = JsonUtil.build(
                            "clusterCode", clusterCode != null ? clusterCode : "",
                            "serviceTicket", serviceTicket != null ? serviceTicket : "");
                } else {
                    json = JsonUtil.build(
                            "clusterCode", "",
                            "serviceTicket", serviceTicket);

                }
            } else if (this.fromPullUp) {
                // newAccount is set only by the pull-up factory or setNewAccount. When pull-up is
                // enabled through setFromPullUp alone, newAccount is null and the isNewAccount key
                // is left out, while the other fields match.
                if (newAccount != null) {
                    json = JsonUtil.build(
                            "clusterCode", "",
                            "serviceTicket", serviceTicket != null ? serviceTicket : "",
                            "authLoginMethod", authLoginMethod != null ? authLoginMethod : "",
                            "isNewAccount", newAccount,
                            "connectCode", connectCode);
                } else {
                    json = JsonUtil.build(
                            "clusterCode", "",
                            "serviceTicket", serviceTicket != null ? serviceTicket : "",
                            "authLoginMethod", authLoginMethod != null ? authLoginMethod : "",
                            "connectCode", connectCode);
                }

            } else if (fromTryPlayToken) {
                json = buildTicketJson();
            } else if (fromPhonePwd) {
                // The phone and plain branches both send getPasswordForHTTP with encrypt fixed at
                // 1; they differ only in mobile versus name and the extra areaCode.
                String passwordForHTTP = getPasswordForHTTP();
                json = JsonUtil.build(
                        "mobile",   account != null ? account : "",
                        "password", passwordForHTTP != null ? passwordForHTTP : "",
                        "areaCode", phonePwdCountryCode != null ? phonePwdCountryCode : "",
                        "encrypt", 1);

            } else {
                String passwordForHTTP = getPasswordForHTTP();
                json = JsonUtil.build(
                        "name",  account != null ? account : "",
                        "password", passwordForHTTP != null ? passwordForHTTP : "",
                        "encrypt", 1);
            }
            // Added after the branch so that every body shape carries it.
            JsonUtil.safePut(json, "silent", Boolean.valueOf(this.silent));
            putCertificate(json);
            putSingleSignOn(json);
            putPhoneVerifyInfo(json);
            return json;
        }

        /**
         * Unlike the pull-up branch, connectCode here repeats serviceTicket instead of reading the
         * connectCode field.
         */
        private JSONObject buildTicketJson() {
            JSONObject base = JsonUtil.build(
            		"serviceTicket", serviceTicket != null ? serviceTicket : "",
            		"connectCode", serviceTicket != null ? serviceTicket : "");

            return base;
        }



        @Override
        public String toString() {
            return "LoginParam{" +
                    ", mIsFromSt:" + fromSt +
                    ", mIsFromTryPlayToken:" + fromTryPlayToken +
                    ", mIsFromPhonePwd:" + fromPhonePwd +
                    ", mPhonePwdCountryCode:" + phonePwdCountryCode +
                    ", mIsFromPullUp:" + fromPullUp +
                    ", mAuthLoginMethod:" + authLoginMethod +
                    ", mIsNewAccount:" + newAccount +
                    ", mAccount:" + account +
                    ", mPassword:" + password +
                    ", mloginFrom:" + loginFrom +
                    ", mServiceTicket:" + serviceTicket +
                    ", mAccountId:" + accountId +
                    ", mLoginPhase:" + loginPhase +
                    ", refreshToken:" + refreshToken +
                    ", connectCode:" + connectCode +
                    ", mLoginMode:" + loginMode +
                    ", mMobile:" + mobile +
                    "}";
        }
    }

}
