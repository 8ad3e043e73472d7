// Replacement for the SDK shell: a callback to the game (or to the module) with a status code and
// a value.
package cn.uc.gamesdk.shell.open;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
