/*
 * Builds the request body for registering an account under a chosen nickname: fromOriginal fills
 * both fields, and toJsonObject writes them only when both are present.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.registAid.bean;

import cn.uc.gamesdk.lib.data.IJSONObject;
import cn.uc.gamesdk.utils.json.JsonUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

public class AidRegistReqParams implements IJSONObject {

    public String serviceTicket;
    public String nickName;

    /**
     * The passport ticket becomes serviceTicket, and the nickname is later sent under the
     * accountRemark key.
     */
    public static AidRegistReqParams fromOriginal(String nickName, String passpordSt) {
        AidRegistReqParams requestBean = new AidRegistReqParams();
        requestBean.serviceTicket = passpordSt;
        requestBean.nickName = nickName;
        return requestBean;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        // 构建请求json，参数不全时返回空对象
        if (!StringUtil.isEmpty(serviceTicket) && !StringUtil.isEmpty(nickName)) {
            JsonUtil.safePut(json, "serviceTicket", serviceTicket);
            JsonUtil.safePut(json, "accountRemark", nickName);
        }

        return json;
    }
}
