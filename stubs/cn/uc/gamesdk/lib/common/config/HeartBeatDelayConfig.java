// Replacement for the SDK library: config of the extra heartbeat after login (delay in seconds,
// 0 = none), read through SystemConfig.
package cn.uc.gamesdk.lib.common.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.uc.gamesdk.lib.config.ConfigObj;

@ConfigObj("heart_beat_delay_config")
public class HeartBeatDelayConfig {
	@Expose
	@SerializedName("login_delay")
	private int loginDelay = 0;

	public int getLoginDelay() {
		return loginDelay;
	}
}
