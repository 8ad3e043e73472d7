/*
 * Plain UC login response handler that wraps the given auth handler and keeps the inherited
 * success and failure handling unchanged.
 */
package cn.uc.gamesdk.account.unified.uc.ucidlogin;

import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;

public class UcLoginDefaultHandler extends UcLoginResponseHandler {
	public UcLoginDefaultHandler(AuthHandler handler) {
		super(handler);
	}
}
