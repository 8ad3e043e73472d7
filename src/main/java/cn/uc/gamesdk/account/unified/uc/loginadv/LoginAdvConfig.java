/*
 * Maps the configuration entry named login_adv_config onto a list of AdvItem objects read from its
 * items array.
 */
package cn.uc.gamesdk.account.unified.uc.loginadv;

import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@ConfigObj("login_adv_config")
public class LoginAdvConfig {

    @Expose
    @SerializedName("items")
    private ArrayList<AdvItem> mAdvItems;

    public LoginAdvConfig() {
        // Starts with an empty list. getAdvItems returns this same list object, which
        // LoginAdvManager filters, sorts and trims in place.
        mAdvItems = new ArrayList<>();
    }

    public ArrayList<AdvItem> getAdvItems() {
        return mAdvItems;
    }

}
