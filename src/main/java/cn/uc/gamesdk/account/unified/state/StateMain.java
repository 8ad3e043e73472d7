/*
 * The root singleton state: it does no work on entry or exit and only maps messages to commands or
 * forward moves. Messages 2, 95 and 11 go forward to StateLogin. Before that, message 11 forces
 * the login screen through LoginSettings and issues commands 513 and 22. Message 93 goes forward
 * to StateFloatMenuCommand.
 */
package cn.uc.gamesdk.account.unified.state;

import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.state.AbstractState;
import cn.uc.gamesdk.lib.state.IStateHandler;
import cn.uc.gamesdk.lib.state.State;

public class StateMain extends AbstractState {

	private StateMain() {
	}

	public static StateMain instance() {
		return InstanceHolder.instance;
	}

	@Override
	public boolean handleMessage(IStateHandler handler, int msg, Params data) {
		boolean isAccept = true;

		switch (msg) {
			case 11:
				// Sets state on the shared LoginSettings singleton rather than in data, so the
				// flag outlives this message.
				LoginSettings.getInstance().setForceShowLogin(true);
				handler.processCommand(513, data);
				handler.processCommand(22, data);
				// 继续执行下一个分支
			case 2:
			case 95:
				handler.goForward(StateLogin.instance(), data);
				break;
			case 10:
				handler.processCommand(22, data);
				handler.processCommand(73, data);
				break;
			case 68:
				handler.processCommand(62, data);
				break;
			case 82:
				// Message 82 is accepted without any action, so handleMessage returns true for it.
				break;
			case 93: {
				handler.goForward(StateFloatMenuCommand.instance(), data);
				break;
			}
			default:
				isAccept = false;
				break;
		}
		return isAccept;
	}

	@Override
	public void onLeaveByForward(IStateHandler hander, State newState, Params input) {
		// nothing
	}

	@Override
	public void onLeaveByBack(IStateHandler hander, State newState, Params input) {
		// nothing
	}

	@Override
	public void onEnteredByBack(IStateHandler handler, State oldState, Params input) {
		// nothing
	}

	@Override
	public void onEnteredByForward(IStateHandler hander, State oldState, Params input) {
		// nothing
	}

	private static class InstanceHolder {
		private static StateMain instance = new StateMain();
	}
}
