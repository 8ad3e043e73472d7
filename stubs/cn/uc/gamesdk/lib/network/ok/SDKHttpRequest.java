// Replacement for the SDK library: one request to the account server by service name; post() blocks.
package cn.uc.gamesdk.lib.network.ok;

import cn.uc.gamesdk.lib.data.IJSONObject;
import cn.uc.gamesdk.lib.network.SdkRequest;
import cn.uc.gamesdk.lib.network.SdkResponse;

public class SDKHttpRequest {
	private final SdkRequest request;
	private volatile boolean cancelled;

	private SDKHttpRequest(String serviceName) {
		request = new SdkRequest(serviceName);
	}

	public static SDKHttpRequest thisService(String serviceName) {
		return new SDKHttpRequest(serviceName);
	}

	/** ve names the client parameters; every request carries the same client ids. */
	public static SdkResponse syncPost(String serviceName, IJSONObject params, String ve, int timeoutMs) {
		return new SdkRequest(serviceName).body(params).send(timeoutMs);
	}

	public SDKHttpRequest jsonData(Object requestBean) {
		request.body(requestBean);
		return this;
	}

	/** Sends and waits; null when the request was cancelled. */
	public Response post() {
		if (cancelled) {
			return null;
		}
		SdkResponse reply = request.send();
		return cancelled ? null : new Response(reply);
	}

	public void cancel() {
		cancelled = true;
	}
}
