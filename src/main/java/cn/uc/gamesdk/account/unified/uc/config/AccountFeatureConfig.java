/*
 * Holds the account screens' feature switches, link addresses and button texts, filled from the
 * "account_feature_config" entry by Gson. Each field carries @Expose and a @SerializedName key, so
 * the JSON key can differ from the field name. Flags default to true, except the login-code one,
 * and so do not turn a feature off when their key is absent. Text fields and most links have no
 * default and stay null.
 */
package cn.uc.gamesdk.account.unified.uc.config;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 账户个性策略
 */
@ConfigObj("account_feature_config")
public class AccountFeatureConfig {

    @Expose
    @SerializedName("show_logo")
    public boolean showLogo = true;

    @Expose
    @SerializedName("show_customer_btn")
    public boolean showCustomerBtn = true;

    /**
     * This built-in link applies whenever the config omits "customer_url".
     */
    @Expose
    @SerializedName("customer_url")
    public String customerUrl = "https://market.m.taobao.com/app/service-hall/service-hall-client/pages/fleamarket/index.html?hcAppId=1369&hcPageCode=home&hcFromCode=uvC0V0MXe";


    @Expose
    @SerializedName("show_forget_phone_btn")
    public boolean showForgetPhoneBtn = true;

    /**
     * The JSON key is "forget_phone", not the field name. This default link is kept when the key
     * is absent.
     */
    @Expose
    @SerializedName("forget_phone")
    public String forgetPhoneUrl = "https://member.account.example/pages/login/m/problem?bizId=jiuyou&appCode=JIUYOU_ANDROID_SDK&isHasPhoneNotUse=false&windowFeature=dialog&clientId=17&sdk_local={\"hide_title_bar\":\"true\"}";


    @Expose
    @SerializedName("show_phone_psw_page")
    public boolean showPhonePswPage = true;

    /**
     * No default, so this stays null unless the config supplies it; the same holds for both button
     * texts below.
     */
    @Expose
    @SerializedName("logo_url")
    public String logoUrl;

    @Expose
    @SerializedName("forget_phone_btn_text")
    public String forgetPhoneBtnText;

    @Expose
    @SerializedName("show_forget_pwd_btn")
    public boolean showForgetPwdBtn = true;

    @Expose
    @SerializedName("forget_pwd_btn_text")
    public String forgetPwdBtnText;

    /**
     * The JSON key is "forget_pwd". Unlike the phone link, there is no fallback address, so this
     * is null when the key is missing.
     */
    @Expose
    @SerializedName("forget_pwd")
    public String forgetPwdUrl;

    @Expose
    @SerializedName("show_login_code")
    public boolean showLoginCode = true;

    /**
     * 使用登录码登录后是否隐藏悬浮球，默认不隐藏
     */
    @Expose
    @SerializedName("hide_float_btn_with_login_code")
    public boolean hideFloatBtnWithLoginCode = false;

}
