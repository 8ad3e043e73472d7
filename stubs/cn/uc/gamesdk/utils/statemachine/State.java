// Replacement for the SDK library: a state of a StateMachine.
package cn.uc.gamesdk.utils.statemachine;

import android.os.Message;

public class State {
	public void enter() {
	}

	public void exit() {
	}

	/** Returns true when the message was handled. */
	public boolean processMessage(Message msg) {
		return false;
	}
}
