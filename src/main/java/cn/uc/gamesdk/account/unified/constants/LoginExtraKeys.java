/*
 * Gathers the string keys for login extra data. The values follow no single style: taskId maps to
 * "task_id" and accountId to "account_id", while trackId and refreshToken keep camel case, so
 * always use the constant rather than a guessed spelling.
 */
package cn.uc.gamesdk.account.unified.constants;

public class LoginExtraKeys {
    public static final String token          = "token";
    public static final String nickname       = "nickname";
    public static final String taskId         = "task_id";
    public static final String trackId        = "trackId";
    public static final String ucid           = "ucid";

    public static final String accountId = "account_id";
    public static final String refreshToken = "refreshToken";
    public static final String loginBySt = "login_by_st";
    public static final String isNgStToken = "is_ng_st_token";
    public static final String requestLoginBundle = "request_login_bundle";

    public static final String pullupInfoPid = "pullup_info_pid";
}
