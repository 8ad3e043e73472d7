/*
 * Groups the login module's shared constants into nested interfaces: error codes, default values,
 * keys for extras passed through a login, keys for stored preferences and page arguments, and
 * gender values. There is no logic here, and callers read the fields directly. Fields of an
 * interface are implicitly public static final, so each primitive or String value is a
 * compile-time constant copied into the code that uses it. Changing a value means recompiling
 * every caller.
 */
package cn.uc.gamesdk.account.unified.uc.ng;

public interface LoginConstants {

    public interface LoginErrorCodes {
        /** 通用异常CODE */
        public static final int ERROR_CODE_UNKNOWN = -9999;
        /** 用户放弃登录 */
        public static final int ERROR_CODE_CANCEL = -104;
    }

    public interface  LoginDefaults{
        /**
         * Holds the same string as LoginGenderValues.DEFAULT_UC.
         */
        public static final String DEFAULT_PROVIDER = "uc";

        public static final String UNKNOWN_VALUE = "unknown";

        /**
         * The FLAG_, STATE_ and MODE_ groups reuse the values 1, 0 and -1. At runtime a value from
         * one group matches the same number in another group. MODE has no zero constant.
         */
        public static final int FLAG_ONE = 1;
        public static final int FLAG_ZERO = 0;
        public static final int FLAG_MINUS_ONE = -1;

        public static final boolean ENABLED = true;
        public static final boolean DISABLED = false;

        public static final int STATE_ONE = 1;
        public static final int STATE_ZERO = 0;
        public static final int STATE_MINUS_ONE = -1;

        public static final int MODE_ONE = 1;
        public static final int MODE_MINUS_ONE = -1;
    }

    /**
     * These strings name entries in extras and result data. A sender and a receiver must use the
     * same key.
     */
    public interface LoginExtraKeys{
        public static final String ACCOUNTS_KEY = "accounts";
        public static final String ERR_REDIRECT_URL_KEY = "err_redirect_url";

        public static final String ACCOUNT_TYPE_KEY = "accountType";
        /**
         * This key has the same string as ACCOUNT_TYPE_KEY, so both constants read and write the
         * same entry.
         */
        public static final String ACCOUNT_TYPE_ALIAS_KEY = "accountType";

        public static final String TITLE_KEY = "title";
        public static final String CONTENT_KEY = "content";

        public static final String RESULT_KEY = "result";

        public static final String CODE_KEY = "code";

        public static final String VIEW_TYPE_KEY = "view_type";
        public static final String CANCEL_BY_PULLUP_KEY = "cancel_by_pullup";
        public static final String SERVICE_TICKET_KEY = "serviceTicket";
        /**
         * "ucid", like "mobile" and "default_nick_name" below, also appears as a preference key in
         * LoginPrefKeys. An extra and a stored preference can therefore share a name without being
         * the same value.
         */
        public static final String UCID_KEY = "ucid";
        public static final String IS_NEW_ACCOUNT_KEY = "isNewAccount";
        public static final String ERROR_MESSAGE_KEY = "errorMessage";
        public static final String ERROR_CODE_KEY = "errorCode";
        public static final String ERROR_DATA_KEY = "errorData";
        public static final String LOGIN_INFO_KEY = "loginInfo";
        public static final String LOGIN_PARAM_KEY = "loginParam";
        public static final String STATE_KEY = "state";

        public static final String SESSION_UCID_CHANGED_KEY = "isSessionUcidChanged";

        public static final String THIRD_PARTY_AVATAR_URI_KEY = "thirdPartyAvatarUri";
        public static final String THIRD_PARTY_GENDER_KEY = "thirdPartyGender";
        public static final String THIRD_PARTY_NICK_NAME_KEY = "thirdPartyNickName";
        public static final String MOBILE_KEY = "mobile";
        public static final String DEFAULT_NICK_NAME_KEY = "default_nick_name";
        public static final String THIRD_PARTY_UID_KEY = "thirdPartyUid";
        public static final String USER_NAME_KEY = "userName";
        public static final String PASSWORD_KEY = "password";
    }

    /**
     * These strings identify values already written to storage. Renaming a constant is harmless,
     * but changing its string stops earlier saved values from being found.
     */
    public interface LoginPrefKeys{
        public static final String SERVICE_TICKET_PREF_KEY = "service_ticket";
        public static final String UCID_PREF_KEY = "ucid";

        public static final String LAST_ST_AUTO_LOGIN_TIME_KEY = "last_st_auto_login_time";
        /**
         * Unlike its snake_case neighbours, this stored key is "mLastLoginSuccessTime". Only the
         * string decides which saved entry is read, so it must stay exactly as it is.
         */
        public static final String LAST_LOGIN_SUCCESS_TIME_KEY = "mLastLoginSuccessTime";

        public static final String ACCOUNT_TYPE_PREF_KEY = "account_type";
        public static final String IS_NEW_ACCOUNT_PREF_KEY = "is_new_account";
        public static final String LOGIN_TYPE_PREF_KEY = "login_type";
        public static final String LOGIN_INFO_PREF_KEY = "login_info";
        public static final String MOBILE_PREF_KEY = "mobile";
        public static final String AREA_CODE_KEY = "area_code";

        public static final String LOGIN_NAME_KEY = "login_name";
        public static final String SMS_CODE_KEY = "sms_code";

        public static final String NICK_NAME_PREF_KEY = "u_nick_name";
        public static final String AVATAR_PREF_KEY = "u_avatar";


        /** 默认昵称 */
        public static final String DEFAULT_NICK_NAME_PREF_KEY = "default_nick_name";
        /**
         * Keys with the pg_ prefix carry a page's title, whether it can be cancelled, whether it
         * needs a callback, its parameter map and its URL.
         */
        public static final String PAGE_TITLE_KEY = "pg_title";
        public static final String PAGE_CANCELABLE_KEY = "pg_cancelable";
        public static final String PAGE_NEED_CALLBACK_KEY = "pg_need_callback";
        public static final String PAGE_PARAM_MAP_KEY = "pg_param_map";
        public static final String PAGE_URL_KEY = "pg_url";

        /**
         * Keys for flags and data that describe how a login was started.
         */
        public static final String AUTO_LOGIN_KEY = "auto_login";
        public static final String LOGIN_FROM_KEY = "login_from";
        public static final String LOGIN_DATAGRAM_KEY = "login_datagram";
        public static final String SWITCH_LOGIN_KEY = "switch_login";
    }

    /**
     * Besides the gender strings, this group also holds ZERO_LONG and DEFAULT_UC.
     */
    public interface LoginGenderValues{
        public static final long ZERO_LONG = 0L;

        public static final String DEFAULT_UC = "uc";
        public static final String GENDER_MALE = "male";
        public static final String GENDER_FEMALE = "female";
        /**
         * The unset gender is "not_specified", which is a different string from
         * LoginDefaults.UNKNOWN_VALUE.
         */
        public static final String GENDER_UNSPECIFIED = "not_specified";
    }
}
