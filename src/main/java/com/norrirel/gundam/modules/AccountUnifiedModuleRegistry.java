/*
 * Holds fully qualified class names and lists of message entries as constant string fields. Each
 * list shares its name prefix with the class field it follows. No methods read or change them, and
 * they are instance fields, so a caller needs an instance to read them.
 */
package com.norrirel.gundam.modules;

public final class AccountUnifiedModuleRegistry {
	public final String AccountUnifiedCommander_controller = "cn.uc.gamesdk.account.unified.commanders.AccountUnifiedCommander";
	public final String application = "cn.uc.gamesdk.account.unified.BundleApp";
	/**
	 * Each entry joins a message name and a method name with one '@'. For example,
	 * "account_unified_logout_posting@funcAccountLogout" splits into
	 * "account_unified_logout_posting" and "funcAccountLogout". The final modifier fixes only the
	 * array reference, not its elements.
	 */
	public final String[] AccountUnifiedCommander_messages = new String[] {
			"account_unified_init_user_profile_controller_posting@initUserProfileController",
			"account_unified_login_from_cp_posting@funcAccountLogin",
			"account_unified_inject_cp_account_from_ng_posting@funcInjectCPAccountIntoCache",
			"account_unified_switch_cp_account_from_ng_posting@funcSwitchCPAccountLogin",
			"account_unified_set_switch_account_callback_posting@funcSwitchCPAccountLoginCallbackSucc",
			"account_unified_logout_posting@funcAccountLogout",
			"account_unified_h5_callback_posting@funcAccountH5Callback",
			"account_unified_update_sid_posting@funcAccountUpdateSid",
			"account_unified_get_current_sid_posting@funcAccountGetCurrentSid",
			"account_unified_set_logout_callback_posting@funcAccountSetLogoutCallback",
			"get_current_account_unified_posting@getCurrentAccount",
			"account_unified_init_posting@funcInit",
			"account_unified_fee_bind_by_phone_posting@funcFeeBind",
			"account_unified_unplug_posting@funcUnplug",
			"account_unified_sys_kick_out_posting@funcSysKickOut",
			"account_unified_force_sid_update_posting@funcForceUpdateSid",
			"account_unified_pickadv_posting@funcPickLoginAdv",
			"account_unified_download_loginadv_posting@funcDownloadLoginAdv",
			"account_unified_update_deleted_table_posting@funcUpdateAccountDeletedTable",
			"account_unified_show_user_profile_dlg_posting@funcShowUserProfileDlg",
			"show_pick_avatar_dlg_unified_posting@funcShowPickAvatarDlg", };
	public final String AccountUnifiedLoaderCommander_controller = "cn.uc.gamesdk.account.unified.commanders.AccountUnifiedLoaderCommander";
	/**
	 * Holds a single entry in the same form, paired by prefix with the loader class named above.
	 */
	public final String[] AccountUnifiedLoaderCommander_messages = new String[] {
			"account_unified_loader_posting@funcLoader", };
}
