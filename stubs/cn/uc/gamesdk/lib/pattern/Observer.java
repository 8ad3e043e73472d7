// Replacement for the SDK library: observer of an Observable's values.
package cn.uc.gamesdk.lib.pattern;

public interface Observer<T> {
	void onUpdate(Observable<T> observable, T data);
}
