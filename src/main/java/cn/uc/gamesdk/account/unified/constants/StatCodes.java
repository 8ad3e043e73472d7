/*
 * Holds the numeric codes for statistics points plus one string key, VIEW_TYPE. Each code is an
 * int constant whose value equals the digits in its name, and no two codes share a value, so a
 * reported number maps back to exactly one constant. The declaration order is not numeric, so
 * search by value when adding a code to avoid creating a duplicate.
 */
package cn.uc.gamesdk.account.unified.constants;

/**
 * 打点Code码
 */
public class StatCodes {
	/**
	 * Codes from 5015 to 5057 skip several numbers, such as 5018 and 5025; those gaps have no
	 * constant here.
	 */
	public static final int CODE_5015 = 5015;

	public static final int CODE_5016 = 5016;

	public static final int CODE_5017 = 5017;

	public static final int CODE_5019 = 5019;

	public static final int CODE_5020 = 5020;

	public static final int CODE_5021 = 5021;

	public static final int CODE_5022 = 5022;

	public static final int CODE_5023 = 5023;

	public static final int CODE_5024 = 5024;

	public static final int CODE_5026 = 5026;

	public static final int CODE_5027 = 5027;

	public static final int CODE_5030 = 5030;

	public static final int CODE_5032 = 5032;

	public static final int CODE_5038 = 5038;

	public static final int CODE_5039 = 5039;

	public static final int CODE_5040 = 5040;

	public static final int CODE_5042 = 5042;

	public static final int CODE_5044 = 5044;

	public static final int CODE_5045 = 5045;

	public static final int CODE_5048 = 5048;

	public static final int CODE_5049 = 5049;

	public static final int CODE_5051 = 5051;

	public static final int CODE_5053 = 5053;

	public static final int CODE_5054 = 5054;

	public static final int CODE_5056 = 5056;

	public static final int CODE_5057 = 5057;

	/**
	 * The only String member: "viewType" is a key, not a code, placed among the int codes.
	 */
	public static final String VIEW_TYPE = "viewType";
	/**
	 * Unbroken run 5107 to 5115, declared before the lower 5059 and 5074 groups.
	 */
	public static final int CODE_5107 = 5107;
	public static final int CODE_5108 = 5108;
	public static final int CODE_5109 = 5109;
	public static final int CODE_5110 = 5110;
	public static final int CODE_5111 = 5111;
	public static final int CODE_5112 = 5112;
	public static final int CODE_5113 = 5113;
	public static final int CODE_5114 = 5114;
	public static final int CODE_5115 = 5115;

	/**
	 * 5201 and 5202 are followed by an unbroken run from 5206 to 5220; 5203 to 5205 have no
	 * constant.
	 */
	public static final int CODE_5201 = 5201;
	public static final int CODE_5202 = 5202;
	public static final int CODE_5206 = 5206;
	public static final int CODE_5207 = 5207;
	public static final int CODE_5208 = 5208;
	public static final int CODE_5209 = 5209;
	public static final int CODE_5210 = 5210;
	public static final int CODE_5211 = 5211;
	public static final int CODE_5212 = 5212;
	public static final int CODE_5213 = 5213;
	public static final int CODE_5214 = 5214;
	public static final int CODE_5215 = 5215;
	public static final int CODE_5216 = 5216;
	public static final int CODE_5217 = 5217;
	public static final int CODE_5218 = 5218;
	public static final int CODE_5219 = 5219;
	public static final int CODE_5220 = 5220;

	/**
	 * The run 5059 to 5062 belongs numerically just after 5057 but is declared here.
	 */
	public static final int CODE_5059 = 5059;
	public static final int CODE_5060 = 5060;
	public static final int CODE_5061 = 5061;
	public static final int CODE_5062 = 5062;

	/**
	 * Codes 5074 to 5106 with gaps; 5221 at the end of this block extends the 52xx run declared
	 * above.
	 */
	public static final int CODE_5074 = 5074;
	public static final int CODE_5075 = 5075;
	public static final int CODE_5077 = 5077;
	public static final int CODE_5078 = 5078;
	public static final int CODE_5079 = 5079;
	public static final int CODE_5081 = 5081;
	public static final int CODE_5082 = 5082;
	public static final int CODE_5087 = 5087;
	public static final int CODE_5088 = 5088;
	public static final int CODE_5089 = 5089;
	public static final int CODE_5091 = 5091;
	public static final int CODE_5092 = 5092;
	public static final int CODE_5093 = 5093;
	public static final int CODE_5094 = 5094;
	public static final int CODE_5096 = 5096;
	public static final int CODE_5098 = 5098;
	public static final int CODE_5100 = 5100;
	public static final int CODE_5101 = 5101;
	public static final int CODE_5102 = 5102;
	public static final int CODE_5104 = 5104;
	public static final int CODE_5105 = 5105;
	public static final int CODE_5106 = 5106;
	public static final int CODE_5221 = 5221;


	/**
	 * Small values 1 to 19 form a complete run with no gaps.
	 */
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_12 = 12;
	public static final int CODE_13 = 13;
	public static final int CODE_14 = 14;
	public static final int CODE_15 = 15;
	public static final int CODE_16 = 16;
	public static final int CODE_17 = 17;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;

	/**
	 * 5007 and 5010 to 5014 are the lowest four-digit codes, yet they are declared last.
	 */
	public static final int CODE_5007 = 5007;
	public static final int CODE_5010 = 5010;
	public static final int CODE_5011 = 5011;
	public static final int CODE_5012 = 5012;
	public static final int CODE_5013 = 5013;
	public static final int CODE_5014 = 5014;
}
