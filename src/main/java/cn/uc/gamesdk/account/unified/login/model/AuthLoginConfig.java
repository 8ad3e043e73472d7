/*
 * Holds one third-party authentication entry parsed from a JSON object. Its fields are public and
 * are filled by fromJson.
 */
package cn.uc.gamesdk.account.unified.login.model;

import org.json.JSONObject;

/**
 * 第三方认证登录配置（系统配置thirdPartyConfig中的一项）
 */
public class AuthLoginConfig {

    /**
     * 登录类型名，见LoginType2.nameOf
     */
    public String loginType;

    /**
     * 拉起类型，如qq_pullup
     */
    public String authType;

    /**
     * 入口跳转方式，2为跳转到jumpTarget
     */
    public int jumpType;

    public String jumpTarget;

    /**
     * 认证页面地址
     */
    public String loadUrl;

    /**
     * 认证页面标题
     */
    public String title;

    public String getUrl() {
        return loadUrl;
    }

    /**
     * 当前环境下打开的认证页面地址
     */
    public String getEnv() {
        // Currently the same value as loadUrl, through getUrl.
        return getUrl();
    }

    /**
     * The json must be non-null. optString and optInt never throw: a missing key gives an empty
     * string or 0, and the manager maps an empty loginType to UNKNOWN.
     */
    public static AuthLoginConfig fromJson(JSONObject json) {
        AuthLoginConfig config = new AuthLoginConfig();
        config.loginType = json.optString("loginType");
        config.authType = json.optString("authType");
        config.jumpType = json.optInt("jumpType");
        config.jumpTarget = json.optString("jumpTarget");
        config.loadUrl = json.optString("loadUrl");
        config.title = json.optString("title");
        return config;
    }
}
