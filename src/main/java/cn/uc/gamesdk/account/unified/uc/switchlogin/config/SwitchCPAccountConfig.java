/*
 * Holds the switch-CP-account settings read under config key "switch_cp_account_cfg". Gson fills
 * the exposed fields by their serialized names, and fields the data lacks keep their initializer
 * values.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin.config;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@ConfigObj("switch_cp_account_cfg")
public class SwitchCPAccountConfig {
	@Expose
	@SerializedName("wait_cp_callback_timeout")
	public int waitCpCallbackTimeout = 10000;
	@Expose
	@SerializedName("enable_hot_switch_cp_account")
	public boolean enableHotSwitchCpAccount = true;

	/**
	 * Comma-separated brand codes, used as the default for support_brands.
	 */
	private static final String DEFAULT_SUPPORT_BRANDS = "JY,WM,ZFB,WDJ,XY";
	@Expose
	@SerializedName("support_brands")
	public String remoteSupportBrands = DEFAULT_SUPPORT_BRANDS;
}
