/*
 * Holds the trial-play login settings limitTime and maxRetryTimes, mapped by Gson under the
 * tryPlayConfig config key.
 */
package cn.uc.gamesdk.account.unified.model;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 试玩配置
 */

@ConfigObj("tryPlayConfig")
public class TryPlayLoginConfig {
	@Expose
	@SerializedName("limitTime")
	public int limitTime;
	@Expose
	@SerializedName("maxRetryTimes")
	public int maxRetryTimes;
}
