/*
 * Holds numeric statistic values for the account flows, on top of those inherited from StatValues,
 * with further values grouped by flow into nested classes. Each constant's value equals the digits
 * in its name, and no value recurs in this class or its nested classes, so a logged number traces
 * back to one constant.
 */
package cn.uc.gamesdk.account.unified.constants;

import cn.uc.gamesdk.lib.log.StatValues;

public class AccountStatValues extends StatValues {

    /**
     * The 9013xx block is declared out of numeric order, so search by value rather than by
     * position when adding a code.
     */
    public static final int CODE_901301 = 901301;
    public static final int CODE_901303 = 901303;
    public static final int CODE_901302 = 901302;
    public static final int CODE_901314 = 901314;

    public static final int CODE_901300 = 901300;
    public static final int CODE_901400 = 901400;

    public static final int CODE_901401 = 901401;
    /**
     * CODE_1 to CODE_4 are small values declared among six-digit codes; only their names tell them
     * apart from the longer codes.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;

    public static final int CODE_900004 = 900004;

    public static final int CODE_901204 = 901204;

    public static final int CODE_901222 = 901222;

    public static final int CODE_901224 = 901224;

    public static final int CODE_902224 = 902224;
    public static final int CODE_901209 = 901209;
    public static final int CODE_901211 = 901211;

    public static final int CODE_140001 = 140001;
    /**
     * Unlike its neighbours this constant is a long, so assigning it to an int needs an explicit
     * cast, while comparing it with an int widens the int.
     */
    public static final long CODE_701008 = 701008L;
    public static final int CODE_100002 = 100002;
    public static final int CODE_100003 = 100003;
    public static final int CODE_100005 = 100005;
    public static final int CODE_100006 = 100006;
    public static final int CODE_100007 = 100007;
    public static final int CODE_100009 = 100009;
    public static final int CODE_100010 = 100010;
    public static final int CODE_199004 = 199004;
    public static final int CODE_199005 = 199005;
    public static final int CODE_199006 = 199006;
    public static final int CODE_199007 = 199007;
    public static final int CODE_199008 = 199008;
    public static final int CODE_400002 = 400002;

    /**
     * The nested groups are static, so their codes are reached as
     * AccountStatValues.LoginStatValues.CODE_200122 without an instance. This group covers the
     * unbroken range 200122 to 200130.
     */
    public static class LoginStatValues {
        public static final int CODE_200122 = 200122;
        public static final int CODE_200123 = 200123;
        public static final int CODE_200124 = 200124;
        public static final int CODE_200125 = 200125;
        public static final int CODE_200126 = 200126;
        public static final int CODE_200127 = 200127;
        public static final int CODE_200128 = 200128;
        public static final int CODE_200129 = 200129;
        public static final int CODE_200130 = 200130;

    }

    /**
     * Unbroken range 115001 to 115006.
     */
    public static class SmsStatValues {
        public static final int CODE_115001 = 115001;
        public static final int CODE_115002 = 115002;
        public static final int CODE_115003 = 115003;
        public static final int CODE_115004 = 115004;
        public static final int CODE_115005 = 115005;
        public static final int CODE_115006 = 115006;
    }

    /**
     * Unbroken range 116001 to 116004.
     */
    public static class RegisterStatValues {
        public static final int CODE_116001 = 116001;
        public static final int CODE_116002 = 116002;
        public static final int CODE_116003 = 116003;
        public static final int CODE_116004 = 116004;
    }

    /**
     * Unbroken range 100100 to 100104; it does not overlap the outer 1000xx codes, which stop at
     * 100010.
     */
    public static class PullUpStatValues {
        public static final int CODE_100100 = 100100;
        public static final int CODE_100101 = 100101;
        public static final int CODE_100102 = 100102;
        public static final int CODE_100103 = 100103;
        public static final int CODE_100104 = 100104;
    }

    /**
     * 199002 and 199003 sit just below the outer class's 199004 to 199008 but are reached through
     * this nested class.
     */
    public static class SwitchStatValues {
        public static final int CODE_199002 = 199002;
        public static final int CODE_199003 = 199003;
    }

    /**
     * Unbroken range 101003 to 101005.
     */
    public static class CheckStatValues {
        public static final int CODE_101003 = 101003;
        public static final int CODE_101004 = 101004;
        public static final int CODE_101005 = 101005;
    }
}
