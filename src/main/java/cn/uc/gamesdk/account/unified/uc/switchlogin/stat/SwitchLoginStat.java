/*
 * Sends analytics events for the account-switch flow, and each report method posts them to two
 * channels: a UtBizLogBuilder event and a Stat.ctGeneral record built from the same values.
 * storeEncodedParams caches the switch request as URL-encoded JSON in a static field, which every
 * conflict report sends as k2; until that method runs, k2 is empty. The dialog's exposure and
 * click reports turn an ErrorCommand action into a button name and tag each event as
 * callback_failed or switch_failed.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin.stat;

import cn.uc.gamesdk.account.unified.uc.switchlogin.dialog.SwitchLoginDialog.ErrorCommand;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.utils.UniUtTraceIdHelper;
import cn.uc.gamesdk.log.api.Stat;

import com.brivovia.uttrack.UtBizLogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchLoginStat {

    private static final String PAGE_NAME = "account";
    private static final String KEY_1 = "k1";
    private static final String KEY_2 = "k2";
    private static final String KEY_3 = "k3";
    private static final String KEY_4 = "k4";
    private static final String KEY_5 = "k5";
    private static final String GAME_NAME_KEY = "game_name";
    /**
     * Shared by every conflict report. It stays empty until storeEncodedParams succeeds and keeps
     * its previous value if building or encoding the JSON throws.
     */
    private static String encodedParams = "";

    /**
     * Refreshes the trace id with trackId first, then builds the JSON. The JSON text is
     * URL-encoded as UTF-8 so that it fits in a single argument value.
     */
    public static void storeEncodedParams(String taskId, String ucid, String accountId, String token, String itemType, String trackId) {
        UniUtTraceIdHelper.refreshTrackId(trackId);
        try {
            JSONObject json = new JSONObject();
            json.put("task_id", taskId);
            json.put("ucid", ucid);
            json.put("accountId", accountId);
            json.put("token", token);
            json.put("item_type", itemType);
            json.put("track_id", trackId);
            encodedParams = URLEncoder.encode(json.toString(), "utf-8");
        } catch (JSONException | UnsupportedEncodingException ex) {
        }
    }


    /**
     * Puts itemType, ucid, token and trackId in k1 to k4 and the logging-in flag in k5, and sends
     * the same values to both channels.
     */
    public static void reportSwitchWithNgVcode(String trackId, String ucid, String token, String itemType,
            boolean isLogining) {


        UtBizLogBuilder.make()
                .eventOfType("19999")
                .setPage(PAGE_NAME)
                .setColumn("switch_account_aidl_msg")
                .setPosition("0")
                .setArgs(KEY_1, itemType)
                .setArgs(KEY_2, ucid)
                .setArgs(KEY_3, token)
                .setArgs(KEY_4, trackId)
                .setArgs(KEY_5, isLogining)
                .commit();

        Stat.ctGeneral().evAc("switch_account_with_ngvcode").add(KEY_1, itemType).add(KEY_2, ucid)
                .add(KEY_3, token).add(KEY_4, trackId).add(KEY_5, isLogining).commit();
    }

    /**
     * Every conflict helper calls reportConflictDetail with an empty k4. A missing errorInfo
     * becomes an empty k3 and a missing duration becomes 0.
     */
    public static void reportItemConflict(String itemName) {
        reportItemConflictWithInfo(itemName, "");
    }

    public static void reportItemConflictDuration(String itemName, long coastDuration) {
        reportConflictDetail(itemName, "", "", coastDuration);
    }

    public static void reportItemConflictWithInfo(String itemName, String errorInfo) {
        reportConflictDetail(itemName, errorInfo, "", 0);
    }

    public static void reportItemConflictWithInfoDuration(String itemName, String errorInfo, long coastDuration) {
        reportConflictDetail(itemName, errorInfo, "", coastDuration);
    }

    /**
     * k1 is always account_conflict and k2 is the cached encodedParams. The first channel gets the
     * duration as a number, while Stat gets it through String.valueOf, so 1500 becomes "1500".
     */
    public static void reportConflictDetail(String itemName, String k3, String k4,
            long coastDuration) {
        UtBizLogBuilder.make()
                .eventOfType("19999")
                .setPage(PAGE_NAME)
                .setColumn("switch_account_with_ngvcode")
                .setPosition("0")
                .setArgs("item_name", itemName)
                .setArgs(KEY_1, "account_conflict")
                .setArgs(KEY_2, encodedParams)
                .setArgs(KEY_3, k3)
                .setArgs(KEY_4, k4)
                .setArgs(GAME_NAME_KEY, GameData.instance().gameName())
                .setArgs("duration", coastDuration)
                .commit();
        Stat.ctGeneral().evAc("switch_account_with_ngvcode").add(KEY_1, "account_conflict")
                .add(KEY_2, encodedParams).add(KEY_3, k3).add(KEY_4, k4)
                .add("item_name", itemName).add(GAME_NAME_KEY, GameData.instance().gameName())
                .add("duration", String.valueOf(coastDuration)).commit();
    }

    /**
     * Uses the same event type as reportFailureExposure, with account_conflict set as the position
     * instead of an argument.
     */
    public static void reportLoadingShown() {
        UtBizLogBuilder.make()
                .eventOfType("2201")
                .setPage(PAGE_NAME)
                .setColumn("switch_account_with_ngvcode")
                .setPosition("account_conflict")
                .setArgs(GAME_NAME_KEY, GameData.instance().gameName())
                .commit();
        Stat.ctGeneral().evAc("switch_account_with_ngvcode_showloading").add(KEY_1, "account_conflict")
                .commit();
    }

    /**
     * DialogViewHolder calls this once for each visible button. The flag chooses both the position
     * and the Stat event name: for example, a retry button after a callback failure logs btn_name
     * retry under switch_account_with_ngvcode_callback_failed_expro.
     */
    public static void reportFailureExposure(int cmdAction, boolean isCallbackFailed, String errorInfo) {
        UtBizLogBuilder.make()
                .eventOfType("2201")
                .setPage(PAGE_NAME)
                .setColumn("switch_account_with_ngvcode")
                .setPosition(isCallbackFailed ? "callback_failed" : "switch_failed")
                .setArgs("btn_name", getButtonName(cmdAction))
                .setArgs(KEY_1, errorInfo)
                .setArgs(GAME_NAME_KEY, GameData.instance().gameName())
                .commit();
        Stat.ctGeneral().evAc(isCallbackFailed ? "switch_account_with_ngvcode_callback_failed_expro"
                : "switch_account_with_ngvcode_switch_failed_expro").add("btn_name", getButtonName(cmdAction)).add(KEY_1, errorInfo)
                .commit();
    }

    /**
     * Same fields as reportFailureExposure, with a different event type and _click event names.
     * handleCommand calls it before it acts on a click.
     */
    public static void reportFailureClick(int cmdAction, boolean isCallbackFailed, String errorInfo) {
        UtBizLogBuilder.make()
                .eventOfType("2101")
                .setPage(PAGE_NAME)
                .setColumn("switch_account_with_ngvcode")
                .setPosition(isCallbackFailed ? "callback_failed" : "switch_failed")
                .setArgs("btn_name", getButtonName(cmdAction))
                .setArgs(KEY_1, errorInfo)
                .setArgs(GAME_NAME_KEY, GameData.instance().gameName())
                .commit();
        Stat.ctGeneral().evAc(isCallbackFailed ? "switch_account_with_ngvcode_callback_failed_click"
                : "switch_account_with_ngvcode_switch_failed_click").add("btn_name", getButtonName(cmdAction))
                .add(KEY_1, errorInfo)
                .commit();
    }

    /**
     * Gives the btn_name value for an action. ACTION_NONE and any unknown code give an empty
     * string.
     */
    private static String getButtonName(int cmdAction) {
        String btnName = "";
        switch (cmdAction) {
            case ErrorCommand.ACTION_BACK_TO_APP:
                btnName = "back_to_app";
                break;
            case ErrorCommand.ACTION_CLOSE:
                btnName = "close";
                break;
            case ErrorCommand.ACTION_EXIT:
                btnName = "close";
                break;
            case ErrorCommand.ACTION_RETRY:
                btnName = "retry";
                break;
            default:
                break;
        }
        return btnName;
    }

    /**
     * Records that launch account info was received. The first channel puts the values in k1 to
     * k3, and Stat puts them in value1 to value3 under scene recv_account_info.
     */
    public static void reportLaunchAccountInfo(String taskId, String launchMode, String type) {
        UtBizLogBuilder.make()
                .eventOfType("19999")
                .setPage(PAGE_NAME)
                .setColumn("game_launch_step")
                .setPosition("0")
                .setArgs("item_name", "recv_account_info")
                .setArgs(KEY_1, launchMode)
                .setArgs(KEY_2, taskId)
                .setArgs(KEY_3, type)
                .commit();
        Stat.ctGeneral().evAc("game_launch_step").add("scene", "recv_account_info")
                .add("value1", launchMode).add("value2", taskId).add("value3", type)
                .commit();
    }
}
