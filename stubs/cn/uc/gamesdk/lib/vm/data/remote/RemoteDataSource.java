// Replacement for the SDK library: the data source of a remote view-model property. A subclass
// names the service and fills the request; the view-model runtime calls request() off the main thread.
package cn.uc.gamesdk.lib.vm.data.remote;

import cn.uc.gamesdk.lib.network.SdkRequest;
import cn.uc.gamesdk.lib.network.SdkResponse;

import org.json.JSONObject;

public abstract class RemoteDataSource {
	protected abstract String getService();

	protected abstract SdkRequest fillJson(SdkRequest request);

	/** Builds the request, sends it and waits: {mErrorCode, mErrMsg, mObject = the reply's data}. */
	public RemoteResponse<JSONObject> request() {
		SdkRequest request = fillJson(new SdkRequest(getService()));
		SdkResponse reply = request.send();
		RemoteResponse<JSONObject> response = new RemoteResponse<JSONObject>();
		response.mErrorCode = reply.getCode();
		response.mErrMsg = reply.getMsg();
		response.mObject = reply.getDataJson();
		return response;
	}
}
