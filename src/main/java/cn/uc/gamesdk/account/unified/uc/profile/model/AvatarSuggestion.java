/*
 * Gson-mapped entry of the suggested avatar list; the JSON "id" field becomes avatarId.
 */
package cn.uc.gamesdk.account.unified.uc.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvatarSuggestion {
    @Expose
    @SerializedName("id")
    public int avatarId;
    @Expose
    @SerializedName("avatarUrl")
    public String avatarUrl;
}
