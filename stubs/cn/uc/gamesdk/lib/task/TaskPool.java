// Replacement for the SDK library: background queues for file and network work, each on its own
// HandlerThread (low-priority file work and high-priority network work get queues of their own).
package cn.uc.gamesdk.lib.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public final class TaskPool {
	private static final String[] NAMES = {"TaskPool-file", "TaskPool-file-low", "TaskPool-network", "TaskPool-network-high"};
	private static final int[] PRIORITIES = {Process.THREAD_PRIORITY_BACKGROUND, Process.THREAD_PRIORITY_LOWEST,
			Process.THREAD_PRIORITY_BACKGROUND, Process.THREAD_PRIORITY_DEFAULT};
	private static final Handler[] sHandlers = new Handler[NAMES.length];

	private TaskPool() {
	}

	private static synchronized Handler handler(int which) {
		if (sHandlers[which] == null) {
			HandlerThread thread = new HandlerThread(NAMES[which], PRIORITIES[which]);
			thread.start();
			sHandlers[which] = new Handler(thread.getLooper());
		}
		return sHandlers[which];
	}

	public static void postFileTask(Runnable task) {
		handler(0).post(task);
	}

	public static void postFileTaskLow(Runnable task) {
		handler(1).post(task);
	}

	public static void postNetworkTaskNormal(Runnable task) {
		handler(2).post(task);
	}

	public static void postNetworkTaskHigh(Runnable task) {
		handler(3).post(task);
	}
}
