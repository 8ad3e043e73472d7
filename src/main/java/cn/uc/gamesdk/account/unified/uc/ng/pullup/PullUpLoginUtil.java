/*
 * Decides whether quick login through a companion app is possible, and queries that app's content
 * provider for silent-login data. The availability checks read the brand, QuickLoginStrategy and
 * MinLadenVersionCfg from SystemConfig, plus the local account history. Which package is probed
 * depends on whether the brand is NGBOX. The two public query methods share queryNgSilentLogin,
 * which builds a content URI, reads it inside a posted task, and parses the JSON into the
 * requested type. It then hands the callback the parsed object, or null when nothing usable came
 * back.
 */
package cn.uc.gamesdk.account.unified.uc.ng.pullup;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.laden.sysconfig.MinLadenVersionCfg;
import cn.uc.gamesdk.account.unified.laden.sysconfig.QuickLoginStrategy;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginCallback;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullupAuthData;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.PullupLoginData;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.json.GsonUtil;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.ClientExtraInfo;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.ng.contentprovider.NGContentProviderReader;
import cn.uc.gamesdk.lib.ng.contentprovider.RawDataInfo;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.utils.ApkInstaller;

import java.net.URLEncoder;

public class PullUpLoginUtil {

    /**
     * These are the results of getNgInstallStatus. It returns 0 when the base package is absent.
     * It returns 1 when the base package is present but the brand-specific package fails the
     * configured minimum version. It returns 2 when that version check passes.
     */
    private static final int STATUS_UNSUPPORTED = 1;
    private static final int STATUS_SUPPORTED = 2;
    private static final int STATUS_NOT_INSTALLED = 0;
    private static final String TAG = "PullUpLoginUtil";

    /**
     * NGBOX builds probe a different package from every other brand, and the check also requires
     * the given minimum version code.
     */
    private static boolean isNgAppInstalled(int minVersionCode) {

        boolean installed;
        if ("NGBOX".equals(Brand.current())) {
            installed = ApkInstaller.isAppInstalled("cn.brivovia.box.cards", minVersionCode);
        } else {
            installed = ApkInstaller.isAppInstalled("cn.brivovia.gamemanager", minVersionCode);
        }

        return installed;
    }

    public static int getNgInstallStatus() {
        int status;

        // 安装了
        if (ApkInstaller.isAppInstalled("cn.brivovia.gamemanager")) {

            int minLadenVersionCode = SystemConfig.instance().get(MinLadenVersionCfg.class).minVersionCode;

            boolean supported;

            if ("NGBOX".equals(Brand.current())) {
                supported = ApkInstaller.isAppInstalled("cn.brivovia.box.cards", minLadenVersionCode);
            } else {
                supported = ApkInstaller.isAppInstalled("cn.brivovia.gamemanager", minLadenVersionCode);
            }
            // 低版本的九游
            if (!supported) {
                status = STATUS_UNSUPPORTED;
            } else {
                // 高版本的九游
                status = STATUS_SUPPORTED;

            }
        } else {
            // 没安装九游
            status = STATUS_NOT_INSTALLED;
        }

        return status;
    }

    /**
     * 当前状态是否支持拉起登录
     */
    public static boolean isQuickLoginAvailable() {
        // Equivalent to checkQuickLogin, with the minimum version taken from the system config.
        int minVersionCode = SystemConfig.instance().get(MinLadenVersionCfg.class).minVersionCode;
        return checkQuickLogin(minVersionCode);
    }


    /**
     * The gates are checked in order, and the first failure returns false: brand ZKY, then the
     * strategy's enable flag, then whether the brand's package is installed at minNgVersionCode.
     * Only when all of them pass does the local-history rule in shouldUseQuickLogin decide.
     */
    public static boolean checkQuickLogin(int minNgVersionCode) {

        boolean result = false;

        if ("ZKY".equals(Brand.current())) {
            UCLog.info("Laden2-Login", "折扣鱼不允许九游快登");
            return result;
        }

        QuickLoginStrategy strategy = SystemConfig.instance().get(QuickLoginStrategy.class);

        // 不允许九游快登
        if (!strategy.enable) {
            UCLog.info("Laden2-Login", "配置不允许九游快登");
            return result;
        }

        if (isNgAppInstalled(minNgVersionCode)) {
            // 有安装支持拉登的九游

            UCLog.info("Laden2-Login", "有安装支持拉登的九游");

            // 是否要判断本地登录历史
            result = shouldUseQuickLogin(strategy);
        } else {
            // 没安装支持拉登的九游
            UCLog.info("Laden2-Login", "未安装支持拉登的九游，无法九游快登");
        }

        return result;
    }

    public static void querySilentLoginInfo(Context context, LoginCallback<PullupAuthData> callback) {
        queryNgSilentLogin(context, callback, false, "");
    }

