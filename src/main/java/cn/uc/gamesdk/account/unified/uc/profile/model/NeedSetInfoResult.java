/*
 * Gson-mapped reply to getNeedSetInfo; the controller shows the profile dialog only when
 * needSetInfo and useSuggestNickName are both true.
 */
package cn.uc.gamesdk.account.unified.uc.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NeedSetInfoResult {
    @Expose
    @SerializedName("isNeedSetInfo")
    public boolean needSetInfo;
    @Expose
    @SerializedName("uid")
    public long uid;
    @Expose
    @SerializedName("isUseSuggestAvatar")
    public boolean useSuggestAvatar;
    @Expose
    @SerializedName("isUseSuggestNickName")
    public boolean useSuggestNickName;
}
