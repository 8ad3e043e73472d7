// Replacement for the SDK library: one step of a WorkFlow.
package cn.uc.gamesdk.lib.workflow;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWork<T> {
	/** run() result: the work is done. */
	static final int DONE = 0;
	/** run() result: the work reports later through onWorkSuccess or onWorkFailed. */
	static final int PENDING = 3;

	static final int IDLE = 0, RUNNING = 1, SUCCEEDED = 2, FAILED = 3, SKIPPED = 4;

	final String name;
	final List<AbstractWork<?>> after = new ArrayList<AbstractWork<?>>();
	Dependency<?> dependency;
	boolean stopOnFail;
	WorkFlow flow;
	int state = IDLE;

	public AbstractWork(String name) {
		this.name = name;
	}

	/**
	 * Does the work with the dependency's output (null without one); returns 0 when done, 3 when
	 * it reports later, anything else when it failed.
	 */
	protected abstract int run(Object input);

	protected void onWorkSuccess() {
		if (flow != null) {
			flow.finish(this, true);
		}
	}

	protected void onWorkFailed() {
		if (flow != null) {
			flow.finish(this, false);
		}
	}
}
