// Replacement for the SDK library: runs works one after another in the order they were added. A
// work that reports later holds the flow until it does; a failed work stops the flow when its
// policy is stopFlow(), and works set to run after a failed one are skipped.
package cn.uc.gamesdk.lib.workflow;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WorkFlow {
	private static final Object STOP_FLOW = new Object();

	public interface FinishedHandler {
		void onFinished(WorkFlow flow);
	}

	private final String name;
	private final List<AbstractWork<?>> works;
	private final FinishedHandler finishedHandler;
	private boolean enableLog;
	private boolean stopped;
	private boolean finished;

	private WorkFlow(String name, List<AbstractWork<?>> works, FinishedHandler finishedHandler) {
		this.name = name;
		this.works = works;
		this.finishedHandler = finishedHandler;
	}

	/** Failure policy: the flow stops when the work fails. */
	public static Object stopFlow() {
		return STOP_FLOW;
	}

	public WorkFlow setEnableLog(boolean enable) {
		this.enableLog = enable;
		return this;
	}

	public void run() {
		next();
	}

	private void next() {
		AbstractWork<?> work = null;
		synchronized (this) {
			if (finished) {
				return;
			}
			for (AbstractWork<?> w : works) {
				if (stopped || w.state == AbstractWork.RUNNING) {
					break;
				}
				if (w.state != AbstractWork.IDLE) {
					continue;
				}
				for (AbstractWork<?> before : w.after) {
					if (before.state == AbstractWork.FAILED || before.state == AbstractWork.SKIPPED) {
						w.state = AbstractWork.SKIPPED;
						log(w, "skipped");
					}
				}
				if (w.state == AbstractWork.IDLE) {
					work = w;
					w.state = AbstractWork.RUNNING;
					break;
				}
			}
			if (work == null) {
				for (AbstractWork<?> w : works) {
					if (w.state == AbstractWork.RUNNING) {
						return;
					}
				}
				finished = true;
			}
		}
		if (work == null) {
			log(null, stopped ? "stopped" : "finished");
			if (finishedHandler != null) {
				finishedHandler.onFinished(this);
			}
			return;
		}
		log(work, "start");
		int result;
		try {
			result = work.run(work.dependency != null ? work.dependency.getOutput() : null);
		} catch (RuntimeException e) {
			Log.e("WorkFlow", name + ": " + work.name + " threw", e);
			result = -1;
		}
		if (result != AbstractWork.PENDING) {
			finish(work, result == AbstractWork.DONE);
		}
	}

	void finish(AbstractWork<?> work, boolean success) {
		synchronized (this) {
			if (work.state != AbstractWork.RUNNING) {
				return;
			}
			work.state = success ? AbstractWork.SUCCEEDED : AbstractWork.FAILED;
			if (!success && work.stopOnFail) {
				stopped = true;
			}
		}
		log(work, success ? "succeeded" : "failed");
		next();
	}

	private void log(AbstractWork<?> work, String what) {
		if (enableLog) {
			Log.d("WorkFlow", name + (work != null ? ": " + work.name : "") + " " + what);
		}
	}

	public static class Builder {
		private final String name;
		private final List<AbstractWork<?>> works = new ArrayList<AbstractWork<?>>();
		private AbstractWork<?> current;
		private FinishedHandler finishedHandler;

		public Builder(String name) {
			this.name = name;
		}

		public Builder add(AbstractWork<?> work) {
			works.add(work);
			current = work;
			return this;
		}

		/** The last added work runs only after the given one succeeded. */
		public Builder after(AbstractWork<?> work) {
			current.after.add(work);
			return this;
		}

		/** The last added work gets the dependency's output as its input. */
		public Builder depends(Dependency<?> dependency) {
			current.dependency = dependency;
			return this;
		}

		/** Failure policy of the last added work; stopFlow() stops the flow. */
		public Builder whenFailed(Object policy) {
			current.stopOnFail = policy == STOP_FLOW;
			return this;
		}

		public Builder onFinished(FinishedHandler handler) {
			this.finishedHandler = handler;
			return this;
		}

		public WorkFlow build() {
			WorkFlow flow = new WorkFlow(name, new ArrayList<AbstractWork<?>>(works), finishedHandler);
			for (AbstractWork<?> w : works) {
				w.flow = flow;
				w.state = AbstractWork.IDLE;
			}
			return flow;
		}
	}
}
