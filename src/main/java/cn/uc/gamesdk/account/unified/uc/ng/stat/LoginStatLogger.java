/*
 * Static helpers that turn login-screen events into analytics records: which page was shown, which
 * button was tapped, and how each attempt ended. Most methods build one UtBizLogBuilder event from
 * a page, column and position, add arguments, and commit it. Many also commit a matching Stat.biz
 * record under a fixed numeric id. The class keeps no mutable state; the only static object is a
 * page observer shared by the login-code appear and disappear calls. A few methods also write an
 * NGAccountChain record. Several map a LoginFrom value or the current Brand to a page name and
 * skip logging when no name applies.
 */
package cn.uc.gamesdk.account.unified.uc.ng.stat;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.brand.general.GeneralAuthLoginParams;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.log.api.Stat;

import com.brivovia.uttrack.UtBizLogBuilder;
import com.brivovia.uttrack.UtTrackObservable;

import java.util.Map;

/**
 * Holds no instance state, so every method can be called from any screen without setup; each call
 * builds and commits its own records independently.
 */
public class LoginStatLogger {

    /**
     * Public so callers can fill result maps with the same argument keys this class writes for
     * error details; logTripLoginResult reads these same strings back out of its params map.
     */
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MSG = "error_msg";

    /**
     * Page names passed to setPage; each method picks one so events from different screens can be
     * told apart by page, then column and position.
     */
    private static final String PAGE_ACCOUNT = "account";
    private static final String PAGE_PHONECODE = "phonecode";
    private static final String PAGE_PHONEWORD = "phoneword";

    private static final String PAGE_QUICK_LOGIN = "quick_login";
    private static final String PAGE_SELECT_AID = "select_aid";
    private static final String PAGE_CREATE_AID = "create_aid";
    private static final String PAGE_AUTO_LOGIN = "auto_login";
    private static final String PAGE_TRIP_LOGIN = "trip_login";
    private static final String PAGE_ALIPAY_LOGIN = "alipay_login";

    private static final String PAGE_ACCOUNT_HISTORY = "account";
    private static final String PAGE_LOGINCODE_LOGIN = "logincode_login_page";

    /**
     * Argument keys for free-form technical values; logQuickLoginTech writes k1 and k2 under them.
     */
    private static final String KEY_K1 = "k1";
    private static final String KEY_K2 = "k2";
    private static final String KEY_K3 = "k3";
    private static final String KEY_K4 = "k4";

    // ---------------------------------------------------------------------------------------------
    // 一键登录

    /**
     * 一键登录器面页面曝光
     */
    public static void logQuickLoginVisit() {
        // eventOfCustom is used for page exposure rather than a numbered event type, and the Stat
        // record is committed as a show, not a click.
        UtBizLogBuilder.make().eventOfCustom().setPage(PAGE_QUICK_LOGIN).setColumn("page").setPosition("visit").commit();

        Stat.biz(151427L).typeOfShow().commit();
    }

    /**
     * 一键登录器面，用户点击了登录按钮
     */
    public static void logQuickLoginClick(boolean selectLicense, boolean isSilent, boolean auto) {
        // License checkbox state is encoded as "1" when selected and "2" when not; the same string
        // goes into both the UT "type" argument and the Stat record. The btn_name argument then
        // separates silent login from a normal quick-login tap.
        String btnStatus = selectLicense ? "1" : "2";
        UtBizLogBuilder quickLoginClickLogBuilder = UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_QUICK_LOGIN)
                .setColumn("input_panel").setPosition("login_button").setArgs("type", btnStatus).setArgs("auto", auto);
        if (isSilent) {
            quickLoginClickLogBuilder.setArgs("btn_name", "silent_login");
        } else {
            quickLoginClickLogBuilder.setArgs("btn_name", "quick_login");
        }
        quickLoginClickLogBuilder.commit();

