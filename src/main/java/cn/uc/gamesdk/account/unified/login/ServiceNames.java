/*
 * Holds the remote service method names used by login and binding calls, plus two lookups.
 * getServiceNameByType turns a LoginType2 code into a login service name. getCaptchaPurpose turns
 * a service name into a CaptchaPurpose, or null. The constants from LOGIN_BY_LOGIN_CODE onward are
 * not final, so both lookups read whatever value they hold at call time.
 */
package cn.uc.gamesdk.account.unified.login;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.utils.base.Check;

public class ServiceNames {

    //UC账号
    //  -验证码登录接口
    public static final String LOGIN_BY_VERIFY_CODE = "unifiedAccount.loginByVerifyCode";
    //  -短信验证码登录接口
    public static final String LOGIN_BY_SMS_CODE = "unifiedAccount.loginBySmsCode";
    //  -短信登录获取验证码接口
    public static final String SEND_SMS_CODE = "unifiedAccount.sendSmsCode";

    //  -手机号+密码登录接口
    public static final String LOGIN_BY_MOBILE_PASSWORD = "unifiedAccount.loginByMobilePassword";

    //  -serviceTicket登录
    public static final String LOGIN_BY_SERVICE_TICKET = "unifiedAccount.loginByServiceTicket";
    //  -预登录（用于切换游戏账号）
    public static final String PRE_LOGIN_FOR_ACC_SWITCH = "unifiedAccount.preLoginForAccSwitch";

    //第三方账号登录
    public static final String LOGIN_WITH_THIRD_PARTY_TOKEN = "unifiedAccount.loginWithThirdPartyAccountToken";

    //4399账号
    //  -4399授权信息回传
    public static final String LOGIN_BY_4399_TOKEN = "unifiedAccount.loginBy4399Token";
    //  -获取第三方授权信息
    public static final String GET_THIRD_PARTY_AUTH_INFO = "unifiedAccount.getThirdPartyAuthInfo";


    //登录码登录
    public static String LOGIN_BY_LOGIN_CODE = "unifiedAccount.loginByLoginCode";
    //添加游戏账号
    public static String ADD_GAME_ACCOUNT = "unifiedAccount.addGameAccount";
    //获取UC ID账号信息
    public static String GET_UC_ID_ACCOUNT_INFO = "unifiedAccount.getUcIdAccountInfo";
    //生成账号备注信息
    public static String GENERATE_ACCOUNT_REMARK = "unifiedAccount.generateAccountRemark";
    //游戏账号查询
    public static String SEARCH_GAME_ACCOUNT = "unifiedAccount.searchGameAccount";
    //支付方短信验证码绑定
    public static String BIND_WITH_SMS_CODE = "pay.bindWithSmsCode";
    //支付方账号绑定
    public static String BIND_WITH_ACCOUNT = "pay.bindWithAccount";


    //静默码登录
    public static String LOGIN_BY_SILENT_CODE_SERVICE = "unifiedAccount.loginBySilentCodeService";
    //忘记密码登录
    public static String LOGIN_BY_FORGOT_PASSWORD = "unifiedAccount.loginByForgotPassword";

    /**
     * Throwing here also blocks instantiation through reflection, not just ordinary new calls.
     */
    private ServiceNames() {
        throw new IllegalAccessError("");
    }


    @Deprecated
    public static String getServiceNameByType(int accountType) {
        String serviceName = "";
        // For example, TICKET (3) gives LOGIN_BY_SERVICE_TICKET and FOUR399 (701) gives
        // LOGIN_BY_4399_TOKEN.
        switch (accountType) {
            case LoginType2.TICKET:
                serviceName = LOGIN_BY_SERVICE_TICKET;
                break;

            // All four of these types share the single third-party token login service.
            case LoginType2.ZFB:
            case LoginType2.ALIPAY_AUTH:
            case LoginType2.SEVEN723:
            case LoginType2.LEIDIAN:
                serviceName = LOGIN_WITH_THIRD_PARTY_TOKEN;
                break;

            case LoginType2.UC:
                serviceName = LOGIN_BY_MOBILE_PASSWORD;   //密码登录
                break;

            case LoginType2.FOUR399:
                serviceName = LOGIN_BY_4399_TOKEN;
                break;
            case LoginType2.RESERVED_710:
                serviceName = LOGIN_BY_LOGIN_CODE;
                break;
            case LoginType2.SILENT_CODE:
                serviceName = LOGIN_BY_SILENT_CODE_SERVICE;
                break;
            case LoginType2.FORGOT_PASSWORD:
                serviceName = LOGIN_BY_FORGOT_PASSWORD;
                break;
            // UNKNOWN, RESERVED_5, NG_PULL_UP and other unmapped codes reach Check.d(false) and
            // return "".
            default:
                Check.d(false, "Invalid account type:" + accountType);
                break;
        }
        return serviceName;
    }


    public static CaptchaPurpose getCaptchaPurpose(String serviceName) {
        CaptchaPurpose type = null;
        // The literal is the same string as SEND_SMS_CODE.
        if ("unifiedAccount.sendSmsCode".equals(serviceName)) {
            //短信验证码
            type = CaptchaPurpose.sendsmscode;
        } else if (ServiceNames.LOGIN_BY_MOBILE_PASSWORD.equals(serviceName)
                || ServiceNames.LOGIN_WITH_THIRD_PARTY_TOKEN.equals(serviceName)
                || ServiceNames.LOGIN_BY_SERVICE_TICKET.equals(serviceName)
                ) {
            //登录
            type = CaptchaPurpose.login;
        }
        return type;
    }

}
