/*
 * Exposes a single Gson-mapped setting, ip_check_period, whose field initializer supplies 30 when
 * the config gives no value.
 */
package cn.uc.gamesdk.account.unified.uc.config;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 海外手机号（境外IP）检测配置
 */
@ConfigObj("foreign_phone_config")
public class ForeignPhoneConfig {

    /**
     * IP检测结果的缓存有效期，单位分钟
     */
    @Expose
    @SerializedName("ip_check_period")
    private int ipCheckPeriod = 30;

    public int getIpCheckPeriod() {
        return ipCheckPeriod;
    }
}
