package cn.uc.gamesdk.account.unified.uc.profile.model;

import cn.uc.gamesdk.lib.gson.annotations.Expose;
import cn.uc.gamesdk.lib.gson.annotations.SerializedName;

/**
 * One suggested avatar. Its id is what updateAvatarPic sends as suggestAvatarId.
 */
public class AvatarSuggestion {
    @Expose
    @SerializedName("id")
    public int avatarId;
    @Expose
    @SerializedName("avatarUrl")
    public String avatarUrl;
}
