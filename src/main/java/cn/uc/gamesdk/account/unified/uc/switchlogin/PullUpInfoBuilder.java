/*
 * Collects switch-login values through chained setters and turns them into a PullUpInfo whose
 * bizParams JSON holds every field. Both public build methods share one private builder and differ
 * only in the creator string. That string is written into the JSON and onto the PullUpInfo itself.
 * Unset string fields default to empty strings and the token flag defaults to false, so every key
 * is present in the JSON.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin;

import com.google.gson.JsonObject;
import cn.uc.gamesdk.lib.sdk.model.PullUpInfo;

/**
 * @Description : 回拉流程数据构造器
 */
public class PullUpInfoBuilder {
    private final String aidlCreator = "aidl";
    private final String switchCreator = "switch";

    private String ucid = "";
    private String accountId = "";
    private String refreshToken = "";
    private String nickName = "";
    private String taskId = "";
    private String trackId = "";
    /**
     * vCode is emitted under the JSON key token, not under its own name.
     */
    private String vCode = "";
    private boolean stToken = false;


    public PullUpInfoBuilder setVCode(String vCode) {
        this.vCode = vCode;
        return this;
    }

    public PullUpInfoBuilder setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public PullUpInfoBuilder setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public PullUpInfoBuilder setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public PullUpInfoBuilder setUcid(String ucid) {
        this.ucid = ucid;
        return this;
    }

    public PullUpInfoBuilder setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public PullUpInfoBuilder setStToken(boolean stToken) {
        this.stToken = stToken;
        return this;
    }

    public PullUpInfoBuilder setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    /**
     * Building does not reset any field, so one builder can produce several PullUpInfo objects
     * with the same data.
     */
    public PullUpInfo buildAidlPullUpInfo() {
        return buildPullUpInfo(aidlCreator);
    }

    public PullUpInfo buildSwitchPullUpInfo() {
        return buildPullUpInfo(switchCreator);
    }

    private PullUpInfo buildPullUpInfo(String creator) {
        PullUpInfo pullUpInfo = new PullUpInfo();

        // Key names mix snake_case and camelCase, and each is written exactly as shown, so
        // renaming one changes the payload.
        JsonObject bizParamsJson = new JsonObject();
        bizParamsJson.addProperty("token", vCode);
        bizParamsJson.addProperty("nickname", nickName);
        bizParamsJson.addProperty("task_id", taskId);
        bizParamsJson.addProperty("trackId", trackId);
        bizParamsJson.addProperty("ucid", ucid);
        bizParamsJson.addProperty("account_id", accountId);
        bizParamsJson.addProperty("is_ng_st_token", stToken);
        bizParamsJson.addProperty("refreshToken", refreshToken);
        bizParamsJson.addProperty("creator", creator);

        pullUpInfo.bizParams = bizParamsJson;
        // from, bizId and brandId are fixed. The bizId login_by_st is the same value
        // PullUpInfoSender uses when it asks for the last pull-up info.
        pullUpInfo.from = "NG";
        pullUpInfo.bizId = "login_by_st";
        pullUpInfo.brandId = "JY";
        pullUpInfo.creator = creator;
        return pullUpInfo;
    }
}
