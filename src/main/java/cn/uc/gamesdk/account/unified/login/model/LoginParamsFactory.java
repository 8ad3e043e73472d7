/*
 * Single-method contract building BaseLoginParams from an AccountLoginHistory record.
 */
package cn.uc.gamesdk.account.unified.login.model;

public interface LoginParamsFactory {

    BaseLoginParams toLoginParams(final AccountLoginHistory history);

}
