// Replacement for the SDK library: common constants. CLIENT_PARAM_KEY_VE names the client version
// parameter.
package cn.uc.gamesdk.lib.constants;

public class CommonConst {
	public static final String CLIENT_PARAM_KEY_VE = "ve";
}
