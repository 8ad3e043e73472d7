/*
 * Gson-mapped config for the forgot-password hint: a failure-count threshold that defaults to 2
 * and hint text that defaults to empty, both read through getters.
 */
package cn.uc.gamesdk.account.unified.uc.config;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 密码连续输错后的忘记密码提示
 */
@ConfigObj("forgot_password_config")
public class ForgotPasswordConfig {

    /**
     * 超过这个失败次数后提示
     */
    @Expose
    @SerializedName("faild_times")
    private int faildTimes = 2;

    /**
     * 提示文案
     */
    @Expose
    @SerializedName("message")
    private String message = "";

    /**
     * Returned as stored; comparing the failure count against it is left to the callers.
     */
    public int getFaildTimes() {
        return faildTimes;
    }

    public String getMessage() {
        return message;
    }
}
