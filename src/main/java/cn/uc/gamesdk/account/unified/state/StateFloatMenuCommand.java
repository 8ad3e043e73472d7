/*
 * A singleton state that runs a named business request taken from key 5092, and sends the user to
 * StateLogin first when key 5016 is not true. While StateLogin is on top, the requested name is
 * held in pendingBusiness. onEnteredByBack reads that name together with key 5016 to either
 * dispatch it or back out, and onLeaveByBack clears it. The only name dispatched is user_center,
 * matched ignoring case, which issues command 83. Every path through dispatchBusiness ends in
 * goBack.
 */
package cn.uc.gamesdk.account.unified.state;

import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.state.AbstractState;
import cn.uc.gamesdk.lib.state.IStateHandler;
import cn.uc.gamesdk.lib.state.State;
import cn.uc.gamesdk.utils.base.Check;

public class StateFloatMenuCommand extends AbstractState {

	/**
	 * Set only when forward entry needs a login first; null means no request is waiting.
	 */
	private String pendingBusiness;

	private StateFloatMenuCommand() {
	}

	public static StateFloatMenuCommand instance() {
		return InstanceHolder.instance;
	}

	@Override
	public boolean handleMessage(IStateHandler handler, int msg, Params data) {
		// Rejects every message, so this state acts only through its entry hooks.
		return false;
	}

	@Override
	public void onLeaveByForward(IStateHandler handler, State newState, Params input) {
		// nothing
	}

	@Override
	public void onLeaveByBack(IStateHandler handler, State newState, Params input) {
		pendingBusiness = null;
	}

	@Override
	public void onEnteredByBack(IStateHandler handler, State oldState, Params input) {
		if (oldState instanceof StateLogin) {
			boolean isLogin = (Boolean) input.get(5016, false);
			// 取消登陆
			if (!isLogin || pendingBusiness == null) {
				handler.goBack(input);
				return;
			} else {
				//完成登陆
				Check.d(pendingBusiness != null);
				dispatchBusiness(handler, input, pendingBusiness);
				return;
			}
		}
		handler.goBack(input);
	}

	@Override
	public void onEnteredByForward(IStateHandler handler, State oldState, Params input) {
		String business = (String) input.get(5092, null);

		// An empty or missing business name is asserted against and leaves at once, so
		// pendingBusiness is never set to an empty value.
		if (business == null || business.length() == 0) {
			Check.d(false);
			handler.goBack(input);
			return;
		}

		boolean isLogin = (Boolean) input.get(5016, false);
		if (!isLogin) {
			pendingBusiness = business;
			handler.goForward(StateLogin.instance(), input);
		} else {
			dispatchBusiness(handler, input, business);
		}
	}

	private void dispatchBusiness(IStateHandler handler, Params input, String business) {
		Check.d(business != null && business.length() > 0);
		if (business == null) {
			Check.d(false, "business is null");
			handler.goBack(input);
		} else if (business.equalsIgnoreCase("user_center")) {
			handler.processCommand(83, input);
			handler.goBack(input);
		} else {
			Check.d(false, "This business " + business + " Not support yet.");
			handler.goBack(input);
		}
	}

	private static class InstanceHolder {
		private static StateFloatMenuCommand instance = new StateFloatMenuCommand();
	}
}
