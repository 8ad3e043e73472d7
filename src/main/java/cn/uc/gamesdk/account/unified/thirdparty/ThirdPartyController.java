/*
 * Drives one login module through a state machine of State objects that handle messages, while
 * numbered commands start logins, send requests or fall through to AccountUIManager. Messages go
 * to the current state first and reach the parent controller only when the state does not take
 * them. Every message and command is also passed to Statistic. A login request runs on a network
 * thread, and its result returns on the UI thread to the strategy stored in the params. The
 * AccountInterface methods are the host-facing entry points and post their work to the UI thread.
 */
package cn.uc.gamesdk.account.unified.thirdparty;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.callback.LoginCallbackHolder;
import cn.uc.gamesdk.account.unified.controller.AccountInterface;
import cn.uc.gamesdk.account.unified.controller.ConfigRouter;
import cn.uc.gamesdk.account.unified.controller.H5ServiceCommander;
import cn.uc.gamesdk.account.unified.controller.HeartBeatController;
import cn.uc.gamesdk.account.unified.controller.stat.Statistic;
import cn.uc.gamesdk.account.unified.controller.ui.AccountUIManager;
import cn.uc.gamesdk.account.unified.login.LoginBuilder;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.login.LoginStrategy;
import cn.uc.gamesdk.account.unified.login.model.history.LoginHistory;
import cn.uc.gamesdk.account.unified.login.stragety.LoginBase;
import cn.uc.gamesdk.account.unified.login.stragety.thirdparty.A4LoginParams;
import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.account.unified.state.State4399Login;
import cn.uc.gamesdk.account.unified.state.StateAccountAuthenticate;
import cn.uc.gamesdk.account.unified.state.StateMain;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.ICommander;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.data.IJSONObject;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.lib.state.IStateHandler;
import cn.uc.gamesdk.lib.state.State;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.shell.even.EventPublisher;
import cn.uc.gamesdk.shell.open.UCCallbackListener;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * SSJJ(4399)登录控制器：状态机(state包)驱动AccountUIManager显示界面，LoginBuilder/I4399Login发起登录
 */
public class ThirdPartyController implements AccountInterface, IController, IStateHandler {
	private static final String TAG = "ThirdPartyController";

	private final IController parentController;
	private final AccountUIManager uiManager;
	private final Statistic statistic = new Statistic();
	private final H5ServiceCommander h5ServiceCommander;

	/**
	 * Starts at StateMain; the stack holds the states left by goForward, with the latest on top.
	 */
	private State currentState = StateMain.instance();
	private final LinkedList<State> stateStack = new LinkedList<State>();

	public ThirdPartyController(IController parent) {
		this.parentController = parent;
		this.uiManager = new AccountUIManager(this);
		this.h5ServiceCommander = new H5ServiceCommander(this);
	}

	// ================================
	// ** 状态机 **
	// ================================

	@Override
	public void goForward(State next, Params params) {
		// The leave hook still sees the old state as current and the enter hook sees the new one,
		// because the switch happens between them.
		State old = currentState;
		stateStack.push(old);
		old.onLeaveByForward(this, next, params);
		currentState = next;
		next.onEnteredByForward(this, old, params);
	}

	@Override
	public void goBack(Params params) {
		// With nothing to return to, the call is ignored and the current state stays.
		if (stateStack.isEmpty()) {
			return;
		}
		State old = currentState;
		State prev = stateStack.pop();
		old.onLeaveByBack(this, prev, params);
		currentState = prev;
		prev.onEnteredByBack(this, old, params);
	}

	@Override
	public boolean handleMessage(int msg, Params params) {
		statistic.handleMessage(msg, params);
		// Short-circuit: the parent controller gets the message only if the current state returns
		// false.
		return currentState.handleMessage(this, msg, params) || parentController.handleMessage(msg, params);
	}

