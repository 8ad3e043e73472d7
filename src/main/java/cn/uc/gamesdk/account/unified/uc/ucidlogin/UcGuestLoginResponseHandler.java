/*
 * Wraps another auth handler for UC guest (trial) logins. The wrapped handler runs first. Only if
 * it does not claim the result does this class log and record a chain event for the success or
 * failure. Both paths then return false, leaving the response unhandled for later steps.
 */
package cn.uc.gamesdk.account.unified.uc.ucidlogin;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.account.unified.uc.response.DelegatingHandler;
import cn.uc.gamesdk.lib.log.UCLog;

public class UcGuestLoginResponseHandler extends DelegatingHandler {

	public UcGuestLoginResponseHandler(AuthHandler handler) {
		super(handler);
	}

	@Override
	public boolean handleSuccess() {
		// A true from the delegate ends handling here, with no log or chain event.
		if (super.handleSuccess()) {
			return true;
		}
		UCLog.debug("", "", "UC号登录响应流程Login Response", BundleApp.getInstance().getPackageSimpleName());
		NGAccountChain.builder().type(NGAccountChain.CT.LADEN_NET).action(NGAccountChain.AC.RESPONSE).step("response_fail_uc_handle").message("登录请求成功，试玩账号处理").commit();
		return false;
	}

	@Override
	public boolean handleFailure(int code, String msg) {
		if (super.handleFailure(code, msg)) {
			return true;
		}
		NGAccountChain.builder().type(NGAccountChain.CT.LADEN_NET).action(NGAccountChain.AC.RESPONSE).step("response_fail_uc_handle").message("登录请求失败，试玩账号处理").commit();
		return false;
	}
}
