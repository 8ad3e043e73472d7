/*
 * Holds the fields sent to the launched app, with Gson mapping each one to a short JSON key such
 * as pkg, ch or si.
 */
package cn.uc.gamesdk.account.unified.uc.ng.pullup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 拉起传参结构
 */

public class PullUpPayload {

    @SerializedName("pkg")
    @Expose
    public String packageName;
    @SerializedName("gameId")
    @Expose
    public int gameId;
    @SerializedName("loginType")
    @Expose
    public String loginType;

    @SerializedName("ch")
    @Expose
    public String channelId;

    @SerializedName("apkChannel")
    @Expose
    public String apkChannelId;

    @SerializedName("si")
    @Expose
    public String signInInfo;

    /**
     * The constructor sets only four fields. apkChannelId and signInInfo stay null until the
     * caller assigns them, as NgPullUpLogin does before serializing.
     */
    public PullUpPayload(String packageName, int gameId,
                         String channelId, String loginType) {
        this.packageName = packageName;
        this.gameId = gameId;
        this.channelId = channelId;
        this.loginType = loginType;
    }

    /**
     * Lets the object be created empty and filled in field by field.
     */
    public PullUpPayload() {
    }
}
