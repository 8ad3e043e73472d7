/*
 * Holds the login request fields shared by every login method and exposes them through LoginInput.
 * Callers fill the public fields or use setOriginal / setEncrypted, which also record whether the
 * password is plain or already encrypted. getPasswordForHTTP relies on that flag so a password is
 * encrypted at most once. Subclasses build the request body in toJsonObject from the protected put
 * methods, which write only non-empty values; the phone and real-name hooks are empty here.
 */
package cn.uc.gamesdk.account.unified.login.model;

import android.util.Pair;

import cn.uc.gamesdk.account.unified.constants.LoginMode;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.lib.data.IJSONObject;
import cn.uc.gamesdk.lib.security.SecurityCtrl;
import cn.uc.gamesdk.utils.json.JsonUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

/**
 * 登录请求参数基类。子类在toJsonObject中组装请求体，公共字段由put*方法追加。
 */
public abstract class BaseLoginParams implements LoginInput, IJSONObject {

    /**
     * 密码为明文，发送时才加密；服务端解密失败时可更新密钥后重试。
     */
    public static final int ENCRYPT_TYPE_NONE = 0;

    /**
     * 密码已是密文（如历史记录中保存的），更新密钥后无法重新加密。
     */
    public static final int ENCRYPT_TYPE_SAVED = 1;

    public String account;
    public String password;
    public String accountId;
    public String refreshToken;
    public String serviceTicket;
    public String connectCode;
    public String token;
    public String ticket;
    public String ucid;

    /**
     * 选择AID后的登录阶段，0表示未选择
     */
    public int loginPhase;
    public String passportSt;
    public String aid;

    /**
     * 静默登录（不展示界面）
     */
    public boolean silent;
    public LoginFrom loginFrom;
    public LoginMode loginMode = LoginMode.UNKNOW;

    /**
     * Defaults to plain, so a password given to the two-argument constructor is encrypted when
     * sent. setPassword does not touch this flag, so after setEncrypted a new value is still
     * treated as already encrypted.
     */
    private int passwordEncryptType = ENCRYPT_TYPE_NONE;
    private String captchaId;
    private String captchaCode;

    public BaseLoginParams() {
    }

    public BaseLoginParams(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * 帐号及已加密的密码
     */
    public BaseLoginParams setEncrypted(String account, String encryptedPassword) {
        this.account = account;
        this.password = encryptedPassword;
        this.passwordEncryptType = ENCRYPT_TYPE_SAVED;
        return this;
    }

    /**
     * 帐号及明文密码
     */
    public BaseLoginParams setOriginal(String account, String originalPassword) {
        this.account = account;
        this.password = originalPassword;
        this.passwordEncryptType = ENCRYPT_TYPE_NONE;
        return this;
    }

    @Override
    public void setCaptcha(String key, String code) {
        this.captchaId = key;
        this.captchaCode = code;
    }

    @Override
    public Pair<String, String> getCaptcha() {
        // A new pair on each call; either part may be null when no captcha was set.
        return new Pair<>(captchaId, captchaCode);
    }

    public boolean existCaptcha() {
        // Both id and code must be non-empty; one alone counts as no captcha, and putCertificate
        // then sends neither.
        return StringUtil.isNotEmpty(captchaId, captchaCode);
    }

    @Override
    public boolean isPasswordEncrypted() {
        return passwordEncryptType != ENCRYPT_TYPE_NONE;
    }

    @Override
    public int getPasswordEncryptType() {
        return passwordEncryptType;
    }

    /**
     * 明文密码在发送前加密，已加密的原样发送。
     */
    @Override
    public String getPasswordForHTTP() {
        // Empty passwords are returned as they are and never encrypted. After setOriginal("a",
        // "p") the result is encryptPassword(1, "p"); after setEncrypted("a", "c") it is "c"
        // unchanged.
        if (StringUtil.isEmpty(password) || isPasswordEncrypted()) {
            return password;
        }
        return SecurityCtrl.encryptPassword(1, password);
    }

    @Override
    public LoginMode getLoginMode() {
        return loginMode;
    }

    @Override
    public void setLoginMode(LoginMode mode) {
        this.loginMode = mode;
    }

    public LoginFrom getLoginFrom() {
        return loginFrom;
    }

    public void setLoginFrom(LoginFrom loginFrom) {
        this.loginFrom = loginFrom;
    }

    /**
     * 用户从帐号列表中选定AID后，带上通行证ST重新登录
     */
    public void setChoosedAidInfo(int loginPhase, String passportSt, String aid) {
        // Takes effect only when loginPhase is above 0 and both strings are non-empty;
        // putSingleSignOn checks this.
        this.loginPhase = loginPhase;
        this.passportSt = passportSt;
        this.aid = aid;
    }

    @Override
    public abstract JSONObject toJsonObject();

    /**
     * 图形验证码
     */
    protected void putCertificate(JSONObject json) {
        if (existCaptcha()) {
            JsonUtil.safePut(json, "captchaId", captchaId);
            JsonUtil.safePut(json, "captchaCode", captchaCode);
        }
    }

    /**
     * 帐号凭证：refreshToken，及选定的AID和通行证ST
     */
    protected void putSingleSignOn(JSONObject json) {
        // Each key is written only when its value is non-empty, so absent credentials leave no
        // empty keys in the body.
        if (!StringUtil.isEmpty(refreshToken)) {
            JsonUtil.safePut(json, "refreshToken", refreshToken);
        }
        if (!StringUtil.isEmpty(accountId)) {
            JsonUtil.safePut(json, "accountId", accountId);
        }
        // 选定的AID覆盖记录中的accountId
        if (loginPhase > 0 && StringUtil.isNotEmpty(passportSt, aid)) {
            JsonUtil.safePut(json, "loginPhase", loginPhase);
            JsonUtil.safePut(json, "passportSt", passportSt);
            JsonUtil.safePut(json, "accountId", aid);
        }
    }

    /**
     * 手机验证信息：参数中没有此类数据，留给持有它的子类。
     */
    protected void putPhoneVerifyInfo(JSONObject json) {
    }

    /**
     * 实名信息：参数中没有此类数据，留给持有它的子类。
     */
    protected void putRealNameInfo(JSONObject json) {
    }

    /**
     * 玩家数据：已知的ucid
     */
    protected void putPlayerData(JSONObject json) {
        if (!StringUtil.isEmpty(ucid)) {
            JsonUtil.safePut(json, "ucid", ucid);
        }
    }

    /**
     * 帐号字段
     */
    protected void putAccountFields(JSONObject json) {
        // Also writes accountId. If this runs after putSingleSignOn, the record's accountId
        // replaces a chosen AID, because the later write to the same key wins.
        if (!StringUtil.isEmpty(account)) {
            JsonUtil.safePut(json, "name", account);
        }
        if (!StringUtil.isEmpty(accountId)) {
            JsonUtil.safePut(json, "accountId", accountId);
        }
    }

    /**
     * 公共字段：验证码、帐号凭证、手机验证信息
     */
    protected void putCommonFields(JSONObject json) {
        // putAccountFields, putPlayerData and putRealNameInfo are not in this set and must be
        // called on their own.
        putCertificate(json);
        putSingleSignOn(json);
        putPhoneVerifyInfo(json);
    }
}
