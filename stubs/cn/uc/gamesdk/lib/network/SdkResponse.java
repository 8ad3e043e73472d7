// Replacement for the SDK library: a reply of the account server, {code, msg, data}; code 1 is success.
package cn.uc.gamesdk.lib.network;

import org.json.JSONObject;

public class SdkResponse {
	public static final int SUCCESS = 1;
	/** Code of a request that got no answer (transport error). */
	public static final int NO_ANSWER = -5;

	private final int code;
	private final String msg;
	private final JSONObject data;

	public SdkResponse(int code, String msg, JSONObject data) {
		this.code = code;
		this.msg = msg == null ? "" : msg;
		this.data = data;
	}

	/** Reads a reply envelope; a reply without a code counts as no answer. */
	public static SdkResponse fromReply(JSONObject reply) {
		return new SdkResponse(reply.optInt("code", NO_ANSWER), reply.optString("msg"), reply.optJSONObject("data"));
	}

	public static SdkResponse getErrorReponse(int code, String msg) {
		return new SdkResponse(code, msg, null);
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return code == SUCCESS;
	}

	/** The reply's data, kept on failure too (214 carries the account list there). */
	public JSONObject getDataJson() {
		return data;
	}
}
