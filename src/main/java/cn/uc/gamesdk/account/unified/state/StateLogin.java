/*
 * A singleton login state that turns numbered messages into commands on the handler and moves
 * forward to State4399Login, StateCaptcha or StateAccountAuthenticate. Forward entry issues
 * command 5. Most branches read key 5013 as an account type and accept only 701, asserting through
 * Check.d for any other value. Coming back from StateCaptcha or StateAccountAuthenticate with
 * login params under key 5011 either re-enters State4399Login, when a captcha was supplied, or
 * issues commands 27 and 37. Leaving backward issues command 26 and, when key 5016 is true, stores
 * a welcome message and issues command 11.
 */
package cn.uc.gamesdk.account.unified.state;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.model.LoginInput;
import cn.uc.gamesdk.account.unified.login.utils.WelcomeMessages;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.state.AbstractState;
import cn.uc.gamesdk.lib.state.IStateHandler;
import cn.uc.gamesdk.lib.state.State;
import cn.uc.gamesdk.utils.base.Check;

public class StateLogin extends AbstractState {

	private StateLogin() {
	}

	public static StateLogin instance() {
		return InstanceHolder.instance;
	}

	@Override
	public boolean handleMessage(IStateHandler handler, int msg, Params data) {
		boolean isAccept = true;

		switch (msg) {
			case 3:
				if (!(Boolean) data.get(5060, false)) {
					handler.goBack(data);
				}
				break;
			case 7: {
				// Key 5012 defaults to 1, so a missing trigger is treated like value 1 and runs
				// the block.
				int triggerFrom = (Integer) data.get(5012, 1);
				if (1 == triggerFrom) {
					boolean openOrder = (Boolean) data.get(5059, false);
					if (openOrder) {
						handler.processCommand(17, data);
					}

					data.put(1, 1);
					data.put(17, true);
					handler.processCommand(27, data);
				}
				break;
			}
			case 8: {
				boolean hasOldLogin = (Boolean) data.get(5016, false);
				if (hasOldLogin) {
					// Setting key 5081 makes onLeaveByBack also store whether switching user is
					// enabled under key 5056.
					data.put(5081, true);
					handler.goBack(data);
					break;
				}
				handler.processCommand(22, data);
				handler.processCommand(46, data);
				if (!(Boolean) data.get(5098, false)) {
					enter4399Login(handler, data);
				}
				break;
			}
			case 11:
				handler.processCommand(512, data);
				handler.processCommand(16, data);
				handler.processCommand(22, data);
				break;
			case 27: {
				handler.processCommand(46, data);
				handler.processCommand(22, data);
				LoginInput loginInput = (LoginInput) Params.get(data, 5011, null);
				Check.d(loginInput != null);
				data.put(5039, loginInput.getAccount());
				int accountType = (Integer) data.get(5013, -1);
				// Only account type 701 maps to a captcha purpose; for example, the default -1
				// gives null, which asserts and goes back.
				CaptchaPurpose purpose = accountType == 701 ? CaptchaPurpose.login : null;
				if (purpose == null) {
					Check.d(false, "Account Type : " + accountType);
					handler.goBack(data);
					break;
				}
				if (!data.containsKey(5039)) {
					data.put(5039, loginInput.getAccount());
				}
				data.put(5038, purpose);
				handler.goForward(StateCaptcha.instance(), data);
				break;
			}
			case 42: {
				int accountType = (Integer) data.get(5013, -1);
				switch (accountType) {
					case 701:
						data.put(5013, 701);
						handler.goForward(State4399Login.instance(), data);
						break;
					default:
						Check.d(false);
						break;
				}
				break;
			}
			case 49:
				handler.goForward(StateAccountAuthenticate.instance(), data);
				break;
			case 68:
				handler.processCommand(62, data);
				break;
			case 96:
				handler.goBack(data);
				break;
			default:
				isAccept = false;
				Check.d(false, msg);
				break;
		}
		return isAccept;
	}

	/**
	 * For type 701, issues command 507 before moving forward; any other type only asserts and
	 * stays in this state.
	 */
	private void enter4399Login(IStateHandler handler, Params data) {
		int accountType = (Integer) data.get(5013, -1);
		switch (accountType) {
			case 701:
				handler.processCommand(507, data);
				handler.goForward(State4399Login.instance(), data);
				break;

			default:
				Check.d(false, "Invalid AccountType : " + accountType);
				break;
		}
	}

	@Override
	public void onLeaveByForward(IStateHandler handler, State newState, Params input) {
		// nothing
	}

	@Override
	public void onLeaveByBack(IStateHandler handler, State newState, Params data) {
		// Key 15 is set before command 26 both here and in the re-auth branch of onEnteredByBack.
		data.put(15, true);
		handler.processCommand(26, data);
		boolean loginSucc = (Boolean) Params.get(data, 5016, false);
		if (loginSucc) {
			// 显示欢迎语
			data.put(5030, WelcomeMessages.buildWelcome(false));
			boolean triggerByClick = (Boolean) data.get(5081, false);
			if (triggerByClick) {
				boolean enableSwitchUser = GameData.instance().enableSwitchUser();
				data.put(5056, enableSwitchUser);
			}
			handler.processCommand(11, data);
		}

		// Key 5202 defaults to true, so command 36 runs unless a caller stored false, and this
		// holds even after a successful login.
		boolean alertLoginFailure = (Boolean) Params.get(data, 5202, true);
		if (alertLoginFailure) {
			handler.processCommand(36, data);
		}
	}

	@Override
	public void onEnteredByBack(IStateHandler handler, State oldState, Params data) {
		if (oldState instanceof StateCaptcha || oldState instanceof StateAccountAuthenticate) {
			BaseLoginParams inputAccount = (BaseLoginParams) data.get(5011, null);
			if (inputAccount != null) {
				// 完成验证码登陆
				if (oldState instanceof StateCaptcha && inputAccount.existCaptcha()) {
					enter4399Login(handler, data);
					return;
				}
				data.put(1, 1);
				data.remove(6);
				handler.processCommand(27, data);
				handler.processCommand(37, data);
				return;
			}
		}

		// Reached when the previous state is another one or no login params are stored: key 5098
		// true keeps this state and issues command 26, and otherwise the state goes back.
		boolean isReAuth = (Boolean) data.get(5098, false);
		if (!isReAuth) {
			handler.goBack(data);
		} else {
			data.put(15, true);
			handler.processCommand(26, data);
		}
	}

	@Override
	public void onEnteredByForward(IStateHandler handler, State oldState, Params input) {
		handler.processCommand(5, input);
	}

	private static class InstanceHolder {
		private static StateLogin instance = new StateLogin();
	}
}
