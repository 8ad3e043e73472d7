/*
 * Carries a third-party token and an account-type name for an authorization login and turns them
 * into the JSON request body, together with the shared fields from the base params.
 */
package cn.uc.gamesdk.account.unified.brand.general;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.utils.json.JsonUtil;

import org.json.JSONObject;

public class GeneralAuthLoginParams extends BaseLoginParams {

    /**
     * 支付宝登录
     */
    public static final String PAY_ALIPAY = "alipay";

    /**
     * 7723登录
     */
    public static final String CHANNEL_7723 = "channel_7723";

    /**
     * 雷电登录
     */
    public static final String CHANNEL_LEIDIAN = "channel_leidian";

    /**
     * 第三方token
     */
    private String thirdPartyToken;

    /**
     * 账号类型
     */
    private String accountType;

    /**
     * 构造函数
     *
     * @param thirdPartyToken 第三方token
     * @param accountType 账号类型
     */
    public GeneralAuthLoginParams(String thirdPartyToken, String accountType) {
        this.thirdPartyToken = thirdPartyToken;
        this.accountType = accountType;
    }

    @Override
    public JSONObject toJsonObject() {
        // The account type goes out under the key thirdPartyName. The three put calls that follow
        // add the certificate, single-sign-on and phone-verify fields from the base class to this
        // same object.
        JSONObject param = JsonUtil.build("thirdPartyToken", this.thirdPartyToken
                ,"thirdPartyName",this.accountType);
        putCertificate(param);
        putSingleSignOn(param);
        putPhoneVerifyInfo(param);
        return param;
    }

    public String getAccountType() {
        return accountType;
    }
}
