/*
 * Gson-mapped config under quick_login_cfg with three flags. A key absent from the JSON keeps its
 * default: enable and enable_ng_silent_login default to true, need_history to false.
 */
package cn.uc.gamesdk.account.unified.laden.sysconfig;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@ConfigObj("quick_login_cfg")
public class QuickLoginStrategy {

    @Expose
    @SerializedName("enable")
    public boolean enable = true;

    @Expose
    @SerializedName("need_history")
    public boolean needHistory = false;

    @Expose
    @SerializedName("enable_ng_silent_login")
    public boolean enableNGSilentLogin = true;
}