	@Override
	public boolean processCommand(int cmd, Params params) {
		statistic.processCommand(cmd, params);
		switch (cmd) {
			case 5: {
				// 开始登录：自动登录或进入4399登录界面
				LoginStrategy strategy = LoginBuilder.create(params, this);
				// When no strategy fits these params, the controller steps back one state instead
				// of logging in.
				if (strategy == null) {
					goBack(params);
					return true;
				}
				return strategy.login(params);
			}
			case 6:
				return sendLoginRequest(params);
			// Key 5016 is the success flag stored by sendLoginRequest and counts as false when
			// absent. So leaving before any request also dispatches code 1, with the message under
			// 5024 or an empty string.
			case 36:
				// 离开登录流程时未成功登录，通知游戏
				if (!(Boolean) Params.get(params, 5016, false)) {
					LoginCallbackHolder.dispatchLoginResult(1, (String) Params.get(params, 5024, ""));
				}
				return true;
			case 37: {
				// Unlike command 5, a missing strategy here just reports false without moving
				// back.
				LoginStrategy strategy = LoginBuilder.createByAccountType(params, this);
				return strategy != null && strategy.login(params);
			}
			case 41:
				onLoginResult(params);
				return true;
			case 47: {
				// 认证页面回跳地址中带有授权信息时，用它登录
				A4LoginParams loginParams = A4LoginParams.fromAuthURL((String) params.get(7, ""), "state:uid:username");
				// Only a URL that yields a token triggers message 47; either way the command
				// counts as handled.
				if (!StringUtil.isEmpty(loginParams.token)) {
					params.put(5011, loginParams);
					handleMessage(47, params);
				}
				return true;
			}
			case 52: {
				// The values under 5013 and 5020 are cast and unboxed directly, so both keys must
				// be present. The dialog under key 3 is then sent command 53.
				LoginRecordManager.getInstance().deleteRecord((Integer) params.get(5013), (LoginHistory) params.get(5020));
				ICommander dialog = (ICommander) params.get(3);
				return dialog.processCommand(53, params);
			}
			case 61:
			case 88:
				// 打开认证页面(地址在key 7)；装有4399游戏中心时(88)同样经认证页面登录
				uiManager.processCommand(46, params);
				goForward(StateAccountAuthenticate.instance(), params);
				return true;
			case 62:
				return h5ServiceCommander.processCommand(cmd, params);
			case 73:
				onLogout();
				return true;
			case 512:
			case 513:
				// 切换账号：取消延迟通知的自动登录结果
				LoginBase.cancelDelayNotify();
				return true;
			case 16:
				// 切换账号：进入4399登录界面，换一个账号登录
				goForward(State4399Login.instance(), params);
				return true;
			case 34:
			case 55:
			case 83:
			case 507:
				// These commands are only logged and swallowed, so they never reach uiManager.
				UCLog.debug(TAG, "processCommand", "command " + cmd);
				return true;
			default:
				// Any other command goes to the UI manager, and its return value becomes this
				// method's.
				return uiManager.processCommand(cmd, params);
		}
	}

	/**
	 * 在网络线程请求登录服务(key 5010, 参数key 5011)，在UI线程把结果交给登录策略(key 3)的指令7
	 */
	private boolean sendLoginRequest(Params params) {
		// result is recycled right after the strategy's command 7 returns, so the strategy must
		// not keep a reference to it.
		final Params result = Params.obtain(params);
		final String service = (String) params.get(5010);
		final IJSONObject body = (IJSONObject) params.get(5011);
		TaskPool.postNetworkTaskHigh(new Runnable() {
			@Override
			public void run() {
				// Runs on the high-priority network pool; everything that reads or writes result
				// happens back on the UI thread.
				final Response response = SDKHttpRequest.thisService(service).jsonData(body).post();
				UIHandler.post(new Runnable() {
					@Override
					public void run() {
						JSONObject data = response.getDataJson();
						result.put(5016, response.success()).put(5014, data)
								.put(5017, response.code()).put(5024, response.msg());
						// Both flags are set only for a successful response with data. A missing
						// openTestGame counts as open; status "A" gives true and any other status
						// gives false.
						if (response.success() && data != null) {
							JSONObject openTestGame = data.optJSONObject("openTestGame");
							result.put(5022, data.optInt("isAlpha", 0) == 1)
									.put(5023, openTestGame == null || "A".equals(openTestGame.optString("status")));
						}
						((ICommander) result.get(3)).processCommand(7, result);
						result.recycle();
					}
				});
			}
		});
		return true;
	}

