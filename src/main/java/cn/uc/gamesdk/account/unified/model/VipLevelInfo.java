/*
 * Gson-mapped holder for the YY VIP level and its icon from the ucid.vip.getYyUserLevel response;
 * UserSimpleInfoFetcher stores it on UserSession and publishes both values.
 */
package cn.uc.gamesdk.account.unified.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VipLevelInfo {

    @Expose
    @SerializedName("level")
    private int level;

    @Expose
    @SerializedName("levelIcon")
    private String levelIcon;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }
}
