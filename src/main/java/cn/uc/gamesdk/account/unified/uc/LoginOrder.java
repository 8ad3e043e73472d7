/*
 * Gson-mapped configuration, registered as "loginOrderConfig", holding four lists of integer login
 * options.
 */
package cn.uc.gamesdk.account.unified.uc;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@ConfigObj("loginOrderConfig")
public class LoginOrder {
    public static final int SMS_DOWN = 1;
    public static final int UC_LOGIN = 2;
    public static final int SINGLE_TAOBAO = 100;
    /**
     * Each list starts empty, so a key missing from the JSON leaves an empty array instead of
     * null.
     */
    @Expose
    @SerializedName("preferred")
    public int[] mPreferred = new int[0];
    @Expose
    @SerializedName("guest")
    public int[] mForGuest = new int[0];
    @Expose
    @SerializedName("user")
    public int[] mForOldUser = new int[0];
    @Expose
    @SerializedName("default")
    public int[] mDefaultConfig = new int[0];
}
