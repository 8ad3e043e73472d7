/*
 * Plain Gson model in which each field is exposed under its own name, mapping a JSON object with
 * success, code and message.
 */
package cn.uc.gamesdk.account.unified.uc.ng.pullup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 九游静默登录票据的查询结果，success为true时code为登录用的连接码
 */
public class PullupLoginData {
    /**
     * Stays false when the JSON has no success key.
     */
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("message")
    public String message;
}
