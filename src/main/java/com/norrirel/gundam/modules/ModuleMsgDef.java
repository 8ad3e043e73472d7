/*
 * Holds the string keys, plus one int, that the program's modules use to name their events and
 * requests. They are grouped into static nested classes by area: update, init, floater, core and
 * accountUnified. There are no methods or state. Each member is a public static final field set
 * from a literal, so it is a compile-time constant that callers reach as, for example,
 * ModuleMsgDef.floater.floater_init. The compiler copies each literal into every class that
 * references it, so a changed value takes effect only in classes recompiled against the new one.
 */
package com.norrirel.gundam.modules;

/**
 * Declared final so it cannot be subclassed; it acts only as a namespace for the nested groups
 * below, whose lowercase names must be written exactly so in qualified references such as
 * ModuleMsgDef.init.sdk_init.
 */
public final class ModuleMsgDef {

    /**
     * 更新模块事件
     */
    public static final class update {

        /**
         * In this group every field name equals its string value, so a key string met at runtime
         * can be searched for directly as a field name.
         */
        public static final String plugin_update = "plugin_update";
        public static final String plugin_force_update = "plugin_force_update";
        /**
         * The only non-String constant in the document; as a compile-time int it is inlined into
         * callers just like the strings, and its meaning is fixed only by the code that reads it.
         */
        public static final int plugin_force_update_progress = 999;

        /**
         * Lifecycle keys for init, unplug and loader recur in each group, each carrying its own
         * module prefix (update_, sdk_ or init_, floater_, core_, account_unified_). That keeps
         * the lifecycle keys of different modules as distinct strings.
         */
        public static final String update_init = "update_init";
        public static final String update_unplug = "update_unplug";
        public static final String update_loader = "update_loader";
    }

    /**
     * 底层框架模块事件
     */
    public static final class init {

        /**
         * The prefix is not uniform inside this group: sdk_init and sdk_unplug use sdk_, while
         * init_loader uses init_, so search by exact value rather than by a shared prefix.
         */
        public static final String sdk_init = "sdk_init";
        public static final String init_loader = "init_loader";
        public static final String sdk_unplug = "sdk_unplug";

        public static final String get_aegis_datagram = "get_aegis_datagram";
    }

    /**
     * 悬浮球模块事件
     */
    public static final class floater {

        /**
         * Every value in this group starts with floater_, and every field name matches its value
         * except floater_set_homepage_reddot_read further down.
         */
        public static final String floater_switch = "floater_switch";
        public static final String floater_enable = "floater_enable";
        public static final String floater_init = "floater_init";
        public static final String floater_unplug = "floater_unplug";
        public static final String floater_loader = "floater_loader";
        public static final String floater_switch_enable = "floater_switch_enable";
        public static final String floater_display_msg = "floater_display_msg";

        public static final String floater_filter_notice_biz_list = "floater_filter_notice_biz_list";
        public static final String floater_get_column_tree_level = "floater_get_column_tree_level";
        public static final String floater_has_tab = "floater_has_tab";
        public static final String floater_handle_notice_list = "floater_handle_notice_list";
        public static final String floater_is_float_window_enabled = "floater_is_float_window_enabled";
        public static final String floater_is_float_window_shown = "floater_is_float_window_shown";
        public static final String floater_is_show = "floater_is_show";
        /**
         * Split across two lines only for width; the literal itself is one unbroken string equal
         * to the field name.
         */
        public static final String floater_is_column_tips_control_by_h5 =
                "floater_is_column_tips_control_by_h5";
        public static final String floater_qry_column_tips =
                "floater_qry_column_tips";
        public static final String floater_query_biz_tab_shown = "floater_query_biz_tab_shown";
        public static final String floater_load_notice_count = "floater_load_notice_count";
        public static final String floater_tree_level_init = "floater_tree_level_init";
        public static final String floater_read_tree_level = "floater_read_tree_level";
        public static final String floater_reload_dynamic_column = "floater_reload_dynamic_column";
        public static final String floater_qry_new_gift_count = "floater_qry_new_gift_count";
        public static final String floater_picked_unread_gift = "floater_picked_unread_gift";
        public static final String floater_read_column_tips = "floater_read_column_tips";
        public static final String floater_insert_new_notice = "floater_insert_new_notice";
        public static final String floater_fire_popup = "floater_fire_popup";
        public static final String floater_get_homepage_tips = "floater_get_homepage_tips";
        public static final String floater_get_homepage_reddot = "floater_get_homepage_reddot";
        /**
         * The value is floater_set_homepage_tips, not the field name. It is also not the same
         * string as the next constant's floater_set_homepage_tips_read, so the two keys stay
         * separate.
         */
        public static final String floater_set_homepage_reddot_read = "floater_set_homepage_tips";
        public static final String floater_set_homepage_tips_read = "floater_set_homepage_tips_read";
        public static final String floater_clear_home_reddot_state = "floater_clear_home_reddot_state";
        public static final String floater_check_home_reddot_state = "floater_check_home_reddot_state";
        public static final String floater_check_reddot_msg_read = "floater_check_reddot_msg_read"; // 查询红点消息是否已读
        public static final String floater_set_reddot_msg_read = "floater_set_reddot_msg_read"; // 设置红点消息为已读
        public static final String floater_get_keyboard_state = "floater_get_keyboard_state"; // 获取键盘状态
        public static final String floater_request_keyboard = "floater_request_keyboard"; // 请求键盘状态变化通知
    }

