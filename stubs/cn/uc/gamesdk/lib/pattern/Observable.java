// Replacement for the SDK library: a value source that hands each new value to its observers.
package cn.uc.gamesdk.lib.pattern;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Observable<T> {
	private final List<Observer<T>> mObservers = new CopyOnWriteArrayList<Observer<T>>();
	private volatile T mValue;

	/** Adds the observer; notifyNow hands it the current value at once. */
	public void register(Observer<T> observer, boolean notifyNow) {
		if (observer != null && !mObservers.contains(observer)) {
			mObservers.add(observer);
		}
		if (notifyNow && observer != null) {
			observer.onUpdate(this, mValue);
		}
	}

	public void unregister(Observer<T> observer) {
		mObservers.remove(observer);
	}

	public T get() {
		return mValue;
	}

	/** Stores the value and hands it to every observer. */
	public void set(T value) {
		mValue = value;
		for (Observer<T> observer : mObservers) {
			observer.onUpdate(this, value);
		}
	}
}
