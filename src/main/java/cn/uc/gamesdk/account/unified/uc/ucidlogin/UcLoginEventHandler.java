/*
 * UC login response handler that publishes global event 3050 with a null payload on every failure.
 * The event goes out before the inherited failure handling decides the result, so it is sent even
 * when the delegate handles the failure.
 */
package cn.uc.gamesdk.account.unified.uc.ucidlogin;

import cn.uc.gamesdk.account.unified.uc.response.AuthHandler;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;

public class UcLoginEventHandler extends UcLoginResponseHandler {

	public UcLoginEventHandler(AuthHandler handler) {
		super(handler);
	}

	@Override
	public boolean handleFailure(int code, String msg) {
		GlobalEventPublisher.instance().publish(3050, null);
		return super.handleFailure(code, msg);
	}

}
