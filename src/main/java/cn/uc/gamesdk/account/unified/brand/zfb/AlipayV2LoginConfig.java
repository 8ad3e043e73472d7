/*
 * Gson-mapped remote config object under the key zfbLoginConfig, whose single flag turns the
 * Alipay login entry on or off.
 */
package cn.uc.gamesdk.account.unified.brand.zfb;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@ConfigObj(value = "zfbLoginConfig")
public class AlipayV2LoginConfig {

    @Expose
    @SerializedName(value = "zfbLoginEntryEnable")
    public boolean enable = true;

    public boolean isEnable() {
        return enable;
    }
}
