/*
 * Mutable wrapper around an integer account-type code, plus the known codes as constants. isValid
 * treats any non-negative code as valid, so UNKNOWN (-1) is the only invalid constant. nameOf maps
 * some codes to short labels.
 */
package cn.uc.gamesdk.account.unified.login;

public class LoginType2 {

	public final static int UNKNOWN = -1;

	public final static int UC = 0;

	public final static int TICKET = 3;

	public final static int RESERVED_5 = 5;

	public final static int ALIPAY_AUTH = 504;

	public final static int ZFB = 520;

	public final static int FOUR399 = 701;

	public final static int NG_PULL_UP = 802;

	public final static int SEVEN723 = 705;

	public final static int LEIDIAN = 706;

	public final static int RESERVED_710 = 710;

	public final static int SILENT_CODE = 711;

	public final static int FORGOT_PASSWORD = 712;

	protected int type;

	public LoginType2(int type) {
		super();
		this.type = type;
	}

	public boolean isValid() {
		// UC is 0, so it counts as valid under this test.
		return type >= 0;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return nameOf(type);
	}
	
	public static String nameOf(int accountType)
	{
		String ret = "";		
		// UNKNOWN, RESERVED_5, RESERVED_710, SILENT_CODE, FORGOT_PASSWORD and unlisted codes fall
		// to default and yield "".
		switch (accountType) {
		case ALIPAY_AUTH:
			ret = "AlipayAuth";
			break;
		case ZFB:
			ret = "zfb";
			break;
		case UC:
			ret = "UC";
			break;		
		case TICKET:
			ret = "ticket";
			break;
		case FOUR399:
			ret = "4399";
			break;
		case SEVEN723:
			ret = "7723";
			break;
		case LEIDIAN:
			ret = "leidian";
			break;
		case NG_PULL_UP:
			ret = "ngPullUp";
			break;
		default:
			break;
		}
		return ret;		
	}
}
