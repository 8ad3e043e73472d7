/*
 * Gates switch-account pre-login requests behind four checks and passes only requests that clear
 * all of them to a delegate CpSwitchInterface; init, the switch callback and plugin-unplug are
 * forwarded whenever a delegate is set. The checks run in a fixed order: the remote hot-switch
 * toggle, then the current brand against a remote comma list, then login state, then a non-empty
 * token. The first check that fails reports its reason through SwitchLoginStat, logs, and returns
 * without reaching the delegate. setDelegate must be called before requestSwitchPreLogin, which
 * hands the delegate to Check.mustNotNull and then calls it directly.
 */
package cn.uc.gamesdk.account.unified.controller;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.uc.gamesdk.account.unified.model.SwitchCpAccountInfo;
import cn.uc.gamesdk.account.unified.uc.switchlogin.config.SwitchCPAccountConfig;
import cn.uc.gamesdk.account.unified.uc.switchlogin.stat.SwitchLoginStat;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.sdk.model.PullUpInfo;
import cn.uc.gamesdk.utils.base.Check;

/**
 * 切换帐号的代理，检查通过后转发给实际实现
 */
public class SwitchLoginProxy implements CpSwitchInterface {
	/**
	 * Receives every forwarded call; it is null until setDelegate, and while null, init, the
	 * callback and unplug do nothing.
	 */
	protected CpSwitchInterface delegate;

	public SwitchLoginProxy() {
		super();
	}

	public void setDelegate(CpSwitchInterface accountInterface) {
		this.delegate = accountInterface;
	}

	/**
	 * 初始化
	 */
	@Override
	public void init(){
		if (delegate != null){
			delegate.init();
		}
	}
	
	/**
	 * 切换用户预登陆接口
	 */
	@Override
	public void requestSwitchPreLogin(Bundle bundle) {
		Check.mustNotNull(delegate);
		
		//热切换开关判断
		if (!isHotSwitchEnabled()){
			//上报状态
			SwitchLoginStat.reportItemConflictWithInfo("ng_state_precheck_invalid", "remote_toggle_off");
			
			UCLog.debug("SwitchCpAccount", "SwitchLoginControllerProxy#requestPreLogin", "切换预登陆-检查未通过-开关关闭");
			return;
		}
		
		//品牌检查
		if (!isBrandSupported()){
			//上报状态
			SwitchLoginStat.reportItemConflictWithInfo("ng_state_precheck_invalid", "brand_not_support");
			
			UCLog.debug("SwitchCpAccount", "SwitchLoginControllerProxy#requestPreLogin", "切换预登陆-检查未通过-品牌未通过");
			return;
		}
		
		//CP登陆检查
		if (!isUserLoggedIn(bundle)){
			//上报状态
			SwitchLoginStat.reportItemConflictWithInfo("ng_state_precheck_invalid", "env_error");
			
			UCLog.debug("SwitchCpAccount", "SwitchLoginControllerProxy#requestPreLogin", "切换预登陆-检查未通过-CP检查未通过");
			return;
		}
		
		//参数检查
		if(!hasToken(bundle)){
			//上报状态
			SwitchLoginStat.reportItemConflictWithInfo("ng_state_precheck_invalid", "params_error");
			
			UCLog.debug("SwitchCpAccount", "SwitchLoginControllerProxy#requestPreLogin", "切换预登陆-检查未通过-参数未通过");
			return;
		}
		
		UCLog.debug("SwitchCpAccount", "SwitchLoginControllerProxy#requestPreLogin", "切换预登陆-检查通过");
		delegate.requestSwitchPreLogin(bundle);
	}


	/**
	 * 热切换开关判断
	 * @return true 开启   false 未开
	 */
	private boolean isHotSwitchEnabled() {
		// A missing config entry falls back to a default-constructed SwitchCPAccountConfig, so its
		// field defaults decide the result.
		SwitchCPAccountConfig config = SystemConfig.instance().get(SwitchCPAccountConfig.class);
		if (config == null){
			config = new SwitchCPAccountConfig();
		}
		return config.enableHotSwitchCpAccount;
	}
	

	/**
	 * 进行品牌检查
	 * @return true 品牌支持  false 品牌未在远端支持列表中
	 */
	private boolean isBrandSupported(){
		boolean supportPullup = false;
		
		SwitchCPAccountConfig config = SystemConfig.instance().get(SwitchCPAccountConfig.class);
		if (config == null){
			config = new SwitchCPAccountConfig();
		}
		
		String remoteSupportBrands = config.remoteSupportBrands;
		UCLog.debug("SwitchCpAccount", "SwitchLoginControllerProxy#checkBrandValid", remoteSupportBrands);
		
		// Entries are split on commas and compared exactly with Brand.current(), without trimming;
		// for example, with "a,b" and current brand "b" the result is true, but "a, b" gives " b",
		// which does not match.
		String[] supportBrandArray = remoteSupportBrands.split(",");
		for (String supportBrand : supportBrandArray) {
			if (TextUtils.equals(supportBrand, Brand.current())){
				supportPullup = true;
				break;
			}
		}
		
		return supportPullup;
	}
	
	/**
	 * CP用户登陆校验
	 * @return true 登陆状态（或再切一次：预登录已清掉登录态的同一切换）  false 未登陆
	 */
	private boolean isUserLoggedIn(Bundle bundle) {
		Bundle switching = SwitchCpAccountInfo.getInstance().getBundle();
		// && binds tighter than ||, so this is true if a user is logged in, or if a switch bundle
		// is stored and its token equals the incoming one. Both tokens default to "", so two
		// missing tokens match here, but hasToken rejects that request next.
		return User.hasLogin() || switching != null
				&& TextUtils.equals(switching.getString("token", ""), bundle.getString("token", ""));
	}

	/**
	 * 切换登陆，校验参数中是否带有token
	 */
	private boolean hasToken(Bundle bundle) {
		// A missing token and an empty token both fail, because the lookup defaults to "".
		return !TextUtils.isEmpty(bundle.getString("token", ""));
	}

	private PullUpInfo createPullUpInfo(Bundle bundle) {
		PullUpInfo info = new PullUpInfo();
		return info;
	}


	@Override
	public void onCpSwitchAccountCallback(Bundle bundle) {
		if (delegate != null){
			delegate.onCpSwitchAccountCallback(bundle);
		}
	}

	/**
	 * Plugin被拔掉
	 */
	@Override
	public void onPluginUnplug(Bundle bundle, IResultListener callback) {
		if (delegate != null) {
			delegate.onPluginUnplug(bundle, callback);
		}
	}
}