	private void onLoginResult(Params params) {
		// A failed request returns here without dispatching anything, while a success with no data
		// dispatches code 1.
		if (!(Boolean) Params.get(params, 5016, false)) {
			return;
		}
		JSONObject data = (JSONObject) params.get(5014);
		if (data == null) {
			LoginCallbackHolder.dispatchLoginResult(1, (String) Params.get(params, 5024, ""));
			return;
		}
		// The session is updated before the record is saved and the heartbeat starts, and the game
		// is told last, so its callback already sees the new sid.
		UserSession.getInstance().updateSid(data.optString("sid"));
		UserSession.getInstance().setHasLogined(true);
		LoginSettings.getInstance().setForceShowLogin(false);
		// The record type falls back to 701 when key 5013 is absent.
		LoginRecordManager.getInstance().saveAccount((Integer) params.get(5013, 701), data.optString("token"));
		HeartBeatController.getInstance().start();
		HeartBeatController.getInstance().scheduleLoginHeartBeat();
		LoginCallbackHolder.dispatchLoginResult(0, UserSession.getInstance().getSid());
	}

	private void onLogout() {
		UserSession.getInstance().resetUserInfo();
		HeartBeatController.getInstance().stop();
		EventPublisher.instance().publish(13, new Object[]{"退出登录！"});
	}

	// ================================
	// ** AccountInterface **
	// ================================

	@Override
	public void init() {
		new ConfigRouter().applyLocalType(ConfigRouter.LocalDataType.ALL);
	}

	@Override
	public void onPluginUnplug(Bundle bundle, IResultListener resultListener) {
		// Unplugging drops the game's callback and stops the heartbeat; the state machine is left
		// as it is.
		LoginCallbackHolder.clearCallback();
		HeartBeatController.getInstance().stop();
	}

	@Override
	public void requestLogin(Bundle extraKey, UCCallbackListener<?> callbackListener) {
		// The callback is stored before message 2 is posted, so any result the login flow
		// dispatches reaches it.
		LoginStat.recordStartTime();
		LoginCallbackHolder.setCallback((UCCallbackListener<String>) callbackListener);
		UIHandler.post(new Runnable() {
			@Override
			public void run() {
				handleMessage(2, Params.obtain());
			}
		});
	}

	@Override
	public void requestLogout(Bundle extraKey) {
		UIHandler.post(new Runnable() {
			@Override
			public void run() {
				handleMessage(10, Params.obtain());
			}
		});
	}

	@Override
	public Bundle onH5Callback(Bundle pairs) {
		// The H5 commander reads the bundle under 5061 and may leave a reply under 5062; without
		// one the result is null.
		Params params = Params.obtain(5061, pairs);
		h5ServiceCommander.processH5Call(params);
		Bundle ret = (Bundle) params.get(5062, null);
		// The reply is read out before recycling, after which params must not be used.
		params.recycle();
		return ret;
	}

	@Override
	public void feeBindByPhone(UCCallbackListener<String> callbackListener) {
		// 不支持话费绑定，界面未显示
		if (callbackListener != null) {
			callbackListener.callback(2, "");
		}
	}

	@Override
	public void setLogoutCallback(IResultListener resultListener) {
	}

	@Override
	public void updateSIDFromOutside(Bundle pairs) {
		// An empty or missing sid is ignored, so the current one stays.
		String sid = pairs.getString("sid");
		if (!StringUtil.isEmpty(sid)) {
			UserSession.getInstance().updateSid(sid);
		}
	}

	@Override
	public Bundle getCurrentSID() {
		Bundle bundle = new Bundle();
		bundle.putString(BundleApp.getInstance().getContext().getString(R.string.params_sid), UserSession.getInstance().getSid());
		return bundle;
	}

	@Override
	public Bundle getCurrentAccount() {
		String account = UserSession.getInstance().getUcAccount();
		// Without an account the result is null instead of an empty bundle.
		if (StringUtil.isEmpty(account)) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString(BundleApp.getInstance().getContext().getString(R.string.params_account), account);
		return bundle;
	}

	@Override
	public void forceUpdateSid() {
		// 4399登录没有sid刷新
	}
}
