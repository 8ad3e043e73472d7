/*
 * Pulls login-related settings from the system configuration and writes them into the
 * LoginSettings singleton. applyLocalType picks a handler for each LocalDataType. applyWithCache
 * takes the value from a per-call RemoteDataCache or from fetchSysConfig, which sends a
 * synchronous "get_syscfg" message and parses the reply as a JSON object, then as a JSON array,
 * and otherwise keeps the raw string. The handler gets that value cast to its own type and copies
 * the numbers or flags into LoginSettings, while ALL applies every other type in turn.
 */
package cn.uc.gamesdk.account.unified.controller;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.uc.gamesdk.account.unified.login.LoginSettings;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfigManager;
import cn.uc.gamesdk.account.unified.login.model.TimeoutConfig;
import cn.uc.gamesdk.account.unified.login.model.NumberConfig;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.json.JSON;
import cn.uc.gamesdk.utils.json.JsonSerializer;
import cn.uc.gamesdk.utils.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigRouter {
	/**
	 * Local setting kinds, each tied to the remote entry it reads. RANDOM_PSW_UPDATE_DISABLE,
	 * _SUGGEST and _FORCE all map to PASSWORD_UPDATE and read different fields of the same object.
	 */
	public enum LocalDataType {
		ALL(RemoteDataType.ALL), AUTH_LOGIN_ACCOUNT_LIST(RemoteDataType.THIRD_PARTY_LIST), RANDOM_PSW_UPDATE_DISABLE(
				RemoteDataType.PASSWORD_UPDATE), RANDOM_PSW_UPDATE_SUGGEST(
				RemoteDataType.PASSWORD_UPDATE), RANDOM_PSW_UPDATE_FORCE(RemoteDataType.PASSWORD_UPDATE), SMS_LOGIN_CHECK_TIMEOUT(
				RemoteDataType.PHONE_LOGIN_CONFIG), SMS_CODE_SWITCH(
				RemoteDataType.SWITCH_CONFIG), QUICK_LOGIN_ENABLE(
				RemoteDataType.DISABLE_PHONE_LOGIN), SEND_SMS_AFTER_REGISTER(
				RemoteDataType.SEND_SMS_AFTER_REGISTER), LINGER_TIME_AT_SWITCH_ACCOUNT(
				RemoteDataType.CLIENT);

		private RemoteDataType mRemoteType;

		LocalDataType(RemoteDataType responseType) {
			mRemoteType = responseType;
		}

		public RemoteDataType getRemoteDataType() {
			return mRemoteType;
		}

		// get types without ALL
		public static LocalDataType[] allTypes() {
			LocalDataType[] array = LocalDataType.values();

			// Finds ALL in values(); with ALL declared first the index is 0. If ALL were removed,
			// index would also stay 0 and the first real constant would be dropped instead.
			int index = 0;
			final int size = array.length;
			for (int i = 0; i < size; ++i) {
				if (array[i] == LocalDataType.ALL) {
					index = i;
					break;
				}
			}

			// Copies the parts before and after ALL into an array one shorter. With ten constants
			// and ALL at 0, the first copy is skipped and the second moves nine elements from
			// position 1 to position 0.
			LocalDataType[] ret = new LocalDataType[size - 1];
			int numMoved = index;
			if (numMoved > 0) {
				System.arraycopy(array, 0, ret, 0, numMoved);
			}
			numMoved = size - index - 1;
			if (numMoved > 0) {
				System.arraycopy(array, index + 1, ret, index, numMoved);
			}
			return ret;
		}
	}

	/**
	 * @Description：执行本地配置
	 */
	public boolean applyLocalType(LocalDataType type) {
		// A new cache is made on every call, including each recursive call under ALL. Cached
		// entries therefore last for one call only, and the three password types each fetch
		// PASSWORD_UPDATE separately.
		boolean ret = true;
		// if remote data is not null, true
		RemoteDataCache responseCache = new RemoteDataCache();
		switch (type) {
			case ALL : {
				// The non-short-circuit &= still applies every remaining type after one fails, and
				// the result is true only if all of them succeeded.
				for (LocalDataType t : LocalDataType.allTypes()) {
					ret &= this.applyLocalType(t);
				}
				break;
			}

			// JsonArray config
			case AUTH_LOGIN_ACCOUNT_LIST : {
				ret = this.applyWithCache(type, responseCache,
						new ThirdPartyListHandler());
				break;
			}

			// JsonObject config
			case RANDOM_PSW_UPDATE_DISABLE : {
				// These three cases share one remote object, and each reads its own field:
				// disable, remind or force.
				ret = this.applyWithCache(type, responseCache,
						new PasswordDisableHandler());
				break;
			}
			case RANDOM_PSW_UPDATE_SUGGEST : {
				ret = this.applyWithCache(type, responseCache,
						new PasswordRemindHandler());
				break;
			}
			case RANDOM_PSW_UPDATE_FORCE : {
				ret = this.applyWithCache(type, responseCache,
						new PasswordForceHandler());
				break;
			}
			case SMS_LOGIN_CHECK_TIMEOUT : {
				ret = this.applyWithCache(type, responseCache,
						new LoopTimeoutHandler());
				break;
			}

			// String config
			case SMS_CODE_SWITCH : {
				ret = this.applyWithCache(type, responseCache,
						new SmsCodeSwitchHandler());
				break;
			}
			case QUICK_LOGIN_ENABLE : {
				ret = this.applyWithCache(type, responseCache,
						new QuickLoginHandler());
				break;
			}
			case LINGER_TIME_AT_SWITCH_ACCOUNT : {
				ret = this.applyWithCache(type, responseCache,
						new AutoLoginElapseHandler());
				break;
			}
			case SEND_SMS_AFTER_REGISTER : {
				ret = this.applyWithCache(type, responseCache,
						new LoginConfigHandler());
				break;
			}
			// Every current LocalDataType has a case, so this branch is reached only if a constant
			// is added without one. It returns false and reports through Check.d.
			default : {
				// config item is not supported
				ret = false;
				Check.d(false);
				break;
			}
		}
		return ret;
	}

	/**
	 * @Description: get responce from RemoteDataCache or remote config manager
	 */
	private <T> boolean applyWithCache(LocalDataType type,
			RemoteDataCache remoteDataCache, ResponseProcessor<T> processor) {
		// try to read from cache
		Object value = remoteDataCache.getCached(type);
		if (value == null) {
			// fetch from remote config cache
			value = this.fetchSysConfig(type.getRemoteDataType().getJsonName());
			// store into cache
			if (value != null) {
				// putCached keeps only a JSONArray for array types and only a JSONObject
				// otherwise. Plain string values, such as the switch settings, are never cached
				// but still reach the processor below.
				remoteDataCache.putCached(type, value);
			}
		}

		// remote value is null
		if (value == null) {
			// A missing or empty config entry makes the item fail without touching LoginSettings.
			return false;
		} else {
			// remote value is not null
			@SuppressWarnings("unchecked")
			T typedValue = (T) value;
			// The cast is unchecked. If the fetched value is not the handler's parameter type, for
			// example a JSONObject reaching ThirdPartyListHandler, a ClassCastException is thrown
			// when process runs.
			return processor.process(typedValue);
		}
	}

	/**
	 * @Description: get config item from remote config manager
	 * @param name
	 * @return null if no correct config object found. JsonObject, JsonArray or
	 *         String if correct config object found
	 */
	private Object fetchSysConfig(String name) {
		Object result = null;
		Bundle request = new Bundle();
		request.putString("config_request_name", name);
		// Blocks until the framework answers. A null reply, a missing "data" bundle or an empty
		// value all yield null.
		Bundle response = FrameworkFacade.sendMessageSync("get_syscfg", request);
		if (response != null) {
			Bundle data = response.getBundle("data");
			if (data != null) {
				String value = data.getString("config_response_value");
				if (!TextUtils.isEmpty(value)) {
					// Tries a JSON object first, then a JSON array. A string reaches the String
					// handlers only when both parses return null.
					result = JsonUtil.from(value);
					if (result == null) {
						result = JsonUtil.createJsonArray(value);
					}
					// if JsonUtil return null
					if (result == null) {
						result = value;
					}
				}
			}
		}
		return result;
	}

	private static LoginSettings getLoginConfig() {
		return LoginSettings.getInstance();
	}

	// local remote transform
	private interface ResponseProcessor<T> {
		/**
		 * Returns whether the item was applied. Each handler returns false only when LoginSettings
		 * is null, and ThirdPartyListHandler never returns false.
		 */
		public boolean process(T data);
	}
	/** login stage config 服务器下发配置 */
	private static class LoginConfigHandler
			implements
				ResponseProcessor<JSONObject> {

		/**
		 * Serves SEND_SMS_AFTER_REGISTER: the whole object becomes a NumberConfig, which is stored
		 * as the account config.
		 */
		@Override
		public boolean process(JSONObject data) {
			LoginSettings config = getLoginConfig();
			if (config == null) {
				return false;
			}
			NumberConfig configData = NumberConfig.fromJson(data);
			config.setAccountConfig(configData);
			return true;
		}
	}

	/** auto login elapse time */
	private static class AutoLoginElapseHandler
			implements
				ResponseProcessor<String> {
		/**
		 * Used when the configured seconds give a negative product; zero is kept as it is.
		 */
		public static final long DEFAULT_ELAPSE = 3000L;

		@Override
		public boolean process(String data) {
			LoginSettings config = getLoginConfig();
			if (config == null) {
				return false;
			}
			// Seconds become milliseconds as a long, so large values do not overflow an int. "5"
			// gives 5000, while "-1" gives -1000 and falls back to 3000.
			long autoLoginElapse = JSON.toInteger(data) * 1000L;
			if (autoLoginElapse < 0) {
				autoLoginElapse = DEFAULT_ELAPSE;
			}
			config.setTimeoutMillis(autoLoginElapse);
			return true;
		}
	}

	// quick login config handler 1:enable, 0:disable
	private static class QuickLoginHandler implements ResponseProcessor<String> {

		@Override
		public boolean process(String data) {
			LoginSettings config = getLoginConfig();
			if (config == null) {
				return false;
			}
			int value = JSON.toInteger(data);
			// Only exactly 1 enables quick login; 0, 2 or any other integer disables it.
			boolean enabled = value == 1;
			config.setEnabled(enabled);
			return true;
		}
	}

	// sms code switch config handler
	// smsCodeSwitch: 1. 开启； 0. 关闭
	private static class SmsCodeSwitchHandler
			implements
				ResponseProcessor<String> {

		@Override
		public boolean process(String data) {
			boolean result = false;
			LoginSettings config = getLoginConfig();
			if (config == null) {
				return false;
			}
			int value = JSON.toInteger(data);
			// Same rule as quick login: only 1 turns silent mode on.
			result = (value == 1);
			config.setSilentEnabled(result);
			return true;
		}
	}

	// sms login check timeout config handler
	private static class LoopTimeoutHandler
			implements
				ResponseProcessor<JSONObject> {

		@Override
		public boolean process(JSONObject data) {
			boolean result = false;
			LoginSettings config = getLoginConfig();
			if (config == null) {
				return false;
			}

			// The server sends seconds under loopTime. Each field replaces its default only when
			// positive, so a missing or zero field keeps 20000, 3000 or 2000 ms. For example,
			// aggLoop 30 gives 30000 ms, and delayPerLoop 0 keeps 3000 ms.
			JSONObject loopTime = data.optJSONObject("loopTime");
			int aggregateTime = 20000; // total time to wait for sms verification code, in millisecond. microserver aggLoop
			int delayPreLoop = 3000; // time interval between each check attempt, in millisecond. microserver delayPerLoop
			int delayBeforLoop = 2000; // time to wait before check attempt starts. microserver delayBeforeLoop
			if (loopTime != null) {
				if (loopTime.optInt("aggLoop") > 0) {
					aggregateTime = loopTime.optInt("aggLoop") * 1000;
				}
				if (loopTime.optInt("delayPerLoop") > 0) {
					delayPreLoop = loopTime.optInt("delayPerLoop") * 1000;
				}
				if (loopTime.optInt("delayBeforeLoop") > 0) {
					delayBeforLoop = loopTime.optInt("delayBeforeLoop") * 1000;
				}
			}

			// build a JSON Object to use JsonSerializer
			JSONObject jsonObj = new JSONObject();
			// The values are repacked under new key names so that JsonSerializer can build the
			// TimeoutConfig from a JSONObject.
			JsonUtil.safePut(jsonObj, "allCheckingTimeout", aggregateTime,
					"checkInterval", delayPreLoop, "timeoutWaitToCheck",
					delayBeforLoop);
			JsonSerializer<TimeoutConfig> serializer = new JsonSerializer<TimeoutConfig>(
					TimeoutConfig.class);
			TimeoutConfig timeoutConfig = serializer.buildObject(jsonObj);
			config.setLoginConfig(timeoutConfig);

			result = true;
			return result;
		}
	}

	/** password force handler */
	private static class PasswordForceHandler
			implements
				ResponseProcessor<JSONObject> {

		@Override
		public boolean process(JSONObject data) {
			LoginSettings config = getLoginConfig();
			if (config == null) {
				return false;
			}
			// A missing or non-numeric force field falls back to 12.
			int force = data.optInt("force", 12);
			config.setMaxLoginCount(force);
			return true;
		}
	}

	/** password remind handler */
	private static class PasswordRemindHandler
			implements
				ResponseProcessor<JSONObject> {

		@Override
		public boolean process(JSONObject data) {
			LoginSettings config = getLoginConfig();
			if (config == null) {
				return false;
			}
			// Falls back to 6 when remind is missing or not numeric.
			int remind = data.optInt("remind", 6);
			config.setSuggestionLoginCount(remind);
			return true;
		}
	}

	/** password disable handler */
	private static class PasswordDisableHandler
			implements
				ResponseProcessor<JSONObject> {

		@Override
		public boolean process(JSONObject data) {
			boolean result = false;
			LoginSettings config = getLoginConfig();
			if (config == null) {
				return false;
			}
			// Only disable equal to 1 disables login, and a missing field counts as 0. The handler
			// reports true whichever way the flag goes.
			int disable = data.optInt("disable", 0);
			result = (disable == 1);
			config.setLoginDisabled(result);
			result = true;
			return result;
		}
	}

	/** processor for third party list handler */
	private static class ThirdPartyListHandler
			implements
				ResponseProcessor<JSONArray> {

		@Override
		public boolean process(JSONArray data) {
			if (data != null) {
				// The array is handed over in its JSON string form.
				AuthLoginConfigManager.getInstance().updateConfig(data.toString());
			}
			return true;
		}
	}

	// remote config data cache
	private static class RemoteDataCache {
		/**
		 * Keyed by RemoteDataType rather than LocalDataType, so local types sharing a remote entry
		 * share one cached value.
		 */
		private Map<RemoteDataType, Object> cache;

		public RemoteDataCache() {
			cache = new HashMap<RemoteDataType, Object>();
		}

		public Object getCached(LocalDataType type) {
			Object ret = cache.get(type.getRemoteDataType());
			return ret;
		}

		public boolean putCached(LocalDataType type, Object value) {
			if (!isValidType(type.getRemoteDataType(), value)) {
				return false;
			} else {
				cache.put(type.getRemoteDataType(), value);
				return true;
			}
		}

		/**
		 * Array types must hold a JSONArray and all others a JSONObject; strings fail both checks.
		 */
		private boolean isValidType(RemoteDataType responseType, Object value) {
			boolean ret;
			if (responseType.isJsonArray()) {
				ret = value instanceof JSONArray;
			} else {
				ret = value instanceof JSONObject;
			}
			return ret;
		}
	}

	/** remote data key */
	private enum RemoteDataType {
		/**
		 * ALL has an empty JSON name and is never fetched, because applyLocalType expands it into
		 * the other types instead.
		 */
		ALL("", true), THIRD_PARTY_LIST("thirdPartyConfig", true), PASSWORD_UPDATE(
				"randomPasswdUpdate", false), PHONE_LOGIN_CONFIG(
				"phoneLoginConfig", false), DISABLE_PHONE_LOGIN(
				"phoneLoginSwitch", false), SWITCH_CONFIG("smsCodeSwitch",
				false), SEND_SMS_AFTER_REGISTER("sendSmsAfterRegister", false), CLIENT(
				"loginTipsShowTime", false);

		private String mJsonName;
		/**
		 * Decides which JSON type the cache accepts for this entry; only ALL and THIRD_PARTY_LIST
		 * are arrays.
		 */
		private boolean mIsJsonArray;

		RemoteDataType(String jsonName, boolean isJsonArray) {
			this.mJsonName = jsonName;
			this.mIsJsonArray = isJsonArray;
		}

		public String getJsonName() {
			return mJsonName;
		}

		public boolean isJsonArray() {
			return mIsJsonArray;
		}
	}

}
