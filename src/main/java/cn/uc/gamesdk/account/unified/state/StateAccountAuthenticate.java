/*
 * A singleton state entered forward with key 1 set to 16 and key 6 set to true before command 27
 * is issued. Messages 3 and 45 either issue command 1 or go back, depending on key 2. Message 46
 * is turned into command 47, and message 47 goes back. Leaving backward issues commands 3, 2 and
 * 26 in that order.
 */
package cn.uc.gamesdk.account.unified.state;

import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.state.AbstractState;
import cn.uc.gamesdk.lib.state.IStateHandler;
import cn.uc.gamesdk.lib.state.State;

public class StateAccountAuthenticate extends AbstractState {

	private StateAccountAuthenticate() {
	}

	public static StateAccountAuthenticate instance() {
		return InstanceHolder.instance;
	}

	@Override
	public boolean handleMessage(IStateHandler handler, int msg, Params data) {
		boolean isAccept = true;

		switch (msg) {
			case 3:
			case 45:
				// A missing key 2 counts as false, so the default outcome is goBack.
				boolean hasOldLogin = (Boolean) data.get(2, false);
				if (hasOldLogin) {
					handler.processCommand(1, data);
				} else {
					handler.goBack(data);
				}
				break;
			case 46:
				handler.processCommand(47, data);
				break;
			case 47:
				handler.goBack(data);
				break;
			default:
				isAccept = false;
				break;
		}
		return isAccept;
	}

	@Override
	public void onLeaveByForward(IStateHandler handler, State newState, Params input) {
		// nothing
	}

	@Override
	public void onLeaveByBack(IStateHandler handler, State newState, Params input) {
		handler.processCommand(3, input);
		handler.processCommand(2, input);
		handler.processCommand(26, input);
	}

	@Override
	public void onEnteredByBack(IStateHandler handler, State oldState, Params input) {
		// nothing
	}

	@Override
	public void onEnteredByForward(IStateHandler handler, State oldState, Params input) {
		input.put(1, 16);
		input.put(6, true);
		handler.processCommand(27, input);
	}

	private static class InstanceHolder {
		static StateAccountAuthenticate instance = new StateAccountAuthenticate();
	}
}
