// Replacement for the SDK shell: events for the game (login success 4, failure 5, logout 13, ...).
// Each published event is recorded (published()) and logged.
package cn.uc.gamesdk.shell.even;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EventPublisher {
	private static final EventPublisher sInstance = new EventPublisher();

	private final List<Object[]> mPublished = Collections.synchronizedList(new ArrayList<Object[]>());

	public static EventPublisher instance() {
		return sInstance;
	}

	/** Events published so far, each as {eventId, args}. */
	public List<Object[]> published() {
		synchronized (mPublished) {
			return new ArrayList<Object[]>(mPublished);
		}
	}

	public void publish(int eventId, Object[] args) {
		mPublished.add(new Object[] { eventId, args });
		Log.i("EventPublisher", eventId + " " + Arrays.deepToString(args));
	}
}
