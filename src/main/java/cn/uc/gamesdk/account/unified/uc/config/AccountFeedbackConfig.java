/*
 * Gson-mapped holder of feedback page addresses for the uc and sms_down keys; a getter returns
 * null when its key was absent.
 */
package cn.uc.gamesdk.account.unified.uc.config;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 各登录方式的客服（反馈）地址；没有配置时为空，页面使用AccountFeatureConfig的客服地址。
 */
@ConfigObj("account_feedback_config")
public class AccountFeedbackConfig {

    /**
     * UC账号登录页
     */
    @Expose
    @SerializedName("uc")
    private String uc;

    /**
     * 手机短信登录页
     */
    @Expose
    @SerializedName("sms_down")
    private String smsDown;

    public String getUC() {
        return uc;
    }

    public String getSmsDown() {
        return smsDown;
    }
}
