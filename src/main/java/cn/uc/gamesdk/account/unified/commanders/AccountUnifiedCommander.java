/*
 * Routes framework messages, matched by their RegisterMessage names, to account logic: login,
 * logout, SID access, hot account switching, profile dialogs, login advert pictures and clearing
 * login data. Construction installs a brand-specific adapter chosen by Brand.current(). It then
 * creates two static controllers only if they are still null, so later instances reuse them: an
 * account controller and a switch-account controller. Most handlers pass message.bundleData or
 * message.resultListener to one of these controllers. Login and switch work is posted to
 * AsyncHandler, and login results come back through a UCCallbackListener that publishes events and
 * answers the sender.
 */
package cn.uc.gamesdk.account.unified.commanders;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.GundamCommander;
import cn.brivovia.genericframework.basic.RegisterMessage;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.brand.UcLoginInstaller;
import cn.uc.gamesdk.account.unified.brand.GeneralLoginInstaller;
import cn.uc.gamesdk.account.unified.brand.ShareLoginInstaller;
import cn.uc.gamesdk.account.unified.brand.LoginEnabledInstaller;
import cn.uc.gamesdk.account.unified.brand.UcIdLoginInstaller;
import cn.uc.gamesdk.account.unified.controller.AccountInterface;
import cn.uc.gamesdk.account.unified.controller.CpSwitchInterface;
import cn.uc.gamesdk.account.unified.controller.AccountInterfaceDelegate;
import cn.uc.gamesdk.account.unified.controller.SwitchLoginProxy;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.model.LoginModelStore;
import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.account.unified.thirdparty.ThirdPartyController;
import cn.uc.gamesdk.account.unified.uc.SwitchCpAccountController;
import cn.uc.gamesdk.account.unified.uc.UCController;
import cn.uc.gamesdk.account.unified.uc.loginadv.AdvItem;
import cn.uc.gamesdk.account.unified.uc.loginadv.LoginAdvLog;
import cn.uc.gamesdk.account.unified.uc.loginadv.LoginAdvManager;
import cn.uc.gamesdk.account.unified.uc.loginadv.LoginAdvPicFiles;
import cn.uc.gamesdk.account.unified.uc.loginadv.stat.AdvStatReporter;
import cn.uc.gamesdk.account.unified.uc.ng.cache.storage.NgLoginDataStore;
import cn.uc.gamesdk.account.unified.uc.profile.UserProfileController;
import cn.uc.gamesdk.account.unified.uc.stat.AccountDeletedTableStat;
import cn.uc.gamesdk.bridge.privacy.PluginPrivacyHelper;
import cn.uc.gamesdk.lib.context.SDKContext;
import cn.uc.gamesdk.lib.controller.RootController;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.lib.sdk.brand.BrandUtil;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.shell.even.EventPublisher;
import cn.uc.gamesdk.shell.open.UCCallbackListener;
import cn.uc.gamesdk.utils.Looper.AsyncHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.reflect.ReflectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AccountUnifiedCommander extends GundamCommander {
	private static final String TAG = "AccountCommander";

	/**
	 * Static and shared by every instance. It is filled by the constructor, so every handler that
	 * dereferences it depends on a commander having been constructed first.
	 */
	private static AccountInterface acountCtr = null;
	private static CpSwitchInterface switchCPAcountCtr = null;

	/**
	 * Brand code to the BrandAdapter.Installer class that initBrandAdapter constructs by
	 * reflection. Codes missing from the map use the "JY" entry, which is ShareLoginInstaller.
	 */
	private static Map<String, Class> initializerMap = new HashMap<String, Class>();
	static {
		initializerMap.put("JY", ShareLoginInstaller.class);
		initializerMap.put("NGBOX", ShareLoginInstaller.class);
		initializerMap.put("WM", ShareLoginInstaller.class);
		initializerMap.put("XIYOU", ShareLoginInstaller.class);

		initializerMap.put("SX", UcIdLoginInstaller.class);

		initializerMap.put("ZFB", UcLoginInstaller.class);
		
		initializerMap.put("QQES", LoginEnabledInstaller.class);
		initializerMap.put("LD", GeneralLoginInstaller.class);
	}

	/**
	 * The brand installer runs on every construction. The two controller steps create a controller
	 * only when the static field is still null.
	 */
	public AccountUnifiedCommander() {
		initBrandAdapter();
		checkAndInitAccountCtrl();
		checkAndInitSwitchCpAccountCtrl();
	}
	
	/**
	 * 统一账户初始化用户资料
	 */
	@RegisterMessage(name = "account_unified_init_user_profile_controller")
	public Bundle initUserProfileController(GMessage message) {
		// Created lazily on the first init message. Later init messages keep the same instance.
		if (mUserProfileController == null) {
			mUserProfileController = new UserProfileController();
		}
		return Bundle.EMPTY;
	}

	private UserProfileController mUserProfileController;

	private Vector<GMessage> messagesCacheList = new Vector<GMessage>(2);
	private boolean hasInited = false;

	private static void checkAndInitAccountCtrl() {
		if (acountCtr == null) {
			acountCtr = createAccountCtrl();
		}
	}

	private static void checkAndInitSwitchCpAccountCtrl() {
		if (switchCPAcountCtr == null) {
			switchCPAcountCtr = createSwitchCPAccountCtrl();
		}
	}

	/**
	 * create bottom controller by brand
	 */
	private static AccountInterface createAccountCtrl() {
		String brand = Brand.current();
		AccountInterface ctrProxy = null;

		// This brand gets ThirdPartyController without a proxy. Every other brand gets a
		// UCController wrapped in AccountInterfaceDelegate.
		if ("SSJJ".equals(brand)) {
			return new ThirdPartyController(RootController.instance());
		}

		AccountInterface ctr = null;
		ctr = new UCController();
		// The proxy receives the real controller through setDelegate, and handlers only ever call
		// the proxy.
		ctrProxy = new AccountInterfaceDelegate();
		((AccountInterfaceDelegate) ctrProxy).setDelegate(ctr);

		return ctrProxy;
	}

	/**
	 * 创建热切换账号的控制器
	 */
	private static CpSwitchInterface createSwitchCPAccountCtrl() {
		CpSwitchInterface ctr = null;
		ctr = new SwitchCpAccountController();

		// Same pattern as the account controller: SwitchCpAccountController sits behind a
		// SwitchLoginProxy.
		CpSwitchInterface ctrProxy = new SwitchLoginProxy();
		((SwitchLoginProxy) ctrProxy).setDelegate(ctr);

		return ctrProxy;
	}

	/**
	 * 调用登录的时候统计上一次登录的方式
	 */
	private void statLastLoginType() {

		int accountType = LoginRecordManager.getInstance().getAccountType();
		 int resultStatCode = -1;
		// Maps the recorded account type to a stat result. Type 0 gives 1, type 3 gives 2, and any
		// other type, such as 5, gives 3. Type -1 returns before anything is reported.
		switch (accountType) {
		case 0:
			resultStatCode = 1;
			break;
		case 3:
			resultStatCode = 2;
			break;
		case -1:
			return;
		default:
			resultStatCode = 3;
			break;

		}

		Stat.biz(100005L).typeOfJudge()
				.result(resultStatCode).commit();
	}

	/**
	 * 初始化品牌适配器
	 */
	private void initBrandAdapter() {
		String brand = Brand.current();
		// A brand not in initializerMap falls back to the "JY" installer, so some installer is
		// always attempted.
		Class clazz = initializerMap.get(brand);
		if (clazz == null) {
			clazz = initializerMap.get("JY");
		}
		// Failures in reflection or in install() are caught and printed. Execution then continues
		// to the readiness check below, so the constructor does not fail here.
		try {
			BrandAdapter.Installer initializer = (BrandAdapter.Installer) ReflectionUtils
					.construct(clazz);
			if (initializer != null) {
				initializer.install();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// If the adapter is still not prepared after installation, this is reported through
		// Check.d and a warning log that names the brand.
		if (!BrandAdapter.isPrepared()) {
			Check.d(false, "You must initialize "
					+ BrandUtil.invalidFieldName(BrandAdapter.class)
					+ " for channel " + brand);
			UCLog.warn("AccountCommander",
					"",
					"Account:BrandAdapter初始化不完整,brand:" + brand,
					BundleApp.getInstance().getPackageSimpleName());
		}
	}

	/**
	 * 处理CP调用UC的登录接口
	 */
	@RegisterMessage(name = "account_unified_login_from_cp")
	public Bundle funcAccountLogin(final GMessage message) {
		// Privacy consent is set to true before the login request is made.
		PluginPrivacyHelper.setUserAgreePrivacy(true);

		NGAccountChain.builder()
				.chainType(NGAccountChain.CT.LADEN_CTRL)
				.accessChannel(NGAccountChain.AC.KEYEVENT)
				.key("cp_call_login")
				.desc("CP调用登录").commit();

		// The handler returns null at once. The caller learns the login outcome only through
		// message.resultListener.
		AsyncHandler.post(new Runnable() {
			public void run() {
				// When offline, a toast is shown, but the login request is still made.
				if (SDKContext.isOperatingOffline()) {
					String text = "内部错误，请尝试联网后重启游戏";
					AppContextHelper.toastLong(text);
				}
				GlobalEventPublisher.instance().publish(3008, null);
				// The callback branches on statuscode. 23 publishes event 23 for a switch
				// pre-login and does not call the listener. 1 publishes event 5 and answers
				// status_code 1. Any other code is treated as success: it publishes event 4 and
				// answers status_code 0 with the current SID.
				acountCtr.requestLogin(message.bundleData,
						new UCCallbackListener<String>() {

							@Override
							public void callback(int statuscode, String data) {
								// 原子任务-调登入方法返回时;
								NGAccountChain.Builder builder = NGAccountChain.builder()
										.chainType(NGAccountChain.CT.LADEN_CTRL)
										.accessChannel(NGAccountChain.AC.KEYEVENT);
								if (23 == statuscode) {
									EventPublisher.instance().publish(
											23,
											new Object[] { data });
									// 原子任务-热切换预登成功通知给CP;
									builder.key("callback_cp_switch_pre_login_success")
											  .desc("热切预登录成功回调给CP").commit();
								} else if (1 == statuscode) {
									EventPublisher.instance().publish(
											5,
											new Object[] { data });
									// atom dot 回调登录失败原子任务;
									builder.key("callback_cp_login_fail")
											  .desc("登录失败回调给CP").commit();
									// The result listener is optional. If it is absent, only the
									// event and the chain record are produced.
									if (message.resultListener != null) {
										Bundle loginBackState = new BundleBuilder()
												.putInt("status_code", 1)
												.putString("message", "调用失败").create();
										message.resultListener
												.onResult(loginBackState);
									}

								} else {
									EventPublisher.instance().publish(
											4,
											new Object[] { data });
									// atom dot 登入成功回调给CP任务;
									builder.key("callback_cp_login_success")
											  .desc("登录成功回调给CP").commit();
									if (message.resultListener != null) {
										// The success answer carries the SID from UserSession at
										// callback time, under the "message" key.
										Bundle loginBackState = new BundleBuilder()
												.putInt("status_code", 0)
												.putString("message",
														UserSession
																.getInstance()
																.getSid())
												.create();
										message.resultListener
												.onResult(loginBackState);
									}
								}
							}

						});
				// Recorded as soon as requestLogin has been issued, whatever the later callback
				// reports.
				statLastLoginType();
			}
		});

		return null;
	}

	/**
	 * 将CP登录接口传入的账号信息存入缓存
	 */
	@RegisterMessage(name = "account_unified_inject_cp_account_from_ng")
	public Bundle funcInjectCPAccountIntoCache(final GMessage message) {
		// 原子任务-NG调用切换登录_入内存;
		NGAccountChain.builder()
				.chainType(NGAccountChain.CT.LADEN_CTRL)
				.accessChannel(NGAccountChain.AC.KEYEVENT)
				.key("ng_call_switch_login")
				.desc("NG调用切换登录_入内存").commit();

		// The message data is copied into a new bundle and forwarded to "parse_aidl_pull_up_info"
		// with no listener. The sender always gets null.
		Bundle bundle = new BundleBuilder().putAll(message.bundleData)
				.create();
		FrameworkFacade.sendMessageForResult("parse_aidl_pull_up_info", bundle,
				null);
		return null;
	}
		
	/**
	 * CP通过UC的接口调用账号切换登录
	 */
	@RegisterMessage(name = "account_unified_switch_cp_account_from_ng")
	public Bundle funcSwitchCPAccountLogin(final GMessage message){
		
		PluginPrivacyHelper.setUserAgreePrivacy(true);

		NGAccountChain.builder()
				.chainType(NGAccountChain.CT.LADEN_CTRL)
				.accessChannel(NGAccountChain.AC.KEYEVENT)
				.key("ng_call_switch_login")
				.desc("NG调用切换登录").commit();

		AsyncHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// The copy is built inside the posted task, on the AsyncHandler side, before the
				// pre-login request.
				Bundle bundle = new BundleBuilder().putAll(message.bundleData)
						.create();
				
				switchCPAcountCtr.requestSwitchPreLogin(bundle);
			}
		});
		
		
		return null;
		
	}
	
	/**
	 * CP在切换账号成功方案中，通过该接口回调UC登录成功结果。
	 */
	@RegisterMessage(name = "account_unified_set_switch_account_callback")
	public Bundle funcSwitchCPAccountLoginCallbackSucc(final GMessage message) {
		
		// 原子任务-CP回调切换登录Suc;
		NGAccountChain.builder()
				.chainType(NGAccountChain.CT.LADEN_CTRL)
				.accessChannel(NGAccountChain.AC.KEYEVENT)
				.key("ng_call_switch_login")
				.desc("CP回调切换登录Suc").commit();

		AsyncHandler.post(new Runnable() {

			public void run() {

				// When offline, a toast is shown, but the CP's callback is still forwarded to the
				// switch controller.
				if (SDKContext.isOperatingOffline()) {
					String text = "内部错误，请尝试联网后重启游戏";
					AppContextHelper.toastLong(text);

				}

				UCLog.debug(TAG, "funcSwitchCPAccountLoginCallbackSucc", "CP回调给sdk登录成功");

				switchCPAcountCtr.onCpSwitchAccountCallback(message.bundleData);

			}
		});
		
		
		return null;
	}
	
	/**
	 * 用户登出
	 */
	@RegisterMessage(name = "account_unified_logout")
	public Bundle funcAccountLogout(GMessage message) {
		Stat.biz(130013L).typeOfInvoke()
				.commit();

		// In a cloud game, logout is refused with a toast and requestLogout is never called.
		if (GameData.instance().isCloudGame()) {

			AppContextHelper.toast("试玩状态下，无法登出，请下载游戏");
		} else {

			acountCtr.requestLogout(message.bundleData);
		}

		return null;
	}

	/**
	 * UC登录和登出的H5页面回调
	 */
	@RegisterMessage(name = "account_unified_h5_callback")
	public Bundle funcAccountH5Callback(GMessage message) {
		// The controller's bundle is returned to the sender unchanged.
		Bundle ret = acountCtr.onH5Callback(message.bundleData);
		return ret;
	}

	/**
	 * 从外部设置sid给SDK
	 */
	@RegisterMessage(name = "account_unified_update_sid")
	public Bundle funcAccountUpdateSid(GMessage message) {
		acountCtr.updateSIDFromOutside(message.bundleData);
		return null;
	}

	/**
	 * 获取当前的用户SID
	 */
	@RegisterMessage(name = "account_unified_get_current_sid")
	public Bundle funcAccountGetCurrentSid(GMessage message) {
		return acountCtr.getCurrentSID();
	}

	/**
	 * 设置账号注销的回调
	 */
	@RegisterMessage(name = "account_unified_set_logout_callback")
	public Bundle funcAccountSetLogoutCallback(GMessage message) {
		acountCtr.setLogoutCallback(message.resultListener);
		return null;
	}

	/**
	 * 获取当前的Account对象
	 */
	@RegisterMessage(name = "get_current_account_unified")
	public Bundle getCurrentAccount(GMessage message) {
		return acountCtr.getCurrentAccount();
	}

	/**
	 * 初始化账号控制器
	 * 
	 * @return Null
	 */
	@RegisterMessage(name = "account_unified_init")
	public Bundle funcInit(GMessage message) {

		// Init runs as a TaskPool file task, so null is returned before the controller has
		// finished initialising.
		TaskPool.postFileTask(new Runnable() {

			@Override
			public void run() {
				acountCtr.init();
			}
		});
		return null;
	}

	/**
	 * 通过手机号码绑定
	 */
	@RegisterMessage(name = "account_unified_fee_bind_by_phone")
	public Bundle funcFeeBind(GMessage message) {
		// Unchecked cast: the sender must supply a UCCallbackListener that takes a String.
		UCCallbackListener<String> listener = (UCCallbackListener<String>) message.resultListener;
		acountCtr.feeBindByPhone(listener);
		return null;
	}

	/**
	 * 处理插件拔除时的数据工作
	 */
	@RegisterMessage(name = "account_unified_unplug")
	public Bundle funcUnplug(GMessage message) {
		// The account controller receives the sender's listener. The switch controller receives
		// null, so only the first can report back.
		acountCtr.onPluginUnplug(message.bundleData, message.resultListener);
		switchCPAcountCtr.onPluginUnplug(message.bundleData,null);

		return null;
	}

	/**
	 * 被系统踢下线的处理
	 */
	@RegisterMessage(name = "account_unified_sys_kick_out")
	public void funcSysKickOut(GMessage message) {
		// Kick-out does not touch either controller. It only asks the exit handling to show a
		// forced-exit notice with this text.
		Bundle data = new BundleBuilder().putString("key_notice",
				"您的登录状态已过期，请退出重新登录").create();
		FrameworkFacade.sendMessage("exit_show_force_exit", data);
	}

	/**
	 * 强制更新SID
	 */
	@RegisterMessage(name = "account_unified_force_sid_update")
	public void funcForceUpdateSid(GMessage message) {
		acountCtr.forceUpdateSid();
	}

	/**
	 * 登陆拉广告图
	 */
	@RegisterMessage(name = "account_unified_pickadv")
	public Bundle funcPickLoginAdv(GMessage message) {
		// Adverts are picked only when the brand's view handler reports itself available.
		// Otherwise the handler just logs.
		if (BrandAdapter.getBrandViewHandler().isAvailable()) {
			new LoginAdvManager().pickAdv();
		} else {
			LoginAdvLog.log("本渠道不支持登陆广告");
		}

		return null;
	}

	/**
	 * 登陆广告图下载
	 */
	@RegisterMessage(name = "account_unified_download_loginadv")
	public Bundle funcDownloadLoginAdv(GMessage message) {
		// Pictures are saved in the app's "login_adv_pic" files directory. If the directory is
		// missing and cannot be created, nothing is downloaded.
		File downlodDir = cn.uc.gamesdk.lib.AppContextHelper.appContext()
				.getFileStreamPath("login_adv_pic");
		if (!downlodDir.exists() && !downlodDir.mkdirs()) {
			Check.d(false, "下载广告图片的文件夹创建失败");
		} else {
			// The advert list comes from a persisted bundle that uses the same key for the bundle
			// and for the list. A null at either level ends the handler quietly.
			Bundle payload = PersistedObjs.getInstance().getBundle(
					"cn.uc.gamesdk.loginadvlist");
			if (payload != null) {
				List<AdvItem> adv = payload
						.getParcelableArrayList("cn.uc.gamesdk.loginadvlist");
				if (adv != null) {
					LoginAdvLog.log("登录成功，处理广告图片...");

					// All items are prepared together first. Then each item is prepared again
					// inside the loop, which sets picPath to a local path before it is used.
					LoginAdvPicFiles.prepareAll(adv);

					for (final AdvItem advItem : adv) {
						// 初始化，设置picPath为本地可使用路径
						LoginAdvPicFiles.prepare(advItem);

						File savePicFile = new File(advItem.picPath);
						// There are three outcomes per item. It is skipped when no download is
						// needed, and skipped when its URL is already downloading, so shared URLs
						// download once. Otherwise its start is reported, it is marked as
						// downloading, and it is sent to "download_pic_list".
						if (!advItem.needDownload) {
							LoginAdvLog.log("广告", advItem.toString(),
									"图片无需下载(下载完成或广告已过期)，对应图片名：",
									savePicFile.getName());
						} else if (LoginAdvPicFiles.isDownloading(advItem.picUrl)) {
							LoginAdvLog
									.log("广告",
											advItem.toString(),
											"对应的图片已经在下载了，无需重复下载（多个广告用了同样的图片url？）");
						} else {
							LoginAdvLog.log("广告", advItem.toString(), "准备下载，对应图片名：",
									savePicFile.getName());

							// 图片下载开始上报
							AdvStatReporter.reportDownloadStart(advItem);

							// The URL is marked before the request is sent, so a later item in
							// this same loop with an identical picUrl takes the skip branch.
							LoginAdvPicFiles.markDownloading(advItem.picUrl);

							// The downloader receives the URL, the file name and the parent
							// directory, all derived from the local picPath.
							Bundle data = new Bundle();
							data.putString("download_url", advItem.picUrl);
							data.putString("download_file_name",
									savePicFile.getName());
							data.putString("download_save_path",
									savePicFile.getParent());

							FrameworkFacade.sendMessageForResult(
									"download_pic_list",
									data, new UCCallbackListener<String>() {

										/**
										 * 图片下载后监听
										 */
										@Override
										public void callback(int statuscode,
												String arg1) {
											// -2 (failure) and 0 (success) both report the
											// download end with arg1. Any other status code is
											// ignored.
											switch (statuscode) {
											case -2:
												LoginAdvLog.log(
														"下载了广告图片失败：",
														advItem.toString(),
														"错误码：", arg1);
												// 图片下载结束上报
												AdvStatReporter.reportDownloadEnd(advItem, arg1);
												break;

											case 0:
												LoginAdvLog.log("成功下载了广告",
														advItem.toString(),
														"的图片");
												// 图片下载结束上报
												AdvStatReporter.reportDownloadEnd(advItem, arg1);
												break;
											default:
												break;
											}
										}
									});

						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * 更新账号表退出操作数据
	 */
	@RegisterMessage(name = "account_unified_update_deleted_table")
	public Bundle funcUpdateAccountDeletedTable(GMessage message) {

		// Captured on the calling thread, so the wait time below is the delay before the
		// low-priority file task starts running.
		final long beginWait = System.currentTimeMillis();
		AccountDeletedTableStat.recordRequest();
		TaskPool.postFileTaskLow(new Runnable() {

			@Override
			public void run() {

				long beginAction = System.currentTimeMillis();
				// Wait time is the delay from the handler call to the task's start. Action time is
				// measured from beginAction.
				AccountDeletedTableStat.recordWaitTime(System.currentTimeMillis()
						- beginWait);

				AccountDeletedTableStat.recordActionTime(System.currentTimeMillis()
						- beginAction);
			}
		});
		return null;
	}

	/**
	 * 显示用户资料对话框
	 */
	@RegisterMessage(name = "account_unified_show_user_profile_dlg")
	public Bundle funcShowUserProfileDlg(GMessage message) {
		// Stays null until initUserProfileController has run. An empty bundle is returned either way.
		if (mUserProfileController != null) {
			mUserProfileController.showProfileIfNeeded(message.bundleData);
		}
		return new Bundle();
	}

	@RegisterMessage(name = "show_pick_avatar_dlg_unified")
	public Bundle funcShowPickAvatarDlg(GMessage message) {
		// Same guard as the profile dialog. Without the init message, the avatar request is
		// dropped, but an empty bundle is still returned.
		if (mUserProfileController != null) {
			mUserProfileController.pickAvatar(message.bundleData,
					message.resultListener);
		}
		return new Bundle();
	}
	
	/**
	 * 清理登录数据
	 */
	@RegisterMessage(name = "account_unified_clear_login_data")
	public Bundle  funcClearLoginData(GMessage message) {
		UCLog.debug(TAG,"account_clear_login_data");
		// Both the stored login data and the in-memory login models are cleared, and an empty
		// bundle is returned.
		NgLoginDataStore.clear();
		LoginModelStore.getInstance().clear();

		return new Bundle();
	}



}