    /**
     * Holds the largest set of keys and has no group Javadoc. Several field names here differ in
     * form from their values, so callers should reference the field and not retype the literal.
     */
    public static final class core {

        public static final String core_init = "core_init";
        public static final String core_loader = "core_loader";
        public static final String core_unplug = "core_unplug";

        public static final String show_real_name_authenticate = "show_real_name_authenticate";
        /**
         * The fields force_exit, force_exit_immediately and show_force_exit map to values with an
         * extra exit_ prefix, which groups them by text with exit_sdk below.
         */
        public static final String force_exit = "exit_force_exit";
        public static final String force_exit_immediately = "exit_force_exit_immediately";
        public static final String show_force_exit = "exit_show_force_exit";
        public static final String exit_sdk = "exit_sdk";
        public static final String enter_user_center = "enter_user_center";
        public static final String on_recheck_cancel = "on_recheck_cancel";

        public static final String pay = "pay";
        public static final String uni_pay = "uni_pay";
        public static final String uni_launcher_on_step_update = "uni_launcher_on_step_update";
        public static final String uni_launcher_on_request_pullup = "uni_launcher_on_request_pullup";
        public static final String uni_launcher_on_request_pullup_dialog_with_install = "uni_launcher_on_request_pullup_dialog_with_install";
        public static final String uni_launcher_on_request_finish = "uni_launcher_on_request_finish";
        public static final String download = "download";
        /**
         * The value is download_pic_list, which does not share the field name's wording, so a text
         * search for download_adv_pic will not find the string.
         */
        public static final String download_adv_pic = "download_pic_list";
        public static final String update_res_apk = "update_res_apk";
        public static final String update_res_templ = "update_res_templ";
        public static final String get_syscfg = "get_syscfg";
        public static final String sync_syscfg = "sync_syscfg";
        public static final String read_syscfg_local = "read_syscfg_local";
        public static final String update_game = "update_game";
        public static final String check_anti_addiction = "check_anti_addiction";
        /**
         * A camelCase field name with a snake_case value. The same pattern holds for
         * sendForbidMinorVerifyingCmd and for handleCmdRequest, whose value is the shorter
         * handle_cmd_req.
         */
        public static final String sendForbidPlayCmd = "send_forbid_play_cmd";
        public static final String sendForbidMinorVerifyingCmd = "send_forbid_minor_verifying_cmd";
        public static final String get_user_age_info = "get_user_age_info";
        public static final String start_real_name_authenticate = "start_real_name_authenticate";
        public static final String handleCmdRequest = "handle_cmd_req";
        public static final String query_game_play_time = "query_game_play_time";
        public static final String start_user_addiction_query = "start_user_addiction_query";
        /**
         * The value begins with an underscore, unlike push_target_activity_to_stack two lines
         * below. The matching pop key keeps the leading underscore and the to_stack wording as
         * well.
         */
        public static final String push_cmd_activity_to_stack = "_push_cmd_activity_to_stack";
        public static final String pop_cmd_activity_to_stack = "_pop_cmd_activity_to_stack";
        public static final String push_target_activity_to_stack = "push_target_activity_to_stack";
        public static final String pop_target_activity_to_stack = "pop_target_activity_to_stack";

