package cn.uc.gamesdk.account.unified.uc.ucidlogin;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;
import cn.uc.gamesdk.account.unified.uc.stat.AccountDeletedTableStat;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.persist.PersistedObjs;

/**
 * Runs the delegate first; UC-specific steps run only when the delegate did not fully handle the
 * response.
 */
public class UcLoginResponseHandler extends DelegatingHandler {

	public UcLoginResponseHandler(AuthHandler handler) {
		super(handler);
	}

	@Override
	public boolean handleSuccess() {
		
		// true means the delegate consumed the success, so the steps below are skipped.
		if (super.handleSuccess()) {
			return true;
		}
		AccountDeletedTableStat.begin(0);
		UCLog.debug("", "", "UC号登录响应流程Login Response", BundleApp.getInstance().getPackageSimpleName());
		NGAccountChain.builder().type(NGAccountChain.CT.LADEN_NET).action(NGAccountChain.AC.RESPONSE).step("response_success_uc_handle").message("登录请求成功，UC账号处理").commit();
		// The random-password flag is persisted so later flows can read it after this login. Other
		// account types (login code, silent pull-up) fall back to this handler with their own
		// params, which carry no such flag.
		boolean isRandomPsd = getLoginParams() instanceof UCLogin.LoginParam
				&& ((UCLogin.LoginParam) getLoginParams()).isRandomPassord();
		PersistedObjs.getInstance().putBoolean("is_random_password", isRandomPsd);
		AccountDeletedTableStat.record(0, "handle_account_type_resp_end");
		// false lets the caller continue normal success processing.
		return false;
	}

	@Override
	public boolean handleFailure(int code, String msg) {
		if (super.handleFailure(code, msg)) {
			return true;
		}
		NGAccountChain.builder().type(NGAccountChain.CT.LADEN_NET).action(NGAccountChain.AC.RESPONSE).step("response_fail_uc_handle").message("登录请求失败，UC账号处理").commit();
		// Failures that reach here are always reported as handled.
		return true;
	}
}
