/*
 * Lists the ways a login can start, each with a numeric category from LoginTypeCodes and a stat
 * account type string. Static converters map these constants to and from ordinals, numeric account
 * types and LoginType names, using switches with fallbacks: input they cannot map yields INVAILD,
 * -1 or the UC type name.
 */
package cn.uc.gamesdk.account.unified.uc.ng.model;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginType;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.sdk.model.Brand;

/**
 * 登录来源
 */
public enum LoginFrom {

    PHONE(LoginTypeCodes.TYPE_DIRECT, "SMS"),
    PASSWD(LoginTypeCodes.TYPE_DIRECT, "PSW"),
    FORGET_PASSWD(LoginTypeCodes.TYPE_DIRECT, "FORGET_PASSWD"),

    NG_PULL_UP(LoginTypeCodes.TYPE_PULL_UP, "NG_PULL_UP"),
    NG_PULL_UP_SILENT(LoginTypeCodes.TYPE_PULL_UP, "NG_PULL_UP_SILENT"),
    TAOBAO_PULLUP(LoginTypeCodes.TYPE_PULL_UP, "TAOBAO_PULLUP"),
    ALIPAY_PULLUP(LoginTypeCodes.TYPE_PULL_UP, "ALIPAY_PULLUP"),

    // 自动重登录
    HISTORY(LoginTypeCodes.TYPE_HISTORY, "HISTORY"),

    /**
     * INVAILD is the fallback that get and toSupportLoginFrom return for input they cannot map.
     */
    INVAILD(LoginTypeCodes.TYPE_INVALID, "INVALID"),

    BRAND_PULL_UP(LoginTypeCodes.TYPE_PULL_UP, "BRAND_PULL_UP"),
    // 登录验证码
    LOGIN_CODE(LoginTypeCodes.TYPE_LOGIN_CODE, "LOGIN_CODE"),
    // 微信拉起
    WECHAT_PULLUP(LoginTypeCodes.TYPE_PULL_UP, LoginType.WECHAT_PULLUP.typeName()),
    // QQ拉起
    QQ_PULLUP(LoginTypeCodes.TYPE_PULL_UP, LoginType.QQ_PULLUP.typeName()),;

    /**
     * These are the category codes stored in loginType; several constants share one code, for
     * example every pull-up variant uses TYPE_PULL_UP.
     */
    public interface LoginTypeCodes {
        int TYPE_DIRECT = 1;         // 直接
        int TYPE_PULL_UP = 2;       // 拉起
        int TYPE_INVALID = 4;  // 非法
        int TYPE_HISTORY = 5;
        int TYPE_LOGIN_CODE = 6;    //登录验证码
    }

    public final int loginType;
    /**
     * WECHAT_PULLUP and QQ_PULLUP take this string from the matching LoginType name instead of a
     * literal.
     */
    public final String statAccoutType;


    LoginFrom(int loginType, String statAccoutType) {
        this.loginType = loginType;
        this.statAccoutType = statAccoutType;
    }

    /**
     * Lookup is by declaration position, so reordering or inserting constants changes what a
     * stored ordinal resolves to. With 13 constants, 0 gives PHONE, while 13 or -1 logs a warning
     * and gives INVAILD.
     */
    public static LoginFrom get(int ordinal) {
        LoginFrom[] values = LoginFrom.values();
        if (ordinal >= 0 && ordinal < values.length) {
            return values[ordinal];
        }
        UCLog.warn("error ordinal number");
        return INVAILD;
    }

    /**
     * 转化成对应的accountType
     */
    public static int toAccountType(LoginFrom loginFrom) {
        // Constants without a case (TAOBAO_PULLUP, ALIPAY_PULLUP, HISTORY, INVAILD, WECHAT_PULLUP,
        // QQ_PULLUP) keep -1.
        int result = -1;
        if (loginFrom == null) {
            return result;
        }
        switch (loginFrom) {
            case PHONE:
                result = 3;
                break;
            case PASSWD:
                result = 0;
                break;
            case FORGET_PASSWD:
                result = 712;
                break;
            case BRAND_PULL_UP:
                // When the current brand equals "ZFB" the result is 520; any other brand gets 710,
                // the same value LOGIN_CODE maps to.
                if (TextUtils.equals("ZFB", Brand.current())) {
                    result = 520;
                } else {
                    result = 710;
                }
                break;
            case NG_PULL_UP:
                result = 0;
                break;
            case LOGIN_CODE:
                result = 710;
                break;
            case NG_PULL_UP_SILENT:
                // uc登录静默拉起
                result = 711;
                break;
            default:
                break;
        }
        return result;
    }


    public static LoginFrom toSupportLoginFrom(int accountType) {
        // This does not invert toAccountType: only 0, 3 and 802 are recognised, so NG_PULL_UP's 0
        // comes back as PASSWD and LOGIN_CODE's 710 comes back as INVAILD.
        LoginFrom result = INVAILD;
        switch (accountType) {
            case 0:
                result = PASSWD;
                break;
            case 3:
                result = PHONE;
                break;
            case 802:
                result = NG_PULL_UP;
                break;
            default:
                break;
        }
        return result;
    }

    public static String toLdLoginType(LoginFrom loginFrom) {
        // Null and every constant without its own case fall back to the UC name.
        String result = LoginType.UC.typeName();
        if (loginFrom == null) {
            return result;
        }

        switch (loginFrom) {
            case PHONE:
                result = LoginType.PHONE.typeName();
                break;
            case TAOBAO_PULLUP:
                result = LoginType.TAOBAO_PULLUP.typeName();
                break;
            case ALIPAY_PULLUP:
                result = LoginType.ALIPAY_PULLUP.typeName();
                break;
            default:
                result = LoginType.UC.typeName();
                break;
        }

        return result;
    }

}
