// Replacement for the SDK library: the result of a remote view-model property load.
package cn.uc.gamesdk.lib.vm.data.remote;

import cn.uc.gamesdk.lib.network.SdkResponse;
import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.log.api.Stat;

public class RemoteResponse<T> {
	public int mErrorCode;
	public String mErrMsg;
	/** The reply's data, on failure too. */
	public T mObject;

	public boolean success() {
		return mErrorCode == SdkResponse.SUCCESS;
	}

	/** A business event filled with the response's outcome; the caller adds to it and commits. */
	public static BizStat stat(RemoteResponse<?> response, long bizId) {
		boolean succ = response != null && response.success();
		return Stat.biz(bizId).result(succ).respCode(response == null ? SdkResponse.NO_ANSWER : response.mErrorCode);
	}
}
