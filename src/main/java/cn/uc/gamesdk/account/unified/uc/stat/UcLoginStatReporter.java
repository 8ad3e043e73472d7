/*
 * Turns a pull-up login's business parameters into one statistics event, with identifiers as text
 * and credentials only as present or absent.
 */
package cn.uc.gamesdk.account.unified.uc.stat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.uc.gamesdk.log.api.Stat;

/**
 * 拉起登录参数的统计
 */
public class UcLoginStatReporter {

	private UcLoginStatReporter() {
	}

	/**
	 * 上报拉起参数中带了哪些登录数据；token等凭证只报是否存在
	 */
	public static void reportPullUpParams(JsonObject bizParams) {
		// A null object sends no event at all.
		if (bizParams == null) {
			return;
		}
		Stat.ctGeneral().ct("account_pull_up_params")
				.add("account_id", stringOf(bizParams.get("account_id")))
				.add("trackId", stringOf(bizParams.get("trackId")))
				.add("has_token", bizParams.has("token"))
				.add("has_refresh_token", bizParams.has("refreshToken"))
				.add("is_ng_st_token", stringOf(bizParams.get("is_ng_st_token")))
				.commit();
	}

	/**
	 * A missing key, JSON null, object or array becomes an empty string, so the event never gets a
	 * null or a nested value.
	 */
	private static String stringOf(JsonElement element) {
		return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
	}
}
