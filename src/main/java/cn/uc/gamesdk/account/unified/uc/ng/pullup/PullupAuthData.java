/*
 * Adds two more Gson-exposed fields to the ticket result, so one response carries success, code,
 * message, displayName and authToken.
 */
package cn.uc.gamesdk.account.unified.uc.ng.pullup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 九游静默登录信息的查询结果：可授权登录的账号展示名和授权凭证
 */
public class PullupAuthData extends PullupLoginData {
    @Expose
    @SerializedName("displayName")
    public String displayName;

    @Expose
    @SerializedName("authToken")
    public String authToken;
}
