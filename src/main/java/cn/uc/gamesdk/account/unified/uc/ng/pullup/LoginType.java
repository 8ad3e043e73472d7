/*
 * Maps the string names used across pull-up login onto enum constants, falling back to UC for
 * anything unknown. It also translates server login method names into these type names.
 */
package cn.uc.gamesdk.account.unified.uc.ng.pullup;

import android.text.TextUtils;

public enum LoginType {

    UC(LoginConstants.LoginTypeValues.UC_TYPE)
    , PHONE(LoginConstants.LoginTypeValues.PHONE_TYPE)
    , TAOBAO_PULLUP("taobao_ucc_havana")
    , ALIPAY_PULLUP("alipay")
    , QQ_PULLUP("qq")
    , WECHAT_PULLUP("wechat")
    ;

    private String typeName;

    LoginType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Scans every constant for an exact, case-sensitive name match; null or unmatched input
     * returns UC. So parse("mobile") yields UC, while
     * parse(transferLoginMethodForClient("mobile")) yields PHONE.
     */
    public static LoginType parse(String original) {

        LoginType[] values = values();
        for (LoginType type:
                values) {

            if (type.typeName.equals(original)) {
                return type;
            }
        }

        return UC;
    }

    public String typeName() {
        return typeName;
    }

    /**
     * 将服务端的登录方式转换为客户端的登录类型
     */
    public static String transferLoginMethodForClient(String original) {

        // The guard is needed because switching on a null String throws. Null, empty and
        // unrecognised values come back unchanged.
        if (!TextUtils.isEmpty(original)) {
            switch (original) {
                case LoginConstants.LoginMethodValues.MOBILE_METHOD:
                    original = LoginConstants.LoginTypeValues.PHONE_TYPE;
                    break;
                case LoginConstants.LoginMethodValues.PASSWORD_METHOD:
                    original = LoginConstants.LoginTypeValues.UC_TYPE;
                    break;
            }
        }

        return original;
    }
}
