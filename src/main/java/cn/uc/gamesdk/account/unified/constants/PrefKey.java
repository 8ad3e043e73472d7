/*
 * Extends the settings PrefKey of the same simple name, which is why the superclass is written
 * fully qualified. It adds login-related key strings in the nested LoginPrefKeys group.
 */
package cn.uc.gamesdk.account.unified.constants;

public class PrefKey extends cn.uc.gamesdk.utils.settings.PrefKey {
	/**
	 * Most keys carry the "cn.uc.gamesdk." prefix. Each string is the key itself, so editing one
	 * makes anything stored under the old string unreachable through that constant.
	 */
	public static class LoginPrefKeys {
		public static final String LAST_LOGIN_PASSWORD = "cn.uc.gamesdk.lastLoginPassword";

		public static final String LAST_LOGIN_UC_ACCOUNT = "cn.uc.gamesdk.lastLoginUCAccount";

		public static final String LAST_LOGIN_SWITCH_CP_ACCOUNT = "cn.uc.gamesdk.lastLoginSwitchCPAccount";

        public static final String LAST_LOGIN_THIRD_PARTY_ACCOUNT = "cn.uc.gamesdk.lastLoginThirdPartyAccount";

		public static final String LAST_LOGIN_WDJ_ACCOUNT = "cn.uc.gamesdk.lastLoginWDJAccount";

		public static final String LAST_LOGIN_TICKET_ACCOUNT = "cn.uc.gamesdk.lastLoginTicketAccount";

		public static final String LAST_ALIPAY_LOGIN_ACCOUNT = "cn.uc.gamesdk.lastAlipayLoginAccount";

		public static final String LAST_ZFB_LOGIN_ACCOUNT = "cn.uc.gamesdk.lastZFBLoginAccount";

		public static final String LAST_YOUKU_LOGIN_ACCOUNT = "cn.uc.gamesdk.lastYoukuLoginAccount";

		/**
		 * It is private and has no prefix, so only code inside this class can use it, and it
		 * cannot collide with the prefixed keys.
		 */
		private static final String APP_LOGINED = "appLogined";

		public static final String FORCE_SHOW_LOGIN = "cn.uc.gamesdk.forceShowLogin";

		/**
		 * The login advert keys are written all in lower case after the prefix, unlike the
		 * camel-case last-login keys above.
		 */
		public static final String LAST_LOGIN_ADV_HASH_CODE = "cn.uc.gamesdk.lastloginadvhashcode";

		public static final String READY_LOGIN_ADV = "cn.uc.gamesdk.readyloginadv";

		public static final String LOGIN_ADV_LIST = "cn.uc.gamesdk.loginadvlist";

		public static final String LAST_LOGIN_ADV_SHOW_INDEX = "cn.uc.gamesdk.lastloginadvshowindex";

		public static final String HEAD_ADV_PIC_NOT_READY = "cn.uc.gamesdk.headadvpicnotready";

		/**
		 * The two offline binding keys separate words with dots, unlike the other keys.
		 */
		public static final String OFFLINE_SHOW_BINDING_AFTER_INIT = "cn.uc.gamesdk.offline.show.binding.after.init";

		public static final String OFFLINE_SHOW_BINDING_AFTER_LOGIN = "cn.uc.gamesdk.offline.show.binding.after.login";

		public static final String K_LOGIN_VIEW_FOREIGN_PHONE_RESULT = "cn.uc.gamesdk.k_login_view_foreign_phone_result";
	}

}
