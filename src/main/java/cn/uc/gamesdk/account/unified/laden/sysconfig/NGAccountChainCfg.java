/*
 * Gson-mapped config under ng_account_chain_cfg with a single flag, enable, which stays false
 * unless the JSON sets it.
 */
package cn.uc.gamesdk.account.unified.laden.sysconfig;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@ConfigObj("ng_account_chain_cfg")
public class NGAccountChainCfg {

    @Expose
    @SerializedName("enable")
    public boolean enable = false;
}