    public static void querySilentLoginTicket(Context context, String phone, LoginCallback<PullupLoginData> callback) {
        queryNgSilentLogin(context, callback, true, phone);
    }

    /**
     * getTicket selects both the content path and the result type the callback receives:
     * PullupLoginData for tickets and PullupAuthData otherwise. The raw LoginCallback lets one
     * body serve both. With a null callback, nothing is posted and no stat is logged.
     */
    private static void queryNgSilentLogin(Context context, LoginCallback callback, boolean getTicket, String phone) {
        if (callback != null) {
            TaskPool.postNetworkTaskHigh(new Runnable() {
                @Override
                public void run() {

                    // All the work, including the provider read, runs inside the posted task, so
                    // the callback is invoked from that task rather than on the caller's stack.
                    String pkgVersion = ApkInstaller.getAppVersionName("cn.brivovia.gamemanager");
                    String utdid = ClientExtraInfo.getUTDID();
                    String pkgUrl;
                    String action;
                    String uri;
                    // The utdid is URL-encoded before it goes into the query string.
                    utdid = URLEncoder.encode(utdid);
                    if (getTicket) {
                        action = "getSilentLoginTicket";
                        pkgUrl = "content://cn.brivovia.gamemanager/app_sdk_msg_center/sdk_silent_login_ticket_msg";
                        // The ticket query has the form
                        // path?gameId=<id>&utdid=<encoded>&phone=<phone>; the info query below
                        // omits the phone parameter.
                        uri = pkgUrl + "?gameId="
                                + GameData.instance().gameID()
                                + "&utdid=" + utdid
                                + "&phone=" + phone;
                    } else {
                        action = "getSilentLoginInfo";
                        pkgUrl = "content://cn.brivovia.gamemanager/app_sdk_msg_center/sdk_silent_login_info_msg";
                        uri = pkgUrl + "?gameId="
                                + GameData.instance().gameID()
                                + "&utdid=" + utdid;
                    }
                    UCLog.debug(TAG, "getNgSilentLoginInfo: uri" + uri);
                    RawDataInfo rawDataInfo = NGContentProviderReader.query(context, uri);
                    UCLog.debug(TAG, "getNgSilentLoginInfo: " + rawDataInfo);
                    if (rawDataInfo != null) {
                        // delivered marks that the callback has already received a parsed object.
                        // An exception thrown after that point then returns from the catch instead
                        // of also reaching the onResult(null) fallback.
                        boolean delivered = false;
                        try {
                            String jsonStr = rawDataInfo.value;
                            // An empty value is not parsed; it falls through to the null result
                            // below and is logged with -1001, the same as a missing row.
                            if (!TextUtils.isEmpty(jsonStr)) {
                                if (getTicket) {
                                    PullupLoginData data = (PullupLoginData) GsonUtil.fromJson(jsonStr, PullupLoginData.class);
                                    delivered = true;
                                    callback.onResult(data);
                                    // Logging happens after the callback, so an exception thrown
                                    // by the callback lands in the catch and is logged as a parse
                                    // failure.
                                    LoginStatLogger.logQuickLoginTech(action, data.code, data.message, uri, pkgVersion);
                                    return;
                                }
                                PullupAuthData data = (PullupAuthData) GsonUtil.fromJson(jsonStr, PullupAuthData.class);
                                delivered = true;
                                callback.onResult(data);
                                LoginStatLogger.logQuickLoginTech(action, data.code, data.message, uri, pkgVersion);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoginStatLogger.logQuickLoginTech(action, "-1000", "json to object fail", rawDataInfo.value, pkgVersion);
                            if (delivered) {
                                return;
                            }
                        }
                    }
                    // Reached when the provider returns nothing, when the value is empty, or when
                    // parsing failed before delivery; the callback gets null.
                    callback.onResult(null);
                    LoginStatLogger.logQuickLoginTech(action, "-1001", "rawDataInfo is null", uri, pkgVersion);
                }
            });
        }
    }

    /**
     * 是否使用快登流程
     */
    private static boolean shouldUseQuickLogin(QuickLoginStrategy strategy) {

        // With needHistory off, quick login is used whenever the earlier gates passed. With it on,
        // the result depends on whether AccountHistoryModel holds any saved account.
        if (!strategy.needHistory) {
            // 不需要关注本地登录历史
            UCLog.info("Laden2-Login", "下发配置不care本地有无登录历史，进入快速登录界面");

            return true;
        }

        // 下发配置需要关注本地登录历史

        boolean hasAccounts = AccountHistoryModel.getInstance().hasAccounts();

        if (hasAccounts) {
            UCLog.info("Laden2-Login", "下发配置care本地登录历史，而本地已有登录历史，进入快速登录界面");

            return true;
        } else {
            UCLog.info("Laden2-Login", "下发配置care本地登录历史，本地无登录历史，走老登录流程");

            return false;
        }
    }
}
