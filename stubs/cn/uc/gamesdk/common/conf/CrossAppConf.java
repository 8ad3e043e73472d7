// Replacement for the SDK library: the "cross_app_conf" system config: whether other apps may call
// the account service, and the signatures of those admitted.
package cn.uc.gamesdk.common.conf;

import java.util.List;

public class CrossAppConf {
	public boolean enable;
	public List<Caller> whiteList;

	public static class Caller {
		public String debugSignature;
		public String releaseSignature;
	}
}
