/*
 * Wraps the service ticket sent when asking for suggested nicknames. It works both through its
 * Gson annotations and through toJsonObject.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.registAid.bean;

import android.text.TextUtils;

import cn.uc.gamesdk.lib.data.IJSONObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.utils.json.JsonUtil;

import org.json.JSONObject;

public class SuggestedNicknameRequest implements IJSONObject {
    @Expose
    @SerializedName("serviceTicket")
    public String serviceTicket;

    public SuggestedNicknameRequest(String passportSt) {
        serviceTicket = passportSt;
    }

    public String getServiceTicket() {
        return serviceTicket;
    }

    public void setServiceTicket(String serviceTicket) {
        this.serviceTicket = serviceTicket;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = JsonUtil.build(new Object[0]);

        // The key is always written: a null or empty ticket becomes an empty string, so the body
        // never lacks serviceTicket.
        JsonUtil.safePut(jsonObject, "serviceTicket", TextUtils.isEmpty(serviceTicket) ? "" : serviceTicket);

        return jsonObject;
    }
}
