/*
 * A singleton state that reacts to integer messages by writing keyed flags into the shared Params
 * and then either issuing numbered commands to the handler or moving between states. Forward entry
 * issues command 27 with key 1 set to 17. Messages 27 and 53 lead toward StateCaptcha, and
 * messages 49 and 67 lead toward StateAccountAuthenticate. Messages 66 and 67 choose a branch by
 * whether a package is installed, and they record that choice through a stat event. Returning from
 * StateAccountAuthenticate or StateCaptcha reruns next, which branches on whether a LoginInput is
 * stored under key 5011.
 */
package cn.uc.gamesdk.account.unified.state;

import cn.uc.gamesdk.account.unified.constants.CaptchaPurpose;
import cn.uc.gamesdk.account.unified.login.model.LoginInput;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.state.AbstractState;
import cn.uc.gamesdk.lib.state.IStateHandler;
import cn.uc.gamesdk.lib.state.State;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.log.api.TechStat;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.pkg.PackageUtil;

public class State4399Login extends AbstractState {
	
	/**
	 * Serves both as the action passed to evAc and as the entry type for the not-installed branch,
	 * so changing it alters both reports.
	 */
	private static final String empty = "";
	private static final String box = "box";

	private State4399Login() {
	}

	public static State4399Login instance() {
		return InstanceHolder.instance;
	}

	@Override
	public boolean handleMessage(IStateHandler handler, int msg, Params data) {
		boolean isAccept = true;

		switch (msg) {
			case 3:
				// A missing key 5060 reads as false, so by default this message goes back.
				boolean isBack = (Boolean) data.get(5060, false);
				if (!isBack) {
					handler.goBack(data);
				}
				break;
			case 8:
				// Key 5016 is checked before key 5098, so with both true the state goes back here
				// and the second check never runs.
				if ((Boolean) data.get(5016, false)) {
					handler.goBack(data);
					break;
				}
				if (!(Boolean) data.get(5098, false)) {
					data.put(1, 17);
					handler.processCommand(27, data);
					break;
				}
				handler.goBack(data);
				break;
			case 25:
				data.put(1, 1);
				data.put(6, true);
				handler.processCommand(27, data);
				handler.processCommand(37, data);
				break;
			case 27:
				// Precondition: a LoginInput is stored under key 5011; a null would reach
				// getAccount and throw NullPointerException unless Check.d stops it first.
				LoginInput loginInput = (LoginInput) Params.get(data, 5011, null);
				Check.d(loginInput != null);
				data.put(5039, loginInput.getAccount());
				data.put(5038, CaptchaPurpose.login);
				// After goForward returns, control falls into case 53, so message 27 also sets key
				// 19 and issues command 55.
				handler.goForward(StateCaptcha.instance(), data);
				// 继续执行下一个分支
			case 53:
				data.put(19, true);
				handler.processCommand(55, data);
				break;
			case 47:
				next(handler,data);
				break;
			case 67:
				handler.processCommand(46, data);
				// When the package is present, the stat gets type box and command 88 runs;
				// otherwise control falls into case 49 and moves to StateAccountAuthenticate.
				if (isGameCenterInstalled()) {
					reportEntryType(box);//上报游戏中UC登录使用游戏中心
					handler.processCommand(88, data);
					break;
				}
				// 继续执行下一个分支
			case 49:
				reportEntryType(empty);//上报游戏中UC登录使用UC的
				handler.goForward(StateAccountAuthenticate.instance(), data);
				break;
			case 50:
				handler.processCommand(52, data);
				break;
			case 66:
				// Unlike case 67, this path never moves to StateAccountAuthenticate; when the
				// package is missing it issues command 61 instead.
				data.put(6, true);
				data.put(1, 1);
				handler.processCommand(27, data);
				if (isGameCenterInstalled()) {
					reportEntryType(box);//上报游戏中UC登录使用游戏中心
					handler.processCommand(88, data);
					break;
				}
				reportEntryType(empty);//上报游戏中UC登录使用UC的
				handler.processCommand(61, data);
				break;
			default:
				isAccept = false;
				break;
		}
		return isAccept;
	}

	/**
	 * Commits one TechStat event whose action is the empty string and whose type attribute is the
	 * given entry type.
	 */
	private void reportEntryType(String entryType) {
		((TechStat) Stat.ctGeneral().evAc(empty).add("type", entryType)).commit();
	}
	
	private boolean isGameCenterInstalled() {
		return PackageUtil.checkApkExist(AppContextHelper.appContext(), "com.m4399.gamecenter");
	}
	
	@Override
	public void onLeaveByForward(IStateHandler handler, State newState, Params input) {
		// nothing
	}

	@Override
	public void onLeaveByBack(IStateHandler handler, State newState, Params input) {
		handler.processCommand(46, input);
	}
	
	@Override
	public void onEnteredByBack(IStateHandler handler, State oldState, Params input) {
		// Any other previous state leaves this hook with nothing to do.
		if (oldState instanceof StateAccountAuthenticate || oldState instanceof StateCaptcha) {
			next(handler,input);
		}
	};
	
	/**
	 * With a LoginInput under key 5011, sets key 1 to 1 and issues commands 27 and then 37;
	 * without one, reports login error -100 with an empty message and issues command 27 with key 1
	 * set to 17, the same as forward entry.
	 */
	public void next (IStateHandler handler , Params data){
		if (data.get(5011, null) != null) {
			data.put(1, 1);
			handler.processCommand(27, data);
			handler.processCommand(37,
					data);
		} else {
			LoginStat.reportLoginError(-100, empty);
			data.put(1, 17);
			handler.processCommand(27, data);
		}
	}

	@Override
	public void onEnteredByForward(IStateHandler handler, State oldState,
			Params input) {
		input.put(1, 17);
		handler.processCommand(27, input);
	}

	/**
	 * Holder idiom: the single instance is built on the first call to instance(), and JVM class
	 * initialization makes that creation thread-safe.
	 */
	private static class InstanceHolder {
		private static State4399Login instance = new State4399Login();
	}
}
