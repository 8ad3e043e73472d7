/*
 * Defines the single and double mode values. isValidMode accepts only values above NONE (0) and up
 * to MAX (DOUBLE), which means 1 or 2.
 */
package cn.uc.gamesdk.account.unified.constants;

public class ModeValues {

    public static final int SINGLE = 1;

    public static final int DOUBLE = 2;

    private static final int NONE = 0;
    private static final int MAX = DOUBLE;

    private ModeValues() {
        throw new IllegalAccessError("");
    }

    public static boolean isValidMode(int gameChannelType) {
        return gameChannelType <= MAX && gameChannelType > NONE;
    }
}
