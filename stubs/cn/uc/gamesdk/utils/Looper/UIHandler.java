// Replacement for the SDK library: posts work to the main thread's Looper.
package cn.uc.gamesdk.utils.Looper;

import android.os.Handler;

public final class UIHandler {
	private static Handler sHandler;

	private UIHandler() {
	}

	private static synchronized Handler handler() {
		if (sHandler == null) {
			sHandler = new Handler(android.os.Looper.getMainLooper());
		}
		return sHandler;
	}

	/** True on the main thread. */
	public static boolean nowOn() {
		return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
	}

	public static void post(Runnable r) {
		handler().post(r);
	}

	public static void postDelayed(Runnable r, long ms) {
		handler().postDelayed(r, ms);
	}

	/** With replace true, an earlier post of the same task is dropped first. */
	public static void postDelayed(Runnable r, long ms, boolean replace) {
		if (replace) {
			handler().removeCallbacks(r);
		}
		handler().postDelayed(r, ms);
	}

	public static void removeCallbacks(Runnable r) {
		handler().removeCallbacks(r);
	}
}
