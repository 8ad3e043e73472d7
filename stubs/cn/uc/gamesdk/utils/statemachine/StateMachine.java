// Replacement for the SDK library: a message-driven state machine on its own HandlerThread. The
// current state processes each message; a transition takes effect after the message (exit of the
// old state, enter of the new one), then deferred messages go to the front of the queue in order.
package cn.uc.gamesdk.utils.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StateMachine {
	private static final Object INIT = new Object();

	private final String name;
	private final HandlerThread thread;
	private final Handler handler;
	private final List<State> states = new ArrayList<State>();
	private final List<Message> deferred = new ArrayList<Message>();
	private final State halting = new State();
	private State initialState;
	private volatile State currentState;
	private State destState;

	protected StateMachine(String name) {
		this.name = name;
		thread = new HandlerThread(name);
		thread.start();
		handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				dispatch(msg);
			}
		};
	}

	protected void addState(State state) {
		states.add(state);
	}

	protected void setInitialState(State state) {
		initialState = state;
	}

	public void start() {
		handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, INIT));
	}

	protected State getCurrentState() {
		return currentState;
	}

	public Message obtainMessage(int what) {
		return Message.obtain(handler, what);
	}

	public void sendMessage(int what) {
		handler.sendMessage(obtainMessage(what));
	}

	public void sendMessage(int what, Object obj) {
		handler.sendMessage(Message.obtain(handler, what, obj));
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	/** Keeps a copy of the message; it is delivered again after the next transition. */
	protected void deferMessage(Message msg) {
		deferred.add(Message.obtain(msg));
	}

	protected void transitionTo(State state) {
		destState = state;
	}

	/** Stops the machine: the current state exits and later messages are dropped. */
	protected void transitionToHaltingState() {
		if (Looper.myLooper() == thread.getLooper()) {
			destState = halting;
			return;
		}
		handler.postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				destState = halting;
				performTransitions();
			}
		});
	}

	private void dispatch(Message msg) {
		if (msg.obj == INIT) {
			currentState = initialState;
			initialState.enter();
		} else if (currentState == null || currentState == halting) {
			return;
		} else if (!currentState.processMessage(msg)) {
			Log.d(name, currentState.getClass().getSimpleName() + " did not handle message " + msg.what);
		}
		performTransitions();
	}

	private void performTransitions() {
		while (destState != null && currentState != halting) {
			State dest = destState;
			destState = null;
			if (currentState != null) {
				currentState.exit();
			}
			currentState = dest;
			if (dest == halting) {
				deferred.clear();
				thread.quitSafely();
				return;
			}
			dest.enter();
			for (int i = deferred.size() - 1; i >= 0; i--) {
				handler.sendMessageAtFrontOfQueue(deferred.get(i));
			}
			deferred.clear();
		}
	}
}