        ((BizStat) Stat.biz(151428L).typeOfClick().add("type", btnStatus)).commit();
    }

    /**
     * Same page, column, position and btn_name choice as logQuickLoginClick, but sent as event
     * "2201" with no "auto" argument and no Stat record, so the two can be logged for the same
     * button without double-counting in Stat.
     */
    public static void logQuickLoginButton(boolean selectLicense, boolean isSilent) {
        String btnStatus = selectLicense ? "1" : "2";
        UtBizLogBuilder utBizLogBuilder = UtBizLogBuilder.make().eventOfType("2201").setPage(PAGE_QUICK_LOGIN)
                .setColumn("input_panel").setPosition("login_button").setArgs("type", btnStatus);
        if (isSilent) {
            utBizLogBuilder.setArgs("btn_name", "silent_login");
        } else {
            utBizLogBuilder.setArgs("btn_name", "quick_login");
        }
        utBizLogBuilder.commit();
    }

    /**
     * 一键登录页切换到手机登录
     */
    public static void logQuickLoginPhoneCode() {
        // Tap on the switch to phone-code login from the quick-login screen; position "phonecode"
        // marks the target, not the current page.
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_QUICK_LOGIN).setColumn("input_panel").setPosition("phonecode").commit();

        Stat.biz(151429L).typeOfClick().commit();
    }

    /**
     * 一键登录结果
     */
    public static void logQuickLoginResult(boolean success, Map<String, String> extras) {
        // extras must not be null, because get is called on it for the Stat record. Every entry in
        // extras is copied into the UT event, while Stat only takes the values under "err_code"
        // and "err_msg"; a missing key yields null for that field.
        UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_QUICK_LOGIN).setColumn("input_panel").setPosition("result")
                .setArgs("result", success ? "success" : "fail").setArgs(extras).commit();

        ((BizStat) ((BizStat) Stat.biz(151409L).result(success).add("code", extras.get("err_code")))
                .add("msg", extras.get("err_msg"))).commit();
    }


    // ---------------------------------------------------------------------------------------------
    // 三方登录，三方面板点击

    public static void logTripButtonClick(String statAccoutType, LoginFrom loginFrom) {
        // Maps the login tab the third-party panel sits on to a page name. Any LoginFrom not
        // listed, including null, leaves page empty and nothing is logged. For example, LOGIN_CODE
        // gives "logincode_login_page", while a value with no branch sends no event.
        String page = "";
        if (loginFrom == LoginFrom.PHONE) {
            page = PAGE_PHONECODE;
        } else if (loginFrom == LoginFrom.PASSWD) {
            page = PAGE_PHONEWORD;
        } else if (loginFrom == LoginFrom.NG_PULL_UP) {
            page = PAGE_QUICK_LOGIN;
        } else if (loginFrom == LoginFrom.LOGIN_CODE) {
            page = PAGE_LOGINCODE_LOGIN;
        }

        if (!TextUtils.isEmpty(page)) {
            UtBizLogBuilder.make().eventOfType("2201").setPage(page).setColumn("trip_panel").setPosition("0").setArgs("button_name", statAccoutType).commit();
        }
    }

    public static void logTripPanelSelect(LoginFrom loginFrom, String statAccoutType, boolean selectLicense) {
        String page = "";
        // A null loginFrom (no tab recorded yet, e.g. on the history page) counts as no page.
        // LOGIN_CODE is not mapped here, so panel selections from the login-code page are not
        // reported.
        switch (loginFrom == null ? LoginFrom.INVAILD : loginFrom) {
            case PHONE: {
                page = PAGE_PHONECODE;
                break;
            }
            case PASSWD: {
                page = PAGE_PHONEWORD;
                break;
            }
            case NG_PULL_UP: {
                page = PAGE_QUICK_LOGIN;
                break;
            }
            default:
                break;
        }

        // Both the UT event and the Stat click are inside the check, so an unmapped loginFrom
        // produces neither.
        if (!TextUtils.isEmpty(page)) {
            UtBizLogBuilder.make().eventOfType("2101").setPage(page).setColumn("trip_panel").setPosition("0").setArgs("button_name", statAccoutType)
                    .setArgs("type", selectLicense ? "1" : "2")
                    .commit();

            ((BizStat) Stat.biz(151413L).typeOfClick().add("btnName", statAccoutType)).commit();
        }
    }

    /**
     * params must not be null, since error_code and error_msg are read from it with get for Stat.
     * The full map is also attached to the UT event, so the error keys appear there as well as any
     * other entries the caller adds.
     */
    public static void logTripLoginResult(String btnName, boolean success,
                                          Map<String, String> params) {

        UtBizLogBuilder.make().eventOfType("19999").
                setPage(PAGE_TRIP_LOGIN).setColumn("trip_panel").setPosition("result")
                .setArgs("button_name", btnName)
                .setArgs("result", success ? "success" : "fail")
                .setArgs(params).commit();

        ((BizStat) ((BizStat) ((BizStat) Stat.biz(151412L)
                .result(success)
                .add("btnName", btnName))
                .add("code", params.get("error_code")))
                .add("msg", params.get("error_msg"))).commit();
    }

    // ---------------------------------------------------------------------------------------------
    // 支付宝授权登录

    public static void logAlipayLoginVisit() {
        // Exposure of the Alipay authorization login page, logged to both UT and Stat.
        UtBizLogBuilder.make().eventOfCustom().setPage(PAGE_ALIPAY_LOGIN).setColumn("page").setPosition("visit").commit();
        Stat.biz(151430L).typeOfShow().commit();
    }

    /**
     * License state is sent as "1" or "2" in the UT "type" argument; the Stat record carries no
     * arguments.
     */
    public static void logAlipayLoginButton(boolean selectLicense) {
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_ALIPAY_LOGIN).setColumn("input_panel").setPosition("login_button")
                .setArgs("type", selectLicense ? "1" : "2").commit();
        Stat.biz(151431L).typeOfShow().commit();
    }

    /**
     * button_name is fixed to the statAccoutType of ALIPAY_PULLUP so these results line up with
     * other third-party button names. errorCode is an int here and is passed as is to both
     * records.
     */
    public static void logAlipayLoginResult(boolean success, int errorCode, String errorMsg) {
        UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_ALIPAY_LOGIN).setColumn("input_panel").setPosition("result")
                .setArgs("result", success ? "success" : "fail")
                .setArgs("button_name", LoginFrom.ALIPAY_PULLUP.statAccoutType)
                .setArgs(KEY_ERROR_CODE, errorCode).setArgs(KEY_ERROR_MSG, errorMsg).commit();
        ((BizStat) ((BizStat) Stat.biz(151432L).result(success)
                .add("code", errorCode))
                .add("msg", errorMsg)).commit();
    }

    // ---------------------------------------------------------------------------------------------
    // 手机验证码登录

    /**
     * 验证码登录器面页面曝光
     */
    public static void logPhoneCodeVisit() {
        // Exposure of the phone verification-code page.
        UtBizLogBuilder.make().eventOfCustom().setPage(PAGE_PHONECODE).setColumn("page").setPosition("visit").commit();

        Stat.biz(151413L).typeOfShow().commit();
    }

    /**
     * 验证码登录页的“遇到问题”入口
     */
    public static void logPhoneCodeProblem(String type) {
        // type is the event type sent to UT unchanged. Stat gets a click only when type is exactly
        // "2101"; any other value, including null, is recorded as a show under the same Stat id.
        UtBizLogBuilder.make().eventOfType(type).setPage(PAGE_PHONECODE).setColumn("input_panel").setPosition("problem").commit();

        if ("2101".equals(type)) {
            Stat.biz(151414L).typeOfClick().commit();
        } else {
            Stat.biz(151414L).typeOfShow().commit();
        }
    }

    /**
     * Tap on the country or region selector on the code page.
     */
    public static void logPhoneCodeCountry() {
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_PHONECODE).setColumn("input_panel").setPosition("country").commit();

        Stat.biz(151415L).typeOfClick().commit();
    }

    /**
     * Tap on the send-code button; license state is sent as "1" or "2" to both UT and Stat.
     */
    public static void logPhoneCodeGetCode(boolean selectLicense) {
        String btnStatus = selectLicense ? "1" : "2";
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_PHONECODE).setColumn("input_panel").setPosition("getcode")
                .setArgs("type", btnStatus).commit();

        ((BizStat) Stat.biz(151414L).typeOfClick().add("type", btnStatus)).commit();
    }

    /**
     * 验证码发送结果
     *
     * @param success 是否成功
     */
    public static void logPhoneCodeSendResult(boolean success, String errorCode, String errorMsg) {
        // Outcome of sending the code, kept apart from the login outcome by position "code_result"
        // versus "result" and by a separate Stat id.
        UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_PHONECODE).setColumn("input_panel").setPosition("code_result")
                .setArgs("result", success ? "success" : "fail")
                .setArgs(KEY_ERROR_CODE, errorCode).setArgs(KEY_ERROR_MSG, errorMsg).commit();

        ((BizStat) ((BizStat) Stat.biz(151417L).result(success)
                .add("code", errorCode))
                .add("msg", errorMsg)).commit();
    }

    /**
     * 验证码登录结果
     */
    public static void logPhoneCodeLoginResult(boolean success, String errorCode, String errorMsg) {
        // Outcome of the code login itself; error fields are passed through even on success,
        // whatever value the caller gives.
        UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_PHONECODE).setColumn("input_panel").setPosition("result")
                .setArgs("result", success ? "success" : "fail")
                .setArgs(KEY_ERROR_CODE, errorCode).setArgs(KEY_ERROR_MSG, errorMsg).commit();

        ((BizStat) ((BizStat) Stat.biz(151416L).result(success)
                .add("code", errorCode))
                .add("msg", errorMsg)).commit();
    }

    // ---------------------------------------------------------------------------------------------
    // 手机密码登录

    /**
     * 密码登录页面曝光
     */
    public static void logPhoneWordVisit() {
        // Exposure of the phone-and-password page.
        UtBizLogBuilder.make().eventOfCustom().setPage(PAGE_PHONEWORD).setColumn("page").setPosition("visit").commit();

        Stat.biz(151419L).typeOfShow().commit();
    }

    /**
     * Same rule as logPhoneCodeProblem: "2101" becomes a Stat click, anything else a Stat show.
     */
    public static void logPhoneWordProblem(String type) {
        UtBizLogBuilder.make().eventOfType(type).setPage(PAGE_PHONEWORD).setColumn("input_panel").setPosition("problem").commit();

        if ("2101".equals(type)) {
            Stat.biz(151420L).typeOfClick().commit();
        } else {
            Stat.biz(151420L).typeOfShow().commit();
        }
    }

    /**
     * 密码登录-忘记密码
     */
    public static void logPhoneWordForgetPassword(String type) {
        // Only a UT event is written; whatever type the caller passes is used as the event type
        // with no Stat record.
        UtBizLogBuilder.make().eventOfType(type).setPage(PAGE_PHONEWORD).setColumn("input_panel").setPosition("forget_psw").commit();
    }

    /**
     * Tap on the country or region selector on the password page.
     */
    public static void logPhoneWordCountry() {
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_PHONEWORD).setColumn("input_panel").setPosition("country").commit();

        Stat.biz(151421L).typeOfClick().commit();
    }

    /**
     * Sends event "2101" plus a Stat click; logPhoneWordLoginEvent covers event "2201" for the
     * same button without Stat.
     */
    public static void logPhoneWordLoginClick(boolean selectLicense) {
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_PHONEWORD).setColumn("input_panel").setPosition("login_button")
                .setArgs("type", selectLicense ? "1" : "2").commit();

        Stat.biz(151422L).typeOfClick().commit();
    }

    /**
     * 手机密码登录时，登录按钮的 2201 事件
     */
    public static void logPhoneWordLoginEvent(boolean selectLicense) {
        UtBizLogBuilder.make().eventOfType("2201").setPage(PAGE_PHONEWORD).setColumn("input_panel").setPosition("login_button")
                .setArgs("type", selectLicense ? "1" : "2").commit();
    }

    /**
     * Outcome of the password login, written to UT and to its own Stat id.
     */
    public static void logPhoneWordLoginResult(boolean success, String errorCode, String errorMsg) {
        UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_PHONEWORD).setColumn("input_panel").setPosition("result")
                .setArgs("result", success ? "success" : "fail")
                .setArgs(KEY_ERROR_CODE, errorCode).setArgs(KEY_ERROR_MSG, errorMsg).commit();

        ((BizStat) ((BizStat) Stat.biz(151423L).result(success)
                .add("code", errorCode))
                .add("msg", errorMsg)).commit();
    }

    // ---------------------------------------------------------------------------------------------
    // 虚拟登录面板

    public static void logVirtualPanelStart(boolean autoLogin) {
        // Only brands that brandPageName recognises get a page name; for any other brand the call
        // does nothing.
        String pageName = brandPageName(autoLogin);
        if (!pageName.isEmpty()) {
            UtBizLogBuilder.make().eventOfType("19999").setPage(pageName).setColumn("virtual_panel").setPosition("start").commit();
        }
    }

    /**
     * errcode is an int and goes into the UT event under KEY_ERROR_CODE; no Stat record is written
     * for the virtual panel.
     */
    public static void logVirtualPanelResult(boolean autoLogin, boolean success, int errcode, String errmsg) {
        String pageName = brandPageName(autoLogin);
        if (!pageName.isEmpty()) {
            UtBizLogBuilder.make().eventOfType("19999").setPage(pageName).setColumn("virtual_panel")
                    .setPosition("result").setArgs("result", success ? "success" : "fail")
                    .setArgs(KEY_ERROR_CODE, errcode)
                    .setArgs(KEY_ERROR_MSG, errmsg).commit();
        }
    }

    /**
     * Builds the page name from the current Brand, then adds "_auto" for automatic logins. For
     * example, "SSJJ" with autoLogin true gives "ssjj_login_auto", and "LD" with false gives
     * "ld_login". Any other brand returns an empty string, which callers treat as do not log.
     */
    public static String brandPageName(boolean autoLogin) {
        String label = "";
        if ("SSJJ".equals(Brand.current())) {
            label = "ssjj_login";
        } else if ("QQES".equals(Brand.current())) {
            label = "qqes_login";
        } else if ("LD".equals(Brand.current())) {
            label = "ld_login";
        }
        // The suffix is only added to a non-empty label, so an unknown brand stays empty even when
        // autoLogin is true.
        if (!label.isEmpty() && autoLogin) {
            label += "_auto";
        }
        return label;
    }

    // ---------------------------------------------------------------------------------------------
    // 选择绑定账号页面

    public static void logSelectAidVisit(BaseLoginParams loginFrom) {
        // login_type tells which login path led to this page, through resolveLoginPage; it may be
        // an empty string.
        UtBizLogBuilder.make().eventOfCustom().setPage(PAGE_SELECT_AID).setColumn("page").setPosition("visit").setArgs("login_type", resolveLoginPage(loginFrom)).commit();

        Stat.biz(151400L).typeOfShow().commit();
    }

    /**
     * 选择账号时，点击Aid条目
     */
    public static void logSelectAidItemSelect(int position, String itemType) {
        // Same fields as logSelectAidItemClick but with event "2201" and no Stat record.
        UtBizLogBuilder.make().eventOfType("2201").setPage(PAGE_SELECT_AID).setColumn("aid_item").setPosition("select")
                .setArgs("position", position).setArgs("item_type", itemType).commit();
    }

    /**
     * 选择账号时，手动点击条目选择登录账号
     */
    public static void logSelectAidItemClick(int position, String itemType) {
        // position is the tapped item's index as given by the caller; only the index, not
        // item_type, goes to Stat.
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_SELECT_AID).setColumn("aid_item").setPosition("select")
                .setArgs("position", position).setArgs("item_type", itemType).commit();

        ((BizStat) Stat.biz(151401L).typeOfClick().add("position", position)).commit();
    }

    /**
     * 选择账号页点击创建绑定账号
     */
    public static void logSelectAidCreate() {
        // Tap on the create-account entry from the account selection list.
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_SELECT_AID).setColumn("aid_item").setPosition("create_aid").commit();

        Stat.biz(151402L).typeOfClick().commit();
    }

    /**
     * Close of the selection page; UT only.
     */
    public static void logSelectAidClose() {
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_SELECT_AID).setColumn("aid_item").setPosition("close").commit();
    }

    // ---------------------------------------------------------------------------------------------
    // 创建绑定账号页面

    public static void logCreateAidVisit(BaseLoginParams loginFrom) {
        // Uses the same login_type lookup as logSelectAidVisit.
        UtBizLogBuilder.make().eventOfCustom().setPage(PAGE_CREATE_AID).setColumn("page").setPosition("visit").setArgs("login_type", resolveLoginPage(loginFrom)).commit();

        Stat.biz(151404L).typeOfShow().commit();
    }

    /**
     * Returns an empty string when params or their LoginFrom are null, or when no rule matches.
     * Matching compares statAccoutType strings, not enum identity. A BRAND_PULL_UP login maps to
     * "alipay_login" only when the params are GeneralAuthLoginParams with account type "alipay";
     * any other brand pull-up returns "".
     */
    public static String resolveLoginPage(BaseLoginParams loginFrom) {
        if (loginFrom == null || loginFrom.getLoginFrom() == null) {
            return "";
        }

        if (LoginFrom.PHONE.statAccoutType.equals(loginFrom.getLoginFrom().statAccoutType)) {
            return "phonecode";
        }

        if (LoginFrom.PASSWD.statAccoutType.equals(loginFrom.getLoginFrom().statAccoutType)) {
            return "phoneword";
        }

        if (LoginFrom.BRAND_PULL_UP.statAccoutType.equals(loginFrom.getLoginFrom().statAccoutType)) {
            if (loginFrom instanceof GeneralAuthLoginParams) {
                // The literal is the receiver of equals, so a null account type just fails the
                // match instead of throwing.
                if ("alipay".equals(((GeneralAuthLoginParams) loginFrom).getAccountType())) {
                    return "alipay_login";
                }
            }
        }

        return "";
    }

    /**
     * 在绑定页面，点击清除按钮
     */
    public static void logCreateAidClear() {
        // Only a column is set, with no position, for both this and the submit event.
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_CREATE_AID).setColumn("clear").commit();

        Stat.biz(151405L).typeOfClick().commit();
    }

    public static void logCreateAidSubmit() {
        // Tap on the create button of the bind-account page.
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_CREATE_AID).setColumn("create_button").commit();

        Stat.biz(151406L).typeOfClick().commit();
    }

    /**
     * 创建绑定账号结果
     *
     * @param success   是否成功
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public static void logCreateAidResult(boolean success, String errorCode, String errorMsg) {
        // Outcome of creating the bound account; uses column "create_result" with no position.
        UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_CREATE_AID).setColumn("create_result")
                .setArgs("result", success ? "success" : "fail")
                .setArgs(KEY_ERROR_CODE, errorCode)
                .setArgs(KEY_ERROR_MSG, errorMsg).commit();

        ((BizStat) ((BizStat) Stat.biz(151407L).result(success)
                .add("code", errorCode))
                .add("msg", errorMsg)).commit();
    }

    // ---------------------------------------------------------------------------------------------
    // 自动登录页面
    public static void logAutoLoginInitiate() {
        // Start of an automatic login attempt; UT only.
        UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_AUTO_LOGIN).setColumn("virtual_panel").setPosition("initiate").commit();
    }

    public static void logAutoLoginResult(boolean autoLogin, boolean success, int errCode, String errMsg) {
        // result is only used in the fallback branch below.
        final String result = success ? "success" : "fail";
        // Called with true only to test whether the current brand has a page name at all; an empty
        // result for true means the brand is unknown whatever autoLogin is.
        final String pageName = brandPageName(true);

        if (!TextUtils.isEmpty(pageName)) {
            // For a known brand the result goes to the brand's virtual-panel page, which
            // recomputes the name from the actual autoLogin value.
            logVirtualPanelResult(autoLogin, success, errCode, errMsg);
        } else {
            // For other brands only automatic attempts are logged, under the auto_login page; a
            // manual result on such a brand writes nothing.
            if (autoLogin) {
                UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_AUTO_LOGIN).setColumn("virtual_panel").setPosition("result")
                        .setArgs("result", result)
                        .setArgs(KEY_ERROR_CODE, errCode)
                        .setArgs(KEY_ERROR_MSG, errMsg).commit();
            }
        }
    }

    /**
     * The tap on the auto-login switch is also written as an NGAccountChain click record in the
     * login scene, in addition to the UT event.
     */
    public static void logAutoLoginSwitch() {
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_AUTO_LOGIN).setColumn("virtual_panel").setPosition("switch").commit();
        NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_NET).action(NGAccountChain.AC.CLICK).scene("login_scene").key("account_auto_login").desc("自动登录btn点击").commit();
    }

    // ---------------------------------------------------------------------------------------------
    // 搜索绑定账号面板

    /**
     * 搜索按钮
     */
    public static void logSelectAidSearch(String eventid) {
        // eventid is the caller's event type, so one method serves both exposure and tap of the
        // search button.
        UtBizLogBuilder.make().eventOfType(eventid).setPage(PAGE_SELECT_AID).setColumn("aid_item").setPosition("search").commit();
    }

    /**
     * Exposure of the search panel inside the selection page, recorded under column "search_aid".
     */
    public static void logSearchAidPageVisit() {
        UtBizLogBuilder.make().eventOfType("2201").setPage(PAGE_SELECT_AID).setColumn("search_aid").setPosition("page_visit").commit();
    }

    public static void logSearchAidClose() {
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_SELECT_AID).setColumn("search_aid").setPosition("close").commit();
    }

    /**
     * itemPos is the index of the chosen search result as given by the caller.
     */
    public static void logSearchAidSelect(String eventid, int itemPos) {
        UtBizLogBuilder.make().eventOfType(eventid).setPage(PAGE_SELECT_AID)
                .setColumn("search_aid").setPosition("select").setArgs("position", itemPos).commit();
    }

    // ---------------------------------------------------------------------------------------------
    // 历史登录

    public static void logAccountHistoryClick(String name, String type) {
        // History items use page "account" and a fixed "arg1" value; this "2201" event sends no
        // chain record.
        UtBizLogBuilder.make().eventOfType("2201").setPage(PAGE_ACCOUNT_HISTORY)
                .setColumn("history_login").setPosition("0").setArgs("arg1", "account_history_login").setArgs("item_type", type).setArgs("item_name", name).commit();
    }

    public static void logAccountHistoryLogin(String name, String type) {
        UtBizLogBuilder.make().eventOfType("2101").setPage(PAGE_ACCOUNT_HISTORY)
                .setColumn("history_login").setPosition("0").setArgs("arg1", "account_history_login").setArgs("item_name", name).setArgs("item_type", type).commit();

        // Only the entry named "history_item" also writes a chain click record; other names get
        // the UT event alone.
        if ("history_item".equals(name)) {
            NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_NET).action(NGAccountChain.AC.CLICK).scene("login_scene").key("account_history_login").desc("历史登录btn点击").commit();
        }
    }

    /**
     * result is a caller-supplied string, not a boolean, and the same three values go into both
     * the UT event and the chain record.
     */
    public static void logAccountHistoryResult(String result, String error_code, String error_msg) {
        UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_ACCOUNT_HISTORY)
                .setColumn("history_login").setPosition("0").setArgs("arg1", "account_history_login").setArgs("result", result)
                .setArgs("error_code", error_code).setArgs("error_msg", error_msg).commit();
        NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_NET).action(NGAccountChain.AC.KEYEVENT).scene("login_scene").key("account_history_login").desc("历史登录结果").result(result, error_code, error_msg).commit();
    }

    // ---------------------------------------------------------------------------------------------
    // 登录码登录页面

    private static UtTrackObservable loginCodePageObserver = new UtTrackObservable() {
        @Override
        public String getPageName() {
            return PAGE_LOGINCODE_LOGIN;
        }
    };

    /**
     * The same static observer is passed to both the appear and disappear calls, so both events
     * report the login-code page name from getPageName.
     */
    public static void logLoginCodePageAppear() {
        UtBizLogBuilder.make().eventOfPageAppear(loginCodePageObserver).commit();
    }

    public static void logLoginCodePageDisappear() {
        UtBizLogBuilder.make().eventOfPageDisappear(loginCodePageObserver).commit();
    }

    /**
     * from must be the ordinal of a LoginFrom value. Only PHONE and PASSWD map to a page; for
     * example, PHONE.ordinal() logs on "phonecode", while any other number logs nothing.
     */
    public static void logLoginCodeButton(String eventid, int from) {
        String page_pre = "";
        if (from == LoginFrom.PHONE.ordinal()) {
            page_pre = PAGE_PHONECODE;
        } else if (from == LoginFrom.PASSWD.ordinal()) {
            page_pre = PAGE_PHONEWORD;
        }

        if (!TextUtils.isEmpty(page_pre)) {
            UtBizLogBuilder.make().eventOfType(eventid).setPage(page_pre).setColumn("login_code_button").commit();
        }
    }

    /**
     * eventid comes from the caller; license state is sent as "1" or "2".
     */
    public static void logLoginCodeLoginButton(String eventid, boolean licenseSelect) {
        String btnStatus = licenseSelect ? "1" : "2";
        UtBizLogBuilder.make().eventOfType(eventid).setPage(PAGE_LOGINCODE_LOGIN).setColumn("login_button").setArgs("type", btnStatus).commit();
    }

    /**
     * Outcome of a login-code attempt; UT only, with column "result" and no position.
     */
    public static void logLoginCodeResult(boolean success, String error_code, String error_msg) {
        UtBizLogBuilder.make().eventOfType("19999").setPage(PAGE_LOGINCODE_LOGIN)
                .setColumn("result").setArgs("result", success ? "success" : "fail")
                .setArgs(KEY_ERROR_CODE, error_code).setArgs(KEY_ERROR_MSG, error_msg).commit();
    }

    // 切换绑定账号
    public static void logSelectAidPidSwitch(String eventId) {
        // Switch of the account selector inside the select-aid page; the caller supplies the event
        // type.
        UtBizLogBuilder.make().eventOfType(eventId).setPage(PAGE_SELECT_AID).setColumn("pid").setPosition("switch").commit();
    }
    

    /**
     * action becomes the position, so each technical step of quick login appears as its own
     * position under column "tech". The error fields and k1 and k2 are passed through unchanged.
     */
    public static void logQuickLoginTech(String action, String errCode, String errMsg,String k1,String k2){
        UtBizLogBuilder.make().eventOfCustom().setPage(PAGE_QUICK_LOGIN).setColumn("tech").setPosition(action).setArgs("err_code",errCode).setArgs("err_msg",errMsg).setArgs(KEY_K1,k1).setArgs(KEY_K2,k2).commit();
    }
}
