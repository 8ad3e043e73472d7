/*
 * A singleton state that prepares itself on forward entry by setting key 1 to 7, removing key 6
 * and issuing command 27; its other transition hooks do nothing. Message 3 issues command 506 and
 * then goes back through the case 22 branch. Message 21 issues command 34, and messages 23 and 24
 * share command 32.
 */
package cn.uc.gamesdk.account.unified.state;

import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.state.AbstractState;
import cn.uc.gamesdk.lib.state.IStateHandler;
import cn.uc.gamesdk.lib.state.State;

public class StateCaptcha extends AbstractState {

	private StateCaptcha() {
	}

	public static StateCaptcha instance() {
		return InstanceHolder.instance;
	}

	@Override
	public boolean handleMessage(IStateHandler handler, int msg, Params data) {
		boolean isAccept = true;

		switch (msg) {
			case 3:
				handler.processCommand(506, data);
				// 继续执行下一个分支
			case 22:
				handler.goBack(data);
				break;
			case 21:
				handler.processCommand(34, data);
				break;
			case 23:
			case 24:
				handler.processCommand(32, data);
				break;
			default:
				isAccept = false;
				break;
		}
		return isAccept;
	}

	private void prepareCaptcha(IStateHandler handler, Params data) {
		data.put(1, 7);
		// Several callers set key 6 to true before command 27; removing it here stops that flag
		// from carrying into this command 27.
		data.remove(6);
		handler.processCommand(27, data);
	}

	@Override
	public void onLeaveByForward(IStateHandler handler, State newState, Params input) {
		// nothing
	}

	@Override
	public void onLeaveByBack(IStateHandler handler, State newState, Params input) {
		// nothing
	}

	@Override
	public void onEnteredByBack(IStateHandler handler, State oldState, Params input) {
		// nothing
	}

	@Override
	public void onEnteredByForward(IStateHandler handler, State oldState, Params input) {
		prepareCaptcha(handler, input);
	}

	private static class InstanceHolder {
		private static StateCaptcha instance = new StateCaptcha();
	}
}
