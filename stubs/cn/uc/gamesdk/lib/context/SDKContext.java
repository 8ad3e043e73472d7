// Replacement for the SDK library: global flags of the SDK. The game kind comes from the Java
// system property account.game.type ("online", default; "standalone"; "standalone_nologin" for a
// stand-alone game without its own login), offline operation from account.offline (true/false).
package cn.uc.gamesdk.lib.context;

public class SDKContext {
	private static volatile boolean sUserProfileEditing;

	private static String gameType() {
		return System.getProperty("account.game.type", "online");
	}

	public static boolean isOnlineGame() {
		return "online".equals(gameType());
	}

	public static boolean isStandAloneGame() {
		return gameType().startsWith("standalone");
	}

	public static boolean isStandaloneGameWithoutLoginFunction() {
		return "standalone_nologin".equals(gameType());
	}

	public static boolean isOperatingOffline() {
		return Boolean.getBoolean("account.offline");
	}

	public static void setUserProfileEditing(boolean editing) {
		sUserProfileEditing = editing;
	}
}
