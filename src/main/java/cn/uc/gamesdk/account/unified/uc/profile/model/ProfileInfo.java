/*
 * Plain holder for a user's profile, as getProfileInfo returns it.
 */
package cn.uc.gamesdk.account.unified.uc.profile.model;

public class ProfileInfo {
    public String nickName;
    public String avatarUrl;
    public int avatarId;
    public long uid;
    public long lastModifiedTime;
}
