/*
 * Holds the third-party cloud pull-up settings, which Gson fills from the exposed JSON keys, while
 * the field initializers supply the defaults for any key that is absent.
 */
package cn.uc.gamesdk.account.unified.uc.config;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 三方上云相关配置
 *
 */
@ConfigObj("third_cloud_pullup_config")
public class ThirdCloudPullupConfig {
    /**
     * 是否开启三方云游戏配置
     */
    public static final boolean DEFAULT_ENABLE = false;

    /**
     * 不同场景
     */
    public static final String DEFAULT_SUPPORT_FROMS = "migu";

    /**
     * Seconds a task id stays valid; also used as the fallback when the configured value is not
     * positive.
     */
    public static final long DEFAULT_TASK_ID_VALID_SECONDS = 600;

    @Expose
    @SerializedName("enable_third_cloud_pullup")
    private boolean enableThirdCloudPullup = DEFAULT_ENABLE;

    @Expose
    @SerializedName("support_froms")
    public String supportFroms = DEFAULT_SUPPORT_FROMS;

    @Expose
    @SerializedName("task_id_valid_seconds")
    private long taskIdValidSeconds = DEFAULT_TASK_ID_VALID_SECONDS;

    public boolean isEnableThirdCloudPullup() {
        return enableThirdCloudPullup;
    }

    public void setEnableThirdCloudPullup(boolean isEnable) {
        this.enableThirdCloudPullup = isEnable;
    }

    public long getTaskIdValidSeconds() {
        // For example, a configured 0 or -5 yields 600, while 300 is returned unchanged.
        return taskIdValidSeconds > 0 ? taskIdValidSeconds : DEFAULT_TASK_ID_VALID_SECONDS;
    }

}
