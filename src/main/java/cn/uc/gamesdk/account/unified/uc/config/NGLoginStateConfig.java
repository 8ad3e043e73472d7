/*
 * Gson-mapped switch for reusing NG login state, off unless the config turns it on, plus a
 * comma-separated list of supported brands.
 */
package cn.uc.gamesdk.account.unified.uc.config;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 登录NG优化（复用NG的登录态）开关
 */
@ConfigObj("ng_login_state_config")
public class NGLoginStateConfig {

    /**
     * Only this flag has a getter; remoteSupportBrands is public and is read directly as a field.
     */
    @Expose
    @SerializedName("enable_ng_login_state")
    private boolean enableNgLoginState = false;

    /**
     * 支持的品牌，逗号分隔；默认没有
     */
    @Expose
    @SerializedName("remote_support_brands")
    public String remoteSupportBrands = "";

    public boolean isEnableNgLoginState() {
        return enableNgLoginState;
    }
}
