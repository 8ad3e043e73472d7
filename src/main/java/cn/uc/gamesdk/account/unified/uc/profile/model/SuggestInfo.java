/*
 * Gson-mapped reply to getSuggestInfo, holding a suggested nickname and suggested avatars; the
 * avatar list starts as an empty list rather than null.
 */
package cn.uc.gamesdk.account.unified.uc.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SuggestInfo {
    @Expose
    @SerializedName("uid")
    public long uid;
    @Expose
    @SerializedName("suggestNickName")
    public String suggestNickName;
    @Expose
    @SerializedName("suggestAvatarList")
    public List<AvatarSuggestion> suggestAvatarList = new ArrayList<>();
}
