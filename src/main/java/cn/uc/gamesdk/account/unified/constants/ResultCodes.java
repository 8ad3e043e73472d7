/*
 * Declares integer result codes as constants whose value matches the digits in each name, so
 * changing a value without renaming would make the name misleading. The constants are not in
 * numeric order: the 50x block and CODE_1 come before CODE_2 to CODE_52.
 */
package cn.uc.gamesdk.account.unified.constants;

public class ResultCodes {

    /**
     * Codes 53 to 55 and the 6x and 7x values are not contiguous; gaps such as 56 to 60 have no
     * constant here.
     */
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;
    public static final int CODE_68 = 68;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_80 = 80;

    /**
     * Codes 80 to 88 are contiguous, as are 501 to 514.
     */
    public static final int CODE_81 = 81;
    public static final int CODE_82 = 82;
    public static final int CODE_83 = 83;
    public static final int CODE_84 = 84;
    public static final int CODE_85 = 85;
    public static final int CODE_86 = 86;
    public static final int CODE_87 = 87;
    public static final int CODE_88 = 88;
    public static final int CODE_501 = 501;
    public static final int CODE_502 = 502;
    public static final int CODE_503 = 503;
    public static final int CODE_504 = 504;
    public static final int CODE_505 = 505;
    public static final int CODE_506 = 506;

    /**
     * CODE_1 sits between CODE_506 and CODE_507, apart from the other single-digit codes further
     * down.
     */
    public static final int CODE_1 = 1;

    public static final int CODE_507 = 507;

    public static final int CODE_508 = 508;
    public static final int CODE_509 = 509;
    public static final int CODE_510 = 510;
    public static final int CODE_511 = 511;
    public static final int CODE_512 = 512;
    public static final int CODE_513 = 513;
    public static final int CODE_514 = 514;

    /**
     * It is private, so CODE_500 is usable only inside this class, unlike every other code here.
     */
    private static final int CODE_500 = 500;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_11 = 11;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_22 = 22;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_32 = 32;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;

    public static final int CODE_39 = 39;

    public static final int CODE_40 = 40;

    public static final int CODE_41 = 41;

    public static final int CODE_45 = 45;

    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;

    public static final int CODE_50 = 50;

    public static final int CODE_52 = 52;

    /**
     * Throws IllegalAccessError instead of returning, so even a reflective instantiation fails and
     * the class only ever holds statics.
     */
    private ResultCodes() {
        throw new IllegalAccessError("");
    }
}
