/*
 * Gson-mapped switch for auto login after a logout: state turns the behavior on, and the period
 * sets the allowed gap in seconds.
 */
package cn.uc.gamesdk.account.unified.uc.config;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 同一进程内登出后再登录时，是否忽略强制手动登录而自动登录；默认关闭
 */
@ConfigObj("autologin_ignore_force_config")
public class AutoLoginIgnoreForceConfig {

    /**
     * Starts at false, and the period at 0, so an absent key leaves the feature off.
     */
    @Expose
    @SerializedName("state")
    private boolean state = false;

    /**
     * 登出与自动登录之间允许的间隔，单位秒
     */
    @Expose
    @SerializedName("period_between_autologin_logout")
    private long periodBetweenAutologinLogout = 0;

    public boolean isState() {
        return state;
    }

    public long getPeriodBetweenAutologinLogout() {
        return periodBetweenAutologinLogout;
    }
}