        public static final String update_apk_channelid = "update_apk_channelid";
        public static final String get_last_pull_up_info = "get_last_pull_up_info";
        public static final String parse_pull_up_info = "parse_pull_up_info";
        public static final String parse_aidl_pull_up_info = "parse_aidl_pull_up_info";
        public static final String js_open_forum_editor = "js_open_forum_editor";
        public static final String js_open_system_share = "js_open_system_share";
        public static final String js_on_publish_success = "js_on_publish_success";
        public static final String js_request_content_for_publish = "js_request_content_for_publish";
        public static final String finish_recheck_webview = "finish_recheck_webview";
        public static final String update_current_scene = "update_current_scene";
        public static final String query_last_game_comment = "query_last_game_comment";
        public static final String start_game_comment_activity = "start_game_comment_activity";
        public static final String is_support_game_comment = "is_support_game_comment";
        public static final String open_sdk_view = "open_sdk_view";
        public static final String start_game_comment_publish = "start_game_comment_publish";
        public static final String open_sdk_hash_view = "open_sdk_hash_view";
        public static final String submit_extend_data = "submit_extend_data";
        public static final String start_check_cro_tip = "start_check_cro_tip";
        public static final String start_recheck_auth = "start_recheck_auth";
        public static final String start_recheck_auth_new = "start_recheck_auth_new";
        public static final String start_anti_addiction = "start_anti_addiction";
        public static final String start_full_screen_web_view = "start_full_screen_web_view";
        public static final String core_open_fullscreen_web_activity = "core_open_fullscreen_web_activity";
        public static final String pay_init_async = "pay_init_async";
        public static final String organize_msg_db = "organize_msg_db";
        public static final String core_init_brand_adapter = "core_init_brand_adapter";
        public static final String get_notice_before_login = "get_notice_before_login";
        public static final String show_notice_before_login = "show_notice_before_login";
        public static final String show_notice_after_login = "show_notice_after_login";
        public static final String show_login_view_notice = "show_login_view_notice";

        public static final String request_reflash_person_id = "request_reflash_person_id";

        public static final String sg_process_fee = "sg_process_fee";
        public static final String sg_sync_fee_record = "sg_sync_fee_record";
        public static final String webres_init = "webres_init";
        public static final String init_cutpay_defender = "init_cutpay_defender";
        public static final String take_last_pull_up_info_by_biz = "take_last_pull_up_info_by_biz";
        public static final String init_pullup_pay_init = "init_pullup_pay_init";
        public static final String update_user_cumulative_time = "update_user_cumulative_time";//更新用户累计在线时间
        public static final String behavior_heart_beat = "behavior_heart_beat";
        public static final String behavior_event_upload = "behavior_event_upload";

        /**
         * The keys for preloading and cleaning up the exit dialogs sit together here. As plain
         * constants they impose no call order on their own.
         */
        public static final String clean_preload_exit_msg_dlg = "clean_preload_exit_msg_dlg";
        public static final String preload_exit_dlg = "preload_exit_dlg";
        public static final String init_exit_dlg_commander = "init_exit_dlg_commander";
        public static final String preload_exit_msg_dlg = "preload_exit_msg_dlg";
        public static final String data_mining_login_success = "data_mining_login_success";

    }

    /**
     * 账号一体化模块
     */
    public static final class accountUnified {
        /**
         * In this group the unified marker is usually an account_unified_ prefix, but these two
         * values carry _unified at the end instead. Matching keys by the account_unified_ prefix
         * would therefore miss them.
         */
        public static final String get_current_account = "get_current_account_unified";
        public static final String show_pick_avatar_dlg = "show_pick_avatar_dlg_unified";

        public static final String account_loader = "account_unified_loader";
        public static final String account_unplug = "account_unified_unplug";
        public static final String account_init = "account_unified_init";
        public static final String account_update_deleted_table = "account_unified_update_deleted_table";

        public static final String account_login_from_cp = "account_unified_login_from_cp";
        public static final String account_logout = "account_unified_logout";

        public static final String account_set_logout_callback = "account_unified_set_logout_callback";
        public static final String account_set_switch_account_callback = "account_unified_set_switch_account_callback";

        /**
         * The three sid keys share the account_unified_ prefix and differ only in their verb part.
         * A mistyped literal would still compile, whereas a mistyped field reference would not.
         */
        public static final String account_get_current_sid = "account_unified_get_current_sid";
        public static final String account_force_sid_update = "account_unified_force_sid_update";
        public static final String account_update_sid = "account_unified_update_sid";

        public static final String account_sys_kick_out = "account_unified_sys_kick_out";

        // pick logic
        public static final String account_pick_login_adv = "account_unified_pickadv";
        /**
         * The pick key's value is the compressed account_unified_pickadv, while this one spells
         * download_loginadv. Neither value matches its field name word for word.
         */
        public static final String account_download_login_adv = "account_unified_download_loginadv";

        public static final String account_show_user_profile_dlg = "account_unified_show_user_profile_dlg";
        public static final String account_fee_bind_by_phone = "account_unified_fee_bind_by_phone";

        //h5回调
        public static final String account_h5_callback = "account_unified_h5_callback";

        //注入ng登录数据
        public static final String account_inject_cp_account_from_ng = "account_unified_inject_cp_account_from_ng";
        /**
         * Pairs with the inject key above; both values end in _from_ng and differ only by inject
         * versus switch.
         */
        public static final String account_switch_cp_account_from_ng = "account_unified_switch_cp_account_from_ng";
        public static final String account_init_user_profile_controller = "account_unified_init_user_profile_controller";
        //清理登录相关数据
        public static final String account_clear_login_data = "account_unified_clear_login_data";
    }

}
