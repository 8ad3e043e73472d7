/*
 * Reports login-flow events to the stat pipeline: each method builds a tech event named by one of
 * the action constants and commits it, sometimes with extra fields. For cloud games, login begin
 * and HTTP login success and failure also attach the pull-up task id. They also write the app
 * label and a status message to the system log under the try-play tag. reportInvokeResult instead
 * records a biz stat with the given result code.
 */
package cn.uc.gamesdk.account.unified.loginstat;

import android.util.Log;

import cn.uc.gamesdk.account.unified.uc.PullUpTaskManager;
import cn.uc.gamesdk.lib.AppContextHelper;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.log.api.TechStat;

/**
 * 登录统计
 */
public class LoginStat
{
    private static final String actionLoginBegin = "action_login_begin";
    private static final String actionLoginSuccess = "action_login_success";
    private static final String actionLoginFailed = "action_login_failed";

    private static final String tryPlayLoginTag = "try_play_login";//日志tag
    private static final String actionLoginShow = "action_login_show";

    private static final String actionLoginEnter = "action_login_enter";
    private static final String actionLoginExit = "action_login_exit";

    public static final String actionHttpLoginCost = "action_http_login_cost";

    //http登陆成功和失败
    private static final String actionHttpLoginSuccess = "action_http_login_success";
    private static final String actionHttpLoginFailed = "action_http_login_failed";
    private static final String actionGameNotPrepared = "action_game_not_prepared";

    //供试玩登陆落日志
    private static final String actionTryPlayLoginBegin = "action_try_play_login_begin";

    /**
     * Every tech event goes through here, so the action string is what names the event.
     */
    public static TechStat newEvent(String action)
    {
        return Stat.ctCore().evAc(action);
    }

    public static void reportInvokeResult(int ret)
    {
        Stat.biz(199008L).typeOfInvoke().result(ret).commit();
    }

    public static void reportLoginBegin()
    {
        // Cloud-game runs add task_id and a log line; other games commit the bare event.
        if (GameData.instance().isCloudGame())
        {
            newEvent(actionLoginBegin).add("task_id", PullUpTaskManager.getInstance().getTaskId())
                    .commit();

            // The app label is loaded from the application info; a null label skips the log line,
            // but the event is still committed.
            CharSequence charSequence = AppContextHelper.application().getApplicationInfo().loadLabel(AppContextHelper.application().getPackageManager());
            if (charSequence != null)
            {
                String packageName = charSequence.toString();
                Log.e(tryPlayLoginTag, packageName + "开始登录");
            }
        }
        else
        {
            newEvent(actionLoginBegin).commit();
        }
    }

    public static void reportTryPlayLoginBegin()
    {
        // Unlike reportLoginBegin, this always attaches the task id, whether or not the game is a
        // cloud game.
        newEvent(actionTryPlayLoginBegin).add("task_id", PullUpTaskManager.getInstance().getTaskId())
                .commit();
    }

    public static void reportLoginSuccess()
    {
        newEvent(actionLoginSuccess).commit();
    }

    public static void reportLoginFailed()
    {
        newEvent(actionLoginFailed).commit();
    }

    public static void reportHttpLoginSuccess()
    {
        if (GameData.instance().isCloudGame())
        {
            newEvent(actionHttpLoginSuccess).add("task_id",
                    PullUpTaskManager.getInstance().getTaskId()).commit();
            CharSequence charSequence = AppContextHelper.application().getApplicationInfo().loadLabel(AppContextHelper.application().getPackageManager());
            if (charSequence != null)
            {
                String packageName = charSequence.toString();
                Log.e(tryPlayLoginTag, packageName + "登录成功");
            }
        }
        else
        {
            newEvent(actionHttpLoginSuccess).commit();
        }
    }

    public static void reportHttpLoginFailed(int errorCode)
    {

        if (GameData.instance().isCloudGame())
        {
            // errorCode is attached in both branches; only the cloud branch adds task_id and the
            // log line.
            newEvent(actionHttpLoginFailed).add("errorCode", errorCode).add("task_id",
                    PullUpTaskManager.getInstance().getTaskId()).commit();
            CharSequence charSequence = AppContextHelper.application().getApplicationInfo().loadLabel(AppContextHelper.application().getPackageManager());
            if (charSequence != null)
            {
                String packageName = charSequence.toString();
                Log.e(tryPlayLoginTag, packageName + "登录失败，errorCod=" + errorCode);
            }
        }
        else
        {
            newEvent(actionHttpLoginFailed).add("errorCode", errorCode).commit();
        }
    }

    public static void reportGameNotPrepared()
    {
        newEvent(actionGameNotPrepared).commit();
    }

    public static void reportLoginShow(String loginType)
    {
        // Plain shows are reported as not automatic.
        reportLoginShowAuto(loginType, false);
    }

    public static void reportLoginShowAuto(String loginType, boolean isAuto)
    {
        // loginType and isAuto are both sent as fields, so both show methods produce the same
        // event name.
        newEvent(actionLoginShow).add("loginType", loginType).add("isAuto", isAuto).commit();
    }

    public static void reportLoginEnter(String typeName)
    {
        // Enter and exit events carry only the login type name.
        newEvent(actionLoginEnter).add("loginType", typeName).commit();
    }

    public static void reportLoginExit(String typeName)
    {
        newEvent(actionLoginExit).add("loginType", typeName).commit();
    }
}
