// Replacement for the SDK library: a request to the account server. The one path every caller
// takes: service name + JSON body -> envelope -> the address SdkServerUrl names -> SdkResponse.
package cn.uc.gamesdk.lib.network;

import cn.uc.gamesdk.lib.data.IJSONObject;
import cn.uc.gamesdk.lib.network.protocol.ClientExtraInfo;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.network.server.AccountServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SdkRequest {
	/** Beans travel by their @Expose fields only (fields such as a service name stay local). */
	public static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	private static final int DEFAULT_TIMEOUT_MS = 15000;

	private final String service;
	private JSONObject body = new JSONObject();

	public SdkRequest(String service) {
		this.service = service;
	}

	/** Sets the body from a parameter object. */
	public SdkRequest IJSONObject(IJSONObject params) {
		return body(params);
	}

	public SdkRequest body(Object bean) {
		body = toJson(bean);
		return this;
	}

	/** A JSONObject as is, an IJSONObject by toJsonObject() (when not null), any other bean by Gson. */
	public static JSONObject toJson(Object bean) {
		if (bean instanceof JSONObject) {
			return (JSONObject) bean;
		}
		if (bean instanceof IJSONObject) {
			JSONObject json = ((IJSONObject) bean).toJsonObject();
			if (json != null) {
				return json;
			}
		}
		String text = bean == null ? "null" : GSON.toJson(bean);
		try {
			return "null".equals(text) ? new JSONObject() : new JSONObject(text);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public SdkResponse send() {
		return send(DEFAULT_TIMEOUT_MS);
	}

	/** Synchronous: callers run it off the main thread. */
	public SdkResponse send(int timeoutMs) {
		try {
			GameData game = GameData.instance();
			JSONObject envelope = new JSONObject()
					.put("service", service)
					.put("game", new JSONObject().put("gameId", game.gameID()).put("channelId", game.channelID()))
					.put("client", new JSONObject().put("csid", ClientExtraInfo.getCSID()).put("utdid", ClientExtraInfo.getUTDID()))
					.put("data", body);
			String address = SdkServerUrl.get();
			String reply = SdkServerUrl.isLocal(address) ? AccountServer.serve(envelope.toString())
					: post(address, envelope.toString(), timeoutMs);
			return SdkResponse.fromReply(new JSONObject(reply));
		} catch (Exception e) {
			return SdkResponse.getErrorReponse(SdkResponse.NO_ANSWER, String.valueOf(e.getMessage()));
		}
	}

	private static String post(String address, String text, int timeoutMs) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(text.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			if (in != null) {
				in.close();
			}
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
