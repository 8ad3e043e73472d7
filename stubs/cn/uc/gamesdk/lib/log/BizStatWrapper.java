// Replacement for the SDK library: the 'from' dimension added to every later business statistic.
package cn.uc.gamesdk.lib.log;

public class BizStatWrapper {
	private static volatile int sBizFrom = -1;

	public static void setBizFrom(int from) {
		sBizFrom = from;
		UCLog.debug("Stat", "setBizFrom", String.valueOf(from));
	}

	/** The value set by setBizFrom, -1 while none is set. */
	public static int getBizFrom() {
		return sBizFrom;
	}
}
