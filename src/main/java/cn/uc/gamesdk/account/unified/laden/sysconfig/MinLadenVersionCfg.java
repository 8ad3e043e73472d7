/*
 * Gson-mapped config object registered under the key min_laden_app_version_code, holding one
 * general minimum version code and one minimum per third-party login channel. @Expose and
 * @SerializedName tie each field to its JSON key. Because the fields have initializers and the
 * class has a default constructor, any key missing from the JSON keeps the value written here.
 */
package cn.uc.gamesdk.account.unified.laden.sysconfig;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@ConfigObj("min_laden_app_version_code")
public class MinLadenVersionCfg {

    @Expose
    @SerializedName("version_code")
    public int minVersionCode = 1466;

    @Expose
    @SerializedName("version_code_with_taobao")
    public int minVersionCodeWithTaobao = 70902000;

    @Expose
    @SerializedName("version_code_with_alipay")
    public int minVersionCodeWithAlipay = 70902000;

    @Expose
    @SerializedName("version_code_with_weibo")
    public int minVersionCodeWithWeibo = 70902000;

    @Expose
    @SerializedName("version_code_with_qq")
    public int minVersionCodeWithQQ = 80300000;

    @Expose
    @SerializedName("version_code_with_wechat")
    public int minVersionCodeWithWeChat = 80300000;
}
