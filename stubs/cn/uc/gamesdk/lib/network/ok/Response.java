// Replacement for the SDK library: the reply of SDKHttpRequest.post(), {code, msg, data}.
package cn.uc.gamesdk.lib.network.ok;

import cn.uc.gamesdk.lib.network.SdkRequest;
import cn.uc.gamesdk.lib.network.SdkResponse;
import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.log.api.Stat;

import org.json.JSONObject;

public class Response {
	private final SdkResponse reply;

	public Response(SdkResponse reply) {
		this.reply = reply;
	}

	public static boolean success(Response response) {
		return response != null && response.success();
	}

	/** A business event filled with the reply's outcome; the caller adds to it and commits. */
	public static BizStat stat(Response response, long bizId) {
		return Stat.biz(bizId).result(success(response)).respCode(response == null ? SdkResponse.NO_ANSWER : response.code());
	}

	public boolean success() {
		return reply.isSuccess();
	}

	public int code() {
		return reply.getCode();
	}

	public String msg() {
		return reply.getMsg();
	}

	public JSONObject getDataJson() {
		return reply.getDataJson();
	}

	/** The data parsed by Gson into clazz (its @Expose fields); null without data. */
	public <T> T get(Class<T> clazz) {
		JSONObject data = reply.getDataJson();
		return data == null ? null : SdkRequest.GSON.fromJson(data.toString(), clazz);
	}
}
