/*
 * Shared string keys for pull-up login: login type names matched by LoginType, and server login
 * method names that LoginType translates into those type names.
 */
package cn.uc.gamesdk.account.unified.uc.ng.pullup;

public interface LoginConstants {

    interface LoginTypeValues {

        String UC_TYPE = "uc";
        String PHONE_TYPE = "phone";

    }

    interface LoginMethodValues {

        String PASSWORD_METHOD = "pwd";
        String MOBILE_METHOD = "mobile";

    }
}
