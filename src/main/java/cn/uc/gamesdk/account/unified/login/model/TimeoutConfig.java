/*
 * Holds three timeout settings, mapped by the Jsonable annotations as integers to the JSON keys
 * allCheckingTimeout, checkInterval and timeoutWaitToCheck.
 */
package cn.uc.gamesdk.account.unified.login.model;

import cn.uc.gamesdk.utils.json.DataType;
import cn.uc.gamesdk.utils.json.JsonableClass;
import cn.uc.gamesdk.utils.json.JsonableField;

/**
 * 超时参数配置
 */
@JsonableClass
public class TimeoutConfig {

    /**
     * These key names are reused in the field annotations below, so renaming one changes the JSON
     * format.
     */
    public static final String KEY_ALL_CHECKING_TIMEOUT = "allCheckingTimeout";
    public static final String KEY_CHECK_INTERVAL = "checkInterval";
    public static final String KEY_TIMEOUT_WAIT_TO_CHECK = "timeoutWaitToCheck";

    /**
     * Each field's initializer uses one of these, so a new instance holds 20000, 3000 and 2000
     * before any JSON is applied.
     */
    public static final int DEFAULT_ALL_CHECKING_TIMEOUT = 20000;
    public static final int DEFAULT_CHECK_INTERVAL = 3000;
    public static final int DEFAULT_TIMEOUT_WAIT = 2000;

    private static final DataType dataType = DataType.OBJECT;


    /**
     * 自动检验时长
     */
    @JsonableField(name = KEY_ALL_CHECKING_TIMEOUT, type = DataType.INTEGER)
    public int allCheckingTimeout = DEFAULT_ALL_CHECKING_TIMEOUT;

    /**
     * 自动检测间隔
     */
    @JsonableField(name = KEY_CHECK_INTERVAL, type = DataType.INTEGER)
    public int checkInterval = DEFAULT_CHECK_INTERVAL;

    /**
     * 超时判断调整时间
     */
    @JsonableField(name = KEY_TIMEOUT_WAIT_TO_CHECK, type = DataType.INTEGER)
    public int timeoutWaitToCheck = DEFAULT_TIMEOUT_WAIT;
}
