// Replacement for the SDK library: settings of the running game. The host gives them as Java system
// properties (account.gameId, account.gameName, account.channelId, account.apkChannelId,
// account.feeGame, account.cloudGame, account.enableSwitchUser); login replies update the rest.
package cn.uc.gamesdk.lib.network.protocol;

public class GameData {
	private static GameData sInstance;

	private final int gameId = Integer.getInteger("account.gameId", 0);
	private final String channelId = System.getProperty("account.channelId", "");
	private final String apkChannelId = System.getProperty("account.apkChannelId", channelId);
	private final boolean feeGame = Boolean.getBoolean("account.feeGame");
	private final boolean cloudGame = Boolean.getBoolean("account.cloudGame");
	private final boolean enableSwitchUser = Boolean.parseBoolean(System.getProperty("account.enableSwitchUser", "true"));
	private volatile String gameName = System.getProperty("account.gameName", "");
	private volatile boolean serviceOpened = true;
	private volatile boolean alphaTest;
	private volatile String nonOpenMsg = "";

	public static synchronized GameData instance() {
		if (sInstance == null) {
			sInstance = new GameData();
		}
		return sInstance;
	}

	public int gameID() {
		return gameId;
	}

	public String channelID() {
		return channelId;
	}

	public String apkChannelID() {
		return apkChannelId;
	}

	public boolean isFeeGame() {
		return feeGame;
	}

	public boolean isCloudGame() {
		return cloudGame;
	}

	public boolean enableSwitchUser() {
		return enableSwitchUser;
	}

	public String gameName() {
		return gameName;
	}

	public void setGameName(String name) {
		gameName = name;
	}

	public boolean gameServiceOpened() {
		return serviceOpened;
	}

	public void setGameServiceOpened(boolean opened) {
		serviceOpened = opened;
	}

	public boolean gameAlphaTest() {
		return alphaTest;
	}

	public void setGameAlphaTest(boolean alpha) {
		alphaTest = alpha;
	}

	public String gameServiceNonOpenMsg() {
		return nonOpenMsg;
	}

	public void setGameServiceNonOpenMsg(String msg) {
		nonOpenMsg = msg;
	}
}
