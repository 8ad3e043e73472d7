/*
 * Holds the names of a module's application class and of two commander controller classes as
 * constant strings. Each controller is paired with an array of message bindings, and every binding
 * joins two names with '@'. The loader commander has one binding and the unified commander has
 * twenty-two.
 */
package com.norrirel.gundam.modules;

/**
 * The fields are final instance fields, not static ones, so reading them needs an instance; the
 * _controller and _messages suffixes pair each controller name with its bindings.
 */
public final class ModuleConfig {
	public final String application = "cn.uc.gamesdk.account.unified.BundleApp";
	public final String AccountUnifiedLoaderCommander_controller = "cn.uc.gamesdk.account.unified.commanders.AccountUnifiedLoaderCommander";
	/**
	 * A single binding; the part before '@' ends in "_posting", as every message name in this
	 * class does.
	 */
	public final String[] AccountUnifiedLoaderCommander_messages = new String[] { "account_unified_loader_posting@funcLoader" };
	public final String AccountUnifiedCommander_controller = "cn.uc.gamesdk.account.unified.commanders.AccountUnifiedCommander";
	/**
	 * The order of these twenty-two bindings is kept exactly as listed, and no message name
	 * appears twice.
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
			"show_pick_avatar_dlg_unified_posting@funcShowPickAvatarDlg",
			"account_unified_clear_login_data_posting@funcClearLoginData" };
}
