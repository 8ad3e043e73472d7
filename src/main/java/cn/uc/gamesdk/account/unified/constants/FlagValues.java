/*
 * Defines the off and on flag values; isValidFlag accepts exactly 0 and 1 and rejects everything
 * else.
 */
package cn.uc.gamesdk.account.unified.constants;

public class FlagValues {
    public static final int OFF = 0;
    public static final int ON  = 1;

    private FlagValues() {
        throw new IllegalAccessError("");
    }

    /**
     * 开关标志值是否合法
     */
    public static boolean isValidFlag(int flag) {
        return flag == OFF || flag == ON;
    }
}
