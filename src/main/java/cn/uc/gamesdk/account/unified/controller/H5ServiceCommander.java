/*
 * Handles calls from an H5 page for the account module. processCommand accepts only command 62,
 * whose params carry a Bundle under key 5061. The Bundle's "action" string picks one of seven
 * commands from a lazily built map. Commands that take input read a "json" string and update login
 * state in UserSession, User, LoginSettings or LoginRecordManager. Every command except login
 * writes a result Bundle into params under 5062, unless its json is missing. Results are JSON
 * strings with data, success and msg fields. The logout notification also calls back into the
 * parent controller with commands 67 and 68.
 */
package cn.uc.gamesdk.account.unified.controller;

import android.os.Bundle;

import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.ICommander;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.collection.BundleUtil;
import cn.uc.gamesdk.utils.json.JsonUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class H5ServiceCommander implements ICommander {
    private static final String GET_LOGIN_CONFIG = "getLoginConfig";
    private static final String LOGIN = "login";
    private static final String LOGIN_NOTIFY_CP = "loginNotifyCp";
    private static final String LOGOUT = "logout";
    private static final String CHANGE_PASSWORD = "changePassword";
    private static final String LOGOUT_NOTIFY_CP = "logoutNotifyCp";
    private static final String SET_AUTO_LOGIN_STATE = "setAutoLoginState";
    private static final String JUMP_TO_LOGIN_WIDGET = "jumpToLoginWidget";
    /**
     * Shared response for a plain success. It carries code 1, a field the other results from
     * buildResult do not include.
     */
    private static final JSONObject EMPTY_SUCCESS_JSON = JsonUtil.build(
            "data", null,
            "success", true,
            "msg", null,
            "code", 1);

    /**
     * Receives commands 67 and 68 from the logout notification.
     */
    private IController parentController;
    /**
     * Null until the first H5 call; registerCommands fills it once.
     */
    private Map<String, H5Command> commandMap;

    public H5ServiceCommander(IController parentController) {
        this.parentController = parentController;
    }

    /**
     * Builds the action-to-command map on first use; later calls keep the existing map. Action
     * strings must match these keys exactly. CHANGE_PASSWORD has no entry, so that action is
     * rejected like any unknown one.
     */
    private void registerCommands() {
        if (commandMap == null) {
            commandMap = new HashMap<String, H5Command>();
            commandMap.put(GET_LOGIN_CONFIG, new LoginConfigCommand());
            commandMap.put(LOGIN, new LoginCommand());
            commandMap.put(LOGIN_NOTIFY_CP, new LoginNotifyCommand());
            commandMap.put(LOGOUT, new LogoutCommand());
            commandMap.put(LOGOUT_NOTIFY_CP, new LogoutNotifyCommand());
            commandMap.put(SET_AUTO_LOGIN_STATE, new AutoLoginStateCommand());
            commandMap.put(JUMP_TO_LOGIN_WIDGET, new JumpToLoginWidgetCommand());
        }
    }

    /**
     * Checks in order: Bundle present, action non-empty, action registered. Each failure goes to
     * Check.d and returns without writing any result into params.
     */
    public void processH5Call(Params params) {
        Bundle h5Params = (Bundle) params.get(5061, null);
        if (h5Params == null) {
            Check.d(false, "H5参数不能为空");
            return;
        }

        String action = BundleUtil.getString(h5Params, "action", null);
        if (StringUtil.isEmpty(action)) {
            Check.d(false);
            return;
        }

        registerCommands();
        H5Command commander = commandMap.get(action);
        if (commander == null) {
            Check.d(false);
            return;
        }

        UCLog.info("H5", "processH5Call", "H5 Command : " + action, "Account");
        commander.execute(h5Params, params);
    }

    /**
     * Wraps the response JSON as a string under "result". Example: buildResult(true, null, "")
     * reuses EMPTY_SUCCESS_JSON because the message is empty. buildResult(true, false, "缺少参数")
     * builds a new object with data false and that message.
     */
    private Bundle buildResult(boolean succ, Object data, String msg) {
        JSONObject finalJSON;
        if (succ && data == null && StringUtil.isEmpty(msg)) {
            // 无数据无消息的成功响应，使用缓存常量
            finalJSON = EMPTY_SUCCESS_JSON;
        } else {
            // 按响应结构组装JSON
            finalJSON = JsonUtil.build(
                    "data", data,
                    "success", succ,
                    "msg", msg);
        }

        Bundle ret = new Bundle();
        ret.putString("result", finalJSON.toString());
        return ret;
    }

    @Override
    public boolean processCommand(int commandCode, Params params) {
        // Only command 62 is handled, and it returns true; any other code returns false and leaves
        // params untouched.
        switch (commandCode) {
            case 62:
                processH5Call(params);
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * One handler per H5 action. It reads input from h5Params and writes its result Bundle into
     * params.
     */
    interface H5Command {
        void execute(Bundle h5Params, Params params);
    }

    class LoginConfigCommand implements H5Command {
        @Override
        public void execute(Bundle h5Params, Params params) {
            int accountType = LoginRecordManager.getInstance().getAccountType();
            // A stored account type of -1 is reported as 0.
            if (accountType == -1) {
                accountType = 0;
            }
            // The title is empty here, so gameAccountTitle is blank and allowGameLogin comes out
            // false.
            String accountTitle = "";
            JSONObject configJson = JsonUtil.build(
                    "lastAccountType", accountType,
                    "isAutoLogin", LoginSettings.getInstance().isAutoLoginEnabled(),
                    "gameAccountTitle", accountTitle,
                    "allowGameLogin", !StringUtil.isEmpty(accountTitle));

            // succ depends only on JsonUtil.build returning non-null, and the message is empty.
            params.put(5062,
                    buildResult(configJson != null, configJson, ""));
        }
    }

    class LoginCommand implements H5Command {
        /**
         * Accepts the login action but does nothing, leaving params without a result.
         */
        @Override
        public void execute(Bundle h5Params, Params params) {
            // 不做处理
        }
    }

    class LoginNotifyCommand implements H5Command {
        @Override
        public void execute(Bundle h5Params, Params params) {
            JSONObject json = JsonUtil.from(BundleUtil.getString(h5Params, "json", null));
            // If JsonUtil.from yields null, the command ends with no result written.
            if (json == null) {
                Check.d(false);
                return;
            }

            // optInt gives 0 when code is absent, so a missing code counts as logged out. Logging
            // in sets only the UserSession flag, while logging out clears both the User and
            // UserSession flags.
            int code = json.optInt("code");
            if (code == 1) {
                // 用户已登录
                UserSession.getInstance().setHasLogined(true);
            } else {
                // 用户未登录
                User.setHasLogined(false);
                UserSession.getInstance().setHasLogined(false);
            }
            params.put(5062,
                    buildResult(true, null, ""));
        }
    }

    class LogoutCommand implements H5Command {
        @Override
        public void execute(Bundle h5Params, Params params) {
            // Clears the session through resetUserInfo and always reports success.
            UserSession.getInstance().resetUserInfo();

            params.put(5062,
                    buildResult(true, null, ""));
        }
    }

    class LogoutNotifyCommand implements H5Command {
        @Override
        public void execute(Bundle h5Params, Params params) {
            JSONObject json = JsonUtil.from(BundleUtil.getString(h5Params, "json", null));
            if (json == null) {
                Check.d(false);
                return;
            }

            // code defaults to 1 here, so a json without code still clears the SID, local id and
            // login flag below.
            int code = json.optInt("code", 1);
            String account = json.optString("account", "");
            // An empty account sets the force-show-login setting; otherwise the account is saved
            // with type 0.
            if (StringUtil.isEmpty(account)) {
                // 强制用户需要再次手动登录
                LoginSettings.getInstance().setForceShowLogin(true);
            } else {
                LoginRecordManager.getInstance().saveAccount(0, account);
            }
            // Parent commands 67 and 68 run with the same params before the session is cleared, so
            // they see the state from before logout.
            parentController.processCommand(67, params);
            parentController.processCommand(68, params);
            if (code == 1) {
                // 用户注销登录
                UserSession.getInstance().updateSid("");
                UserSession.getInstance().setLocalId(0L);
                UserSession.getInstance().setHasLogined(false);
            }

            params.put(5062,
                    buildResult(true, null, ""));
        }
    }

    class AutoLoginStateCommand implements H5Command {
        @Override
        public void execute(Bundle h5Params, Params params) {
            JSONObject json = JsonUtil.from(BundleUtil.getString(h5Params, "json", null));
            if (json == null) {
                Check.d(false);
                return;
            }

            // A missing isAutoLogin means true, so an empty json object turns auto login on.
            boolean isAutoLogin = json.optBoolean("isAutoLogin", true);
            LoginSettings.getInstance().setAutoLoginEnabled(isAutoLogin);

            params.put(5062, buildResult(true, null, ""));
        }
    }

    class JumpToLoginWidgetCommand implements H5Command {
        @Override
        public void execute(Bundle h5Params, Params params) {
            JSONObject json = JsonUtil.from(BundleUtil.getString(h5Params, "json", null));
            if (json == null) {
                Check.d(false);
                return;
            }

            // Succeeds only when uiBusiness is loginWidget and data holds username; id defaults to
            // empty and type to 0. On success it publishes event 3030 with those values, records a
            // click stat with id, then publishes event 5001. Any other shape falls through to a
            // result with success true, data false and a missing-parameter message.
            if (json.has("uiBusiness")) {
                String business = json.optString("uiBusiness", "");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    if ("loginWidget".equals(business) && data.has("username")) {
                        String username = data.optString("username", "");
                        String id = data.optString("id", "");
                        int type = data.optInt("type", 0);
                        Params param = Params.bolt(5057, username)
                                .put(5053, type)
                                .put(5201, id);

                        GlobalEventPublisher.instance().publish(3030, param);

                        // 点击统计
                        Stat.biz(900004L)
                                .typeOfClick()
                                .add("bizFoundAccId", id)
                                .commit();
                        GlobalEventPublisher.instance().publish(5001, null);

                        // 成功结束返回
                        params.put(5062, buildResult(true, null, ""));
                        return;
                    }
                }
            }

            // 缺少参数
            params.put(5062, buildResult(true, false, "缺少参数"));
        }
    }
}
