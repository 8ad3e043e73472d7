// Replacement for the SDK library: posts work to one background HandlerThread.
package cn.uc.gamesdk.utils.Looper;

import android.os.Handler;
import android.os.HandlerThread;

public final class AsyncHandler {
	private static Handler sHandler;

	private AsyncHandler() {
	}

	private static synchronized Handler handler() {
		if (sHandler == null) {
			HandlerThread thread = new HandlerThread("AsyncHandler");
			thread.start();
			sHandler = new Handler(thread.getLooper());
		}
		return sHandler;
	}

	public static void post(Runnable r) {
		handler().post(r);
	}

	public static void postDelayed(Runnable r, long ms) {
		handler().postDelayed(r, ms);
	}

	public static void removeCallbacks(Runnable r) {
		handler().removeCallbacks(r);
	}
}
