// Replacement for the SDK shell: a game's own login check, given the account and password.
package cn.uc.gamesdk.shell.callback;

public interface GameLoginCallback {
	GameUserLoginResult process(String account, String password);
}
