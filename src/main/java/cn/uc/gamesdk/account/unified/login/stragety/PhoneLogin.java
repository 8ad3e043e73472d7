/*
 * Phone login parameters that sign in by either a service ticket or an SMS code. The factories set
 * loginType, and toJsonObject turns the instance into the request body. In ticket mode, password
 * carries the cluster address and the ticket joined by '|', and the body sends them as separate
 * fields.
 */
package cn.uc.gamesdk.account.unified.login.stragety;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.StLoginState;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.json.JsonUtil;

import org.json.JSONObject;

/**
 * 手机登录相关操作
 *
 */
public class PhoneLogin {
    /**
     * Used by toJsonObject when countryCode is null or empty.
     */
    public static final String DEFAULT_COUNTRY_CODE = "86";
    public static final String DEFAULT_REGION_CODE = "CN";
    public static class LoginParam extends BaseLoginParams implements StLoginState {
        private static final int TYPE_SERVICE_TICKET = 1;
        private static final int TYPE_SMS_CODE = 2;
        /**
         * Stays 0 when the object is built through either constructor, so isFromST and
         * isFromSmsCode both return false, yet toJsonObject still builds the SMS-shaped body for
         * it.
         */
        private int loginType;
        private String countryCode;

        public LoginParam() {
            super();
        }

        public LoginParam(String mobilePhone, String smsCode) {
            super(mobilePhone, smsCode);
        }

        @Override
        public boolean isFromST() {
            return loginType == TYPE_SERVICE_TICKET;
        }

        @Override
        public boolean isValidStParams() {
            // Requires the combined cluster and ticket string in password; an empty one fails even
            // in ticket mode.
            return isFromST() && !TextUtils.isEmpty(password);
        }

        public boolean isFromSmsCode() {
            return loginType == TYPE_SMS_CODE;
        }

        /**
         * 根据手机号和ST的方式创建账号实例，帐号传入的是手机号，密码传入的是服务端集群地址+'|'+ST，
         * 网络请求中ST会单独作为一个参数。ST之后不能再带有'|'符号。
         *
         * @param mobile         手机号
         * @param clusterCosterAndST 集群地址+|+ST。
         * @return 用于ST登录的登录参数。
         */
        public static LoginParam fromServiceTicket(String mobile, String clusterCosterAndST) {
            LoginParam params = new LoginParam();
            params.account = mobile;
            params.password = clusterCosterAndST;
            params.loginType = TYPE_SERVICE_TICKET;
            return params;
        }

        /**
         * 根据手机号和短信验证码的方式创建账号实例。验证码被pwd传递。
         *
         * @param mobile   手机号
         * @param authCode 验证码
         * @return 用于短信验证码登录的账号实例。
         */
        public static LoginParam fromSMSCode(String mobile, String authCode, String countryCode) {
            LoginParam params = new LoginParam();
            params.account = mobile;
            params.password = authCode;
            params.countryCode = countryCode;
            params.loginType = TYPE_SMS_CODE;
            return params;
        }

        @Override
        public JSONObject toJsonObject() {
            JSONObject json;
            if (loginType == TYPE_SERVICE_TICKET) {
                // The limit of 2 splits at the first '|' only: "c1|abc" gives clusterCode "c1" and
                // serviceTicket "abc". Without a '|' the array has length 1 and reading index 1
                // throws ArrayIndexOutOfBoundsException; a null password throws
                // NullPointerException at the split.
                String[] paramArray = password.split("\\|", 2);
                Check.d(paramArray != null && paramArray.length == 2);
                String clusterCode = paramArray[0];
                String serviceTicket = paramArray[1];

                json = JsonUtil.build(
                        "clusterCode", clusterCode != null ? clusterCode : "",
                        "serviceTicket", serviceTicket != null ? serviceTicket : "");
            } else {
                // Every type other than the service ticket takes this branch. A null account or
                // code becomes "", and an empty countryCode becomes "86".
                json = JsonUtil.build(
                        "mobile",   account != null ? account : "",
                        "countryCode", TextUtils.isEmpty(countryCode) ? DEFAULT_COUNTRY_CODE : countryCode,
                        "smsCode",  password != null ? password : "");
            }
            // 数字证书
            putCertificate(json);
            //单点登录
            putSingleSignOn(json);
            //手机验证信息
            putPhoneVerifyInfo(json);
            return json;
        }
    }
}
