/*
 * Collects the string keys used by account statistics, adding to those inherited from StatKeys.
 * Each constant's value is exactly its field name, so the key can be read straight off the field.
 */
package cn.uc.gamesdk.account.unified.constants;

import cn.uc.gamesdk.lib.log.StatKeys;

public class AccountStatKeys extends StatKeys {
    public static final String bizFoundAccId = "bizFoundAccId";
    public static final String timeConsuming  = "timeConsuming";
    public static final String accountType = "accountType";
    public static final String scene = "scene";
    public static final String loginType = "loginType";
    public static final String code = "code";
    public static final String msg = "msg";
    public static final String sts = "sts";
    public static final String value1 = "value1";

}
