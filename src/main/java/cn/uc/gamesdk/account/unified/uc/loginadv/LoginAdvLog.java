/*
 * Logs its arguments at info level as one string: the LoginAdv- prefix followed by each argument's
 * string form, joined with no separator, so callers add their own spacing.
 */
package cn.uc.gamesdk.account.unified.uc.loginadv;

import cn.uc.gamesdk.lib.log.UCLog;

public class LoginAdvLog {

    private static final String PREFIX = "LoginAdv- ";

    public static void log(Object... args) {
        StringBuilder sb = new StringBuilder(PREFIX);
        for (Object o : args) {
            sb.append(o);
        }
        UCLog.info(sb.toString());
    }
}
