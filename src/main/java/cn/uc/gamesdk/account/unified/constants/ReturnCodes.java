/*
 * Declares return codes, including the negative values -1 and -2, as constants whose values match
 * their names. The private constructor throws, so the class is never instantiated.
 */
package cn.uc.gamesdk.account.unified.constants;

public class ReturnCodes {
	public static final int CODE_NEG_1 = -1;
	public static final int CODE_NEG_2 = -2;

	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_7 = 7;
	public static final int CODE_15 = 15;
	public static final int CODE_16 = 16;
	public static final int CODE_17 = 17;
	public static final int CODE_30 = 30;
	public static final int CODE_31 = 31;

	private ReturnCodes() {
		throw new IllegalAccessError("");
	}
}
