// Replacement for the SDK library: the data source of a server-loaded view-model Property; the
// view-model runtime calls request(param) off the main thread.
package cn.uc.gamesdk.lib.network.protocol;

import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.lib.task.Priority;

public class SDKServerData {
	/** The priority is the caller's wish; the runtime's background looper decides when it runs. */
	public SDKServerData(Priority priority) {
	}

	public static Object createParam(String serviceName, Object params) {
		return new Param(serviceName, params);
	}

	/** Sends the request createParam built and waits for the reply. */
	public Response request(Object param) {
		Param p = (Param) param;
		return SDKHttpRequest.thisService(p.serviceName).jsonData(p.body).post();
	}

	private static final class Param {
		final String serviceName;
		final Object body;

		Param(String serviceName, Object body) {
			this.serviceName = serviceName;
			this.body = body;
		}
	}
}
