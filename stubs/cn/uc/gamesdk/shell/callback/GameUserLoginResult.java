// Replacement for the SDK shell: the outcome of a game's own login check.
package cn.uc.gamesdk.shell.callback;

public class GameUserLoginResult {
	private final int loginResult;
	private final String sid;

	public GameUserLoginResult(int loginResult, String sid) {
		this.loginResult = loginResult;
		this.sid = sid;
	}

	public int getLoginResult() {
		return loginResult;
	}

	public String getSid() {
		return sid;
	}
}
