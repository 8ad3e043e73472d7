/*
 * Holds int id constants for the account module, grouped into static nested classes by kind:
 * styleable arrays, styles, strings, layouts, view ids, drawables, dimensions, colors and
 * attributes. No methods are declared; callers read values by qualified name, such as
 * ResourceIds.Layout.uc_login, and hand them to whatever lookup takes an int. Each nested class
 * keeps its own value prefix: 0x7f01 for Attr and the Styleable array, 0x7f02 Drawable2, 0x7f03
 * Layout, 0x7f04 Dimen, 0x7f05 Color2, 0x7f06 String, 0x7f07 Style, 0x7f08 Id. Because of this, a
 * value from one group never equals a value from another. The only tie between groups is
 * Styleable.ARoundImageView, whose entries are the Attr values and whose index constants point
 * into it. Every int field is a compile-time constant, so javac copies its value into each calling
 * class, and changing one takes effect there only after that caller is recompiled.
 */
package cn.uc.gamesdk.account.unified;

/**
 * Resource ids used by the account module.
 */
public final class ResourceIds {

    /**
     * Pairs an attribute-id array with index constants. Each ARoundImageView_* value is a position
     * in ARoundImageView, and the entry at that position equals the Attr constant with the same
     * suffix. For example, ARoundImageView[ARoundImageView_ar_imgBorderColor] is
     * ARoundImageView[2], which is 0x7f010002, the same number as Attr.ar_imgBorderColor.
     */
    public static final class Styleable {

        /**
         * Entries ascend from 0x7f010000 to 0x7f010007, one per Attr constant, so the position of
         * each equals its value minus 0x7f010000. Reordering or inserting here shifts positions
         * and breaks every index constant below unless they are renumbered to match. Unlike the
         * int fields, this array is not a compile-time constant, so callers read it at run time
         * rather than having it copied in when they compile.
         */
        public static final int[] ARoundImageView = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
         * Index constants are listed by name, not by position, so their values jump 0, 2, 1, 7, 5,
         * 6, 4, 3. The valid range is 0 to 7, the array length minus one; any other index makes
         * the array read throw ArrayIndexOutOfBoundsException.
         */
        public static final int ARoundImageView_ar_cornerRadius = 0;
        /**
         * Position 2 holds 0x7f010002, Attr.ar_imgBorderColor, even though this name sorts before
         * the border-width entry that sits at position 1.
         */
        public static final int ARoundImageView_ar_imgBorderColor = 2;
        /**
         * Position 1 holds 0x7f010001, which is Attr.ar_imgBorderWidth; swapping this with the
         * border-color index would read the width id where the color id is meant.
         */
        public static final int ARoundImageView_ar_imgBorderWidth = 1;
        /**
         * Highest index in use: ARoundImageView[7] is 0x7f010007, equal to Attr.ar_shadowColor. An
         * entry appended after it in the array would take index 8 and leave every existing
         * position unchanged.
         */
        public static final int ARoundImageView_ar_shadowColor = 7;
        /**
         * ar_shadowMoveX and ar_shadowMoveY sit at adjacent positions 5 and 6, matching the Attr
         * values 0x7f010005 and 0x7f010006.
         */
        public static final int ARoundImageView_ar_shadowMoveX = 5;
        public static final int ARoundImageView_ar_shadowMoveY = 6;
        /**
         * Position 4 is ar_shadowRadius, 0x7f010004, listed after the move entries only because
         * names are sorted alphabetically.
         */
        public static final int ARoundImageView_ar_shadowRadius = 4;
        /**
         * Position 3 is ar_shape, 0x7f010003; it is listed last here only by its name, while in
         * the array it falls between border color and shadow radius.
         */
        public static final int ARoundImageView_ar_shape = 3;
    }
    
    /**
     * Style values share the prefix 0x7f07 and count up from 0x7f070000 in listing order, 0
     * through 3, one step per line.
     */
    public static final class Style {

        public static final int Theme_Dialog_NoTitleBar = 0x7f070000;
        public static final int account_nickname_input = 0x7f070001;
        public static final int account_text_input = 0x7f070002;
        /**
         * rb_isp here is 0x7f070003, while the similarly named String entries rb_isp_cmcc,
         * rb_isp_telecom and rb_isp_unicom carry 0x7f06 values. A style id and a string id never
         * coincide, so one cannot be passed where the other is read.
         */
        public static final int rb_isp = 0x7f070003;
    }
    
    /**
     * Naming this class String shadows java.lang.String everywhere inside ResourceIds, so any code
     * added to this file that needs text must spell out java.lang.String. A single-type import of
     * ResourceIds.String in another file would shadow java.lang.String there in the same way.
     * Values run in listing order from 0x7f060000 at ac_avatar_change to 0x7f060051 at
     * yk_login_entry_text, one step per line.
     */
    public static final class String {

        public static final int ac_avatar_change = 0x7f060000;
        public static final int ac_avatar_custom = 0x7f060001;
        public static final int ac_label_license_tips = 0x7f060002;
        public static final int ac_label_pick_avatar = 0x7f060003;
        public static final int ac_label_update_user_profile = 0x7f060004;
        public static final int ac_login_account_input_hint = 0x7f060005;
        public static final int ac_login_name_had_space = 0x7f060006;
        public static final int ac_login_name_phone_number = 0x7f060007;
        public static final int ac_login_name_too_shot = 0x7f060008;
        public static final int ac_login_passwd_too_shot = 0x7f060009;
        public static final int ac_login_password_input_hint = 0x7f06000a;
        public static final int ac_login_phone_foreign_phone = 0x7f06000b;
        public static final int ac_login_phone_get_sms_code = 0x7f06000c;
        public static final int ac_login_phone_input_hint = 0x7f06000d;
        public static final int ac_login_phone_re_get_sms_code = 0x7f06000e;
        public static final int ac_login_phone_wait_sms_code = 0x7f06000f;
        public static final int ac_login_sms_code_verify_error = 0x7f060010;
        public static final int ac_login_type_other = 0x7f060011;
        public static final int ac_regist_aid_nickname_length = 0x7f060012;
        public static final int ac_regist_aid_nickname_tip_empty = 0x7f060013;
        public static final int ac_txt_choose_aid_add_new = 0x7f060014;
        public static final int ac_txt_choose_aid_list = 0x7f060015;
        public static final int ac_txt_choose_aid_list_add_new = 0x7f060016;
        public static final int ac_txt_choose_aid_regist_commit = 0x7f060017;
        public static final int ac_txt_choose_search_aid_list = 0x7f060018;
        public static final int ac_txt_choose_search_go_forget_account = 0x7f060019;
        public static final int ac_txt_choose_search_result_count = 0x7f06001a;
        public static final int ac_txt_choose_search_result_empty = 0x7f06001b;
        public static final int ac_txt_choose_switch_account = 0x7f06001c;
        public static final int ac_txt_login = 0x7f06001d;
        public static final int ac_txt_login_history = 0x7f06001e;
        public static final int account_frozen = 0x7f06001f;
        public static final int account_locked = 0x7f060020;
        public static final int aggree_licence_when_enter = 0x7f060021;
        public static final int agree_license = 0x7f060022;
        public static final int alipay_fast_login_entry_text = 0x7f060023;
        public static final int app_name = 0x7f060024;
        public static final int btn_risk_sms_login = 0x7f060025;
        public static final int btn_tb_login = 0x7f060026;
        public static final int btn_text_cancel = 0x7f060027;
        public static final int btn_text_confir1m = 0x7f060028;
        public static final int btn_text_unlock = 0x7f060029;
        public static final int build_time = 0x7f06002a;
        public static final int captcha_edit_hint = 0x7f06002b;
        public static final int click_to_resolve = 0x7f06002c;
        public static final int enter_game = 0x7f06002d;
        public static final int fee_bind_immediately = 0x7f06002e;
        public static final int func_account_current_account = 0x7f06002f;
        public static final int func_account_get_current_sid = 0x7f060030;
        public static final int func_account_h5_callback = 0x7f060031;
        public static final int func_account_login = 0x7f060032;
        public static final int func_account_logout = 0x7f060033;
        public static final int func_account_set_logout_callback = 0x7f060034;
        public static final int func_account_switch_account_callback = 0x7f060035;
        public static final int func_account_update_sid = 0x7f060036;
        public static final int input_chaptcha_hint = 0x7f060037;
        public static final int input_password_hint = 0x7f060038;
        public static final int login_failed = 0x7f060039;
        public static final int login_foget_psd = 0x7f06003a;
        public static final int onekey_login_title = 0x7f06003b;
        public static final int params_account = 0x7f06003c;
        public static final int params_sid = 0x7f06003d;
        public static final int permission_dlg_bottom_tip = 0x7f06003e;
        public static final int permission_dlg_title = 0x7f06003f;
        public static final int phone_login_hints = 0x7f060040;
        public static final int phone_login_subtitle = 0x7f060041;
        public static final int phone_login_title = 0x7f060042;
        public static final int phone_psd_hint = 0x7f060043;
        public static final int phone_resend_sms_code = 0x7f060044;
        public static final int phont_get_code = 0x7f060045;
        /**
         * The three rb_isp_* strings take consecutive values 0x7f060046, 0x7f060047 and
         * 0x7f060048, in the same alphabetical order as their names.
         */
        public static final int rb_isp_cmcc = 0x7f060046;
        public static final int rb_isp_telecom = 0x7f060047;
        public static final int rb_isp_unicom = 0x7f060048;
        public static final int risk_sms_login_hint = 0x7f060049;
        public static final int risk_sms_login_title = 0x7f06004a;
        public static final int switch_account = 0x7f06004b;
        public static final int tb_login_title = 0x7f06004c;
        public static final int ty_login_title = 0x7f06004d;
        public static final int uc_login_hints = 0x7f06004e;
        public static final int uc_login_text = 0x7f06004f;
        public static final int uc_login_title = 0x7f060050;
        public static final int yk_login_entry_text = 0x7f060051;
    }
    
    /**
     * Layout values run from 0x7f030000 at ac_agreement_layout to 0x7f030029 at uc_login, one step
     * per line, so the listing order here is also the numeric order.
     */
    public static final class Layout {

        public static final int ac_agreement_layout = 0x7f030000;
        public static final int ac_license_check_layout = 0x7f030001;
        public static final int alipay_v2_auth_login = 0x7f030002;
        public static final int auth_login = 0x7f030003;
        public static final int auto_login = 0x7f030004;
        public static final int dialog_layout_permission = 0x7f030005;
        public static final int fee_bind_confirm_view = 0x7f030006;
        public static final int fee_bind_phone = 0x7f030007;
        public static final int item_account_foreign_country = 0x7f030008;
        public static final int item_pick_avatar_local = 0x7f030009;
        public static final int item_pick_avatar_suggest = 0x7f03000a;
        public static final int layout_account_phone_country_code = 0x7f03000b;
        /**
         * The landscape-free and portrait variants take adjacent values, 0x7f03000c and
         * 0x7f03000d; a caller that picks one by orientation must reference both names.
         */
        public static final int layout_alipay_v2_main_login = 0x7f03000c;
        public static final int layout_alipay_v2_main_login_portrait = 0x7f03000d;
        public static final int layout_brand_login_pull_up = 0x7f03000e;
        public static final int layout_captcha = 0x7f03000f;
        public static final int layout_ng_choose_aid_item = 0x7f030010;
        public static final int layout_ng_choose_aid_list = 0x7f030011;
        public static final int layout_ng_choose_aid_nextpage_empty = 0x7f030012;
        public static final int layout_ng_choose_aid_nextpage_fail = 0x7f030013;
        public static final int layout_ng_choose_aid_nextpage_loading = 0x7f030014;
        public static final int layout_ng_choose_aid_regist = 0x7f030015;
        public static final int layout_ng_choose_search_aid_list = 0x7f030016;
        public static final int layout_ng_confirm_dialog = 0x7f030017;
        public static final int layout_ng_login_history = 0x7f030018;
        public static final int layout_ng_login_history_item = 0x7f030019;
        public static final int layout_ng_login_login_code = 0x7f03001a;
        public static final int layout_ng_login_password = 0x7f03001b;
        public static final int layout_ng_login_phone = 0x7f03001c;
        public static final int layout_ng_login_pull_up = 0x7f03001d;
        public static final int layout_ng_main_login = 0x7f03001e;
        public static final int layout_ng_main_login_tab_top = 0x7f03001f;
        public static final int layout_ng_pick_avatar_view = 0x7f030020;
        public static final int layout_ng_user_profile_update_lst_item = 0x7f030021;
        public static final int layout_ng_user_profile_update_view = 0x7f030022;
        public static final int layout_permission_item = 0x7f030023;
        public static final int login_status_bar = 0x7f030024;
        public static final int other_platform_switcher = 0x7f030025;
        public static final int phone_login = 0x7f030026;
        public static final int switch_cp_account_logining = 0x7f030027;
        public static final int ty_login = 0x7f030028;
        /**
         * uc_login is the highest Layout value, 0x7f030029; it is not related numerically to the
         * String entries uc_login_hints, uc_login_text and uc_login_title, which use the 0x7f06
         * prefix.
         */
        public static final int uc_login = 0x7f030029;
    }
    
    /**
     * Unlike most groups, Id values do not follow listing order: names are sorted alphabetically
     * while values are scattered. For example, ac_btn_cancel is 0x7f080004 and ac_btn_confirm is
     * 0x7f080005, but ac_avatar_sel_icon, listed just above them, is 0x7f080084. The lowest value
     * is 0x7f080000 at ar_circle and the highest is 0x7f08009e at btn_login_foget, so a new entry
     * placed by name cannot take its number from its neighbours.
     */
    public static final class Id {

        /**
         * ac_avatar_sel_icon (0x7f080084) and iv_avatar_sel_icon (0x7f080028) have nearly the same
         * name but different values, so they refer to different views.
         */
        public static final int ac_avatar_sel_icon = 0x7f080084;
        /**
         * ac_btn_cancel, btn_cancel and btn_confirm_cancel are three separate ids, 0x7f080004,
         * 0x7f08005c and 0x7f08001a; a lookup with the wrong one finds a different view or none.
         */
        public static final int ac_btn_cancel = 0x7f080004;
        public static final int ac_btn_confirm = 0x7f080005;
        public static final int ac_btn_get_sms_code = 0x7f080079;
        public static final int ac_btn_pwd_login = 0x7f080076;
        public static final int ac_ed_nick_name = 0x7f080088;
        public static final int ac_fl_avatar = 0x7f080087;
        public static final int ac_fl_avatar_selector = 0x7f080086;
        public static final int ac_fl_item_avatar = 0x7f080082;
        public static final int ac_fl_loading = 0x7f080081;
        public static final int ac_ic_avatar = 0x7f08002b;
        public static final int ac_ic_item_avatar = 0x7f080083;
        public static final int ac_ic_item_upload_avatar = 0x7f080026;
        public static final int ac_iv_close = 0x7f08007e;
        public static final int ac_iv_forget_phone = 0x7f080070;
        public static final int ac_iv_nickname_change = 0x7f080089;
        public static final int ac_iv_tag = 0x7f08003f;
        public static final int ac_list_avatar = 0x7f080080;
        public static final int ac_ll_bottom = 0x7f080003;
        public static final int ac_ll_profile = 0x7f080085;
        public static final int ac_ls_history = 0x7f08004a;
        public static final int ac_phone_forget = 0x7f080077;
        public static final int ac_phone_num_area_code = 0x7f08006e;
        public static final int ac_phone_num_area_code_pre = 0x7f08006d;
        public static final int ac_phone_num_input = 0x7f08006f;
        public static final int ac_pullup_login = 0x7f08007a;
        public static final int ac_pullup_tv_other = 0x7f08007b;
        public static final int ac_pwd_input = 0x7f080073;
        public static final int ac_sms_code_input = 0x7f080078;
        public static final int ac_tv_corner = 0x7f080067;
        public static final int ac_tv_country_code_display = 0x7f080024;
        public static final int ac_tv_country_code_tag = 0x7f080025;
        public static final int ac_tv_info = 0x7f080041;
        public static final int ac_tv_last_login_app = 0x7f080063;
        public static final int ac_tv_last_login_display = 0x7f080061;
        public static final int ac_tv_ng_account = 0x7f080040;
        public static final int ac_tv_nickname_change = 0x7f08008a;
        public static final int ac_tv_role_info = 0x7f080064;
        public static final int ac_tv_sub_info = 0x7f080042;
        public static final int ac_tv_third_info = 0x7f080043;
        public static final int ac_tv_tip = 0x7f080060;
        /**
         * ac_tv_title (0x7f080002) and tv_title (0x7f08000f) are distinct ids despite the shared
         * stem.
         */
        public static final int ac_tv_title = 0x7f080002;
        public static final int ac_tv_user_title = 0x7f08007f;
        public static final int ac_wv_content = 0x7f080007;
        public static final int alipay_entry_view = 0x7f08000b;
        /**
         * ar_circle and ar_round hold the two lowest Id values, 0x7f080000 and 0x7f080001. They
         * share the ar_ prefix with the Attr names, but nothing in this class ties them to
         * Attr.ar_shape or any other attribute.
         */
        public static final int ar_circle = 0x7f080000;
        public static final int ar_round = 0x7f080001;
        /**
         * btnLogin (0x7f08006c) and btn_login (0x7f080021) differ only in naming style but are
         * separate ids, so each names its own view.
         */
        public static final int btnLogin = 0x7f08006c;
        public static final int btnPaste = 0x7f08006a;
        public static final int btn_back = 0x7f08005e;
        public static final int btn_cancel = 0x7f08005c;
        public static final int btn_captcha_dialog_cancel = 0x7f08003c;
        public static final int btn_captcha_dialog_confirm = 0x7f08003d;
        public static final int btn_captcha_dialog_refresh = 0x7f08003a;
        /**
         * Id.btn_close is 0x7f080045, while Drawable2.btn_close is 0x7f020044. The class qualifier
         * decides which number a caller gets, and using the wrong one passes a drawable id where a
         * view id is read.
         */
        public static final int btn_close = 0x7f080045;
        public static final int btn_confirm_cancel = 0x7f08001a;
        public static final int btn_confirm_ok = 0x7f08001b;
        public static final int btn_finish = 0x7f08008b;
        public static final int btn_forget_pwd = 0x7f080074;
        public static final int btn_forgot = 0x7f080032;
        /**
         * btn_getsmscode also appears in Color2 as 0x7f05000c; this view id is 0x7f080020.
         */
        public static final int btn_getsmscode = 0x7f080020;
        public static final int btn_login = 0x7f080021;
        public static final int btn_login_code = 0x7f08007c;
        public static final int btn_login_foget = 0x7f08009e;
        public static final int btn_login_foget_bg = 0x7f08009d;
        public static final int btn_login_getsmscode = 0x7f080099;
        public static final int btn_login_pullarrow = 0x7f080097;
        public static final int btn_ok = 0x7f08005d;
        public static final int btn_other = 0x7f080048;
        public static final int btn_search = 0x7f08004d;
        public static final int btn_search_bottom = 0x7f080049;
        public static final int btn_search_none = 0x7f08005a;
        public static final int btn_switch_account = 0x7f080046;
        public static final int cb_check_licence = 0x7f080008;
        public static final int cb_confirm_option = 0x7f080019;
        public static final int cb_no_longer_display = 0x7f080023;
        public static final int divider = 0x7f08006b;
        /**
         * etLoginCode (0x7f080069) is a different id from et_login_account, et_login_smscode and
         * et_login_psd (0x7f080096, 0x7f080098 and 0x7f08009c).
         */
        public static final int etLoginCode = 0x7f080069;
        public static final int et_captcha_dialog_captcha = 0x7f080039;
        public static final int et_login_account = 0x7f080096;
        public static final int et_login_psd = 0x7f08009c;
        public static final int et_login_smscode = 0x7f080098;
        public static final int et_name = 0x7f080054;
        /**
         * et_phone_number and et_smscode take adjacent values, 0x7f08001e and 0x7f08001f, apart
         * from the et_login_* group near the top of the range.
         */
        public static final int et_phone_number = 0x7f08001e;
        public static final int et_search = 0x7f080056;
        public static final int et_smscode = 0x7f08001f;
        public static final int fl_container = 0x7f080012;
        public static final int fl_web_container = 0x7f080011;
        /**
         * idBtnOk (0x7f080017) and btn_ok (0x7f08005d) are distinct ids; the id* names form their
         * own group with values between 0x7f080014 and 0x7f08008e.
         */
        public static final int idBtnOk = 0x7f080017;
        public static final int idIvPermissionIcon = 0x7f08008c;
        public static final int idRvPermission = 0x7f080015;
        public static final int idTvBottomTip = 0x7f080016;
        public static final int idTvPermissionDesc = 0x7f08008e;
        public static final int idTvPermissionName = 0x7f08008d;
        public static final int idTvTitle = 0x7f080014;
        /**
         * ivClose (0x7f08002c), iv_close_btn (0x7f080010), btn_close (0x7f080045) and ac_iv_close
         * (0x7f08007e) are four different ids for close controls.
         */
        public static final int ivClose = 0x7f08002c;
        public static final int ivLogo = 0x7f080068;
        public static final int iv_adv = 0x7f080013;
        public static final int iv_avatar_sel_boarder = 0x7f080027;
        public static final int iv_avatar_sel_bottom = 0x7f080029;
        public static final int iv_avatar_sel_icon = 0x7f080028;
        public static final int iv_back_btn = 0x7f08000e;
        public static final int iv_close_btn = 0x7f080010;
        public static final int iv_loading = 0x7f08008f;
        public static final int iv_logintitle_help = 0x7f080095;
        public static final int iv_logintitle_logo = 0x7f080093;
        public static final int iv_phone = 0x7f08005f;
        public static final int iv_time = 0x7f080065;
        public static final int layout_bottom_bar = 0x7f080033;
        public static final int layout_indicator = 0x7f080031;
        public static final int layout_license_bar = 0x7f080034;
        public static final int layout_login_content = 0x7f08001d;
        public static final int layout_login_title = 0x7f08001c;
        public static final int layout_main_content = 0x7f080035;
        public static final int layout_platformswitcher_expand = 0x7f080091;
        public static final int layout_platformswitcher_expand_content = 0x7f080092;
        public static final int layout_pwd_input = 0x7f080072;
        public static final int layout_top_bar = 0x7f080030;
        public static final int layout_top_tip = 0x7f080052;
        public static final int layout_view_pager = 0x7f080036;
        public static final int ll_auth_root = 0x7f08000c;
        public static final int ll_brand_pullup_container = 0x7f080038;
        public static final int ll_container = 0x7f08003e;
        public static final int ll_content = 0x7f08000a;
        public static final int ll_header = 0x7f08007d;
        public static final int loading_view = 0x7f080037;
        public static final int lt_error = 0x7f08004b;
        public static final int lt_search_result_empty = 0x7f080058;
        public static final int main_content = 0x7f08002f;
        public static final int pgb_captcha_dialog_refresh = 0x7f08003b;
        public static final int recyclerView = 0x7f08002d;
        public static final int rl_container = 0x7f08009b;
        public static final int rl_title_bar = 0x7f08000d;
        /**
         * switch_account_view is 0x7f08009a; String.switch_account (0x7f06004b) is a text id with
         * a similar name and cannot stand in for it.
         */
        public static final int switch_account_view = 0x7f08009a;
        public static final int tvConfirm = 0x7f08002e;
        public static final int tv_avatar_sel_bottom = 0x7f08002a;
        public static final int tv_commit = 0x7f080051;
        public static final int tv_confirm_content = 0x7f080018;
        public static final int tv_content = 0x7f08005b;
        public static final int tv_empty = 0x7f08004e;
        public static final int tv_error = 0x7f08004f;
        public static final int tv_error_msg = 0x7f08004c;
        public static final int tv_loading = 0x7f080050;
        public static final int tv_login_time = 0x7f080066;
        public static final int tv_logintitle_title = 0x7f080094;
        public static final int tv_nickname_length = 0x7f080053;
        public static final int tv_page_title = 0x7f080044;
        public static final int tv_phone = 0x7f080062;
        public static final int tv_prompt = 0x7f080022;
        public static final int tv_search_result_count = 0x7f080057;
        public static final int tv_search_result_empty = 0x7f080059;
        public static final int tv_show_licence = 0x7f080009;
        public static final int tv_timer = 0x7f080090;
        public static final int tv_tip = 0x7f080055;
        public static final int tv_title = 0x7f08000f;
        public static final int view_account_divider = 0x7f080071;
        public static final int view_divider = 0x7f080006;
        public static final int view_phone_divider = 0x7f080047;
        public static final int view_pwd_divider = 0x7f080075;
    }

    /**
     * Drawable2 values run from 0x7f020000 to 0x7f02008e in listing order, one step per line.
     * norrirel_login_logo sits out of alphabetical order at 0x7f02003a, yet stays in numeric order
     * between account_input_bg and arrow_left, so entries here are positioned by value rather than
     * by name.
     */
    public static final class Drawable2 {

        public static final int ac_10dp_corner_bg_round = 0x7f020000;
        public static final int ac_arrow_down_black = 0x7f020001;
        public static final int ac_avatar_bg_circle = 0x7f020002;
        public static final int ac_avatar_change_cover = 0x7f020003;
        public static final int ac_avatar_choices_bg = 0x7f020004;
        public static final int ac_avatar_default_border = 0x7f020005;
        public static final int ac_avatar_icon_publish_picture = 0x7f020006;
        public static final int ac_country_code_bg = 0x7f020007;
        public static final int ac_country_code_selected = 0x7f020008;
        public static final int ac_country_code_text_color = 0x7f020009;
        public static final int ac_country_layout_divider = 0x7f02000a;
        public static final int ac_gradient_btn_bg_account = 0x7f02000b;
        public static final int ac_icon_phone_orange = 0x7f02000c;
        public static final int ac_key = 0x7f02000d;
        public static final int ac_linearlayout_divider = 0x7f02000e;
        public static final int ac_login_alipay_account_icon = 0x7f02000f;
        public static final int ac_login_alipay_v2_bg = 0x7f020010;
        public static final int ac_login_avatar_photo_icon = 0x7f020011;
        public static final int ac_login_avatar_sel_icon = 0x7f020012;
        public static final int ac_login_avatar_upload_icon = 0x7f020013;
        public static final int ac_login_btn_text_color = 0x7f020014;
        public static final int ac_login_change = 0x7f020015;
        public static final int ac_login_change_account = 0x7f020016;
        public static final int ac_login_choose_btn_search_bg = 0x7f020017;
        public static final int ac_login_clear_icon_dark = 0x7f020018;
        public static final int ac_login_def_avatar_img_sytle1 = 0x7f020019;
        public static final int ac_login_edit_bg = 0x7f02001a;
        public static final int ac_login_edit_layout_divider = 0x7f02001b;
        public static final int ac_login_else_account_icon = 0x7f02001c;
        public static final int ac_login_forget_passwd = 0x7f02001d;
        public static final int ac_login_get_sms_bg = 0x7f02001e;
        public static final int ac_login_get_sms_text_color = 0x7f02001f;
        public static final int ac_login_history_bg_round_border = 0x7f020020;
        public static final int ac_login_history_list_divider = 0x7f020021;
        public static final int ac_login_input_bg_round_border = 0x7f020022;
        public static final int ac_login_label_alipay = 0x7f020023;
        public static final int ac_login_label_qq = 0x7f020024;
        public static final int ac_login_label_sina = 0x7f020025;
        public static final int ac_login_label_taobao = 0x7f020026;
        public static final int ac_login_label_wechat = 0x7f020027;
        public static final int ac_login_qq_account_icon = 0x7f020028;
        public static final int ac_login_search_aid_input_bg = 0x7f020029;
        public static final int ac_login_sms_code_input_bg = 0x7f02002a;
        public static final int ac_login_sms_edit_bg = 0x7f02002b;
        public static final int ac_login_sms_edit_nor_bg = 0x7f02002c;
        public static final int ac_login_tb_account_icon = 0x7f02002d;
        public static final int ac_login_time = 0x7f02002e;
        public static final int ac_login_top_bg_img = 0x7f02002f;
        public static final int ac_login_wechat_account_icon = 0x7f020030;
        public static final int ac_ng_change_icon = 0x7f020031;
        public static final int ac_ng_checkbox_s_sel = 0x7f020032;
        public static final int ac_ng_logo_icon = 0x7f020033;
        public static final int ac_ng_popup_back_icon = 0x7f020034;
        public static final int ac_popup_close_icon = 0x7f020035;
        public static final int ac_searchbar_search_grey = 0x7f020036;
        public static final int ac_searchbar_search_white = 0x7f020037;
        public static final int ac_tag_img_bg_white_short = 0x7f020038;
        public static final int account_input_bg = 0x7f020039;
        /**
         * At 0x7f02003a this entry keeps the numbering contiguous: account_input_bg above is
         * 0x7f020039 and arrow_left below is 0x7f02003b.
         */
        public static final int norrirel_login_logo = 0x7f02003a;
        public static final int arrow_left = 0x7f02003b;
        public static final int arrow_right = 0x7f02003c;
        public static final int auto_login_loading = 0x7f02003d;
        public static final int bg = 0x7f02003e;
        public static final int bg_auto_login_switch_account = 0x7f02003f;
        public static final int btn_agreen_license = 0x7f020040;
        public static final int btn_black = 0x7f020041;
        public static final int btn_black_press = 0x7f020042;
        public static final int btn_black_selector = 0x7f020043;
        /**
         * Same name as Id.btn_close but with a drawable value, 0x7f020044 against the view id
         * 0x7f080045.
         */
        public static final int btn_close = 0x7f020044;
        public static final int btn_common_orange = 0x7f020045;
        public static final int btn_common_orange_select_state = 0x7f020046;
        public static final int btn_common_transparent = 0x7f020047;
        /**
         * btn_common_transparent_select is 0x7f020048 here and 0x7f05000b in Color2; the qualifier
         * picks which kind of id is returned.
         */
        public static final int btn_common_transparent_select = 0x7f020048;
        public static final int btn_get_smscode = 0x7f020049;
        public static final int btn_login_bottom = 0x7f02004a;
        public static final int btn_login_getsmscode_bg = 0x7f02004b;
        public static final int btn_login_getsmscode_bg_anim = 0x7f02004c;
        public static final int btn_login_register_bg = 0x7f02004d;
        public static final int btn_orange = 0x7f02004e;
        public static final int btn_orange_normal = 0x7f02004f;
        public static final int btn_orange_press = 0x7f020050;
        public static final int btn_orange_selector = 0x7f020051;
        public static final int btn_orange_wdj = 0x7f020052;
        public static final int btn_tb_login_selector = 0x7f020053;
        public static final int btn_uclogin_forgetpsd = 0x7f020054;
        public static final int btn_white = 0x7f020055;
        public static final int btn_white_press = 0x7f020056;
        public static final int cb_choose = 0x7f020057;
        public static final int cb_choose_dark = 0x7f020058;
        public static final int cb_register_showpsd = 0x7f020059;
        public static final int close_normal = 0x7f02005a;
        public static final int close_pressed = 0x7f02005b;
        public static final int dlg_init_permission_bg = 0x7f02005c;
        public static final int full_screen_gradient_bg = 0x7f02005d;
        /**
         * gray_dialog_bg is also a Color2 entry, 0x7f050016; this drawable id is 0x7f02005e.
         */
        public static final int gray_dialog_bg = 0x7f02005e;
        public static final int gray_input_bg = 0x7f02005f;
        public static final int ic_icon_arrow = 0x7f020060;
        public static final int ic_launcher = 0x7f020061;
        public static final int ic_license_checkbox_dark = 0x7f020062;
        public static final int ic_license_checkbox_dark_s = 0x7f020063;
        public static final int ic_ng_checkbox = 0x7f020064;
        public static final int ic_ng_checkbox_s = 0x7f020065;
        public static final int ic_ng_navbar_back_icon = 0x7f020066;
        public static final int ic_ng_popup_qa_icon = 0x7f020067;
        public static final int icon_alipay_arrow = 0x7f020068;
        public static final int icon_alipay_login = 0x7f020069;
        public static final int icon_alipay_login_v2 = 0x7f02006a;
        public static final int icon_cmcc_normal = 0x7f02006b;
        public static final int icon_enter = 0x7f02006c;
        public static final int icon_login_help = 0x7f02006d;
        public static final int icon_pop_close = 0x7f02006e;
        public static final int icon_qxsq_mobiledevices = 0x7f02006f;
        public static final int icon_qxsq_storagespace = 0x7f020070;
        public static final int icon_telecom_normal = 0x7f020071;
        public static final int icon_unicom_normal = 0x7f020072;
        public static final int icon_yk_login = 0x7f020073;
        public static final int input_bg = 0x7f020074;
        public static final int input_icon_arrow = 0x7f020075;
        public static final int jy_logo = 0x7f020076;
        public static final int loading_circle = 0x7f020077;
        public static final int loading_roatate = 0x7f020078;
        public static final int login_account_btn_text_color = 0x7f020079;
        public static final int login_tick = 0x7f02007a;
        public static final int logo = 0x7f02007b;
        public static final int logo_9w = 0x7f02007c;
        public static final int nav_btn_back = 0x7f02007d;
        public static final int nav_btn_back_press = 0x7f02007e;
        public static final int nav_btn_close = 0x7f02007f;
        public static final int nav_btn_close_press = 0x7f020080;
        public static final int ng_error_default_img = 0x7f020081;
        public static final int ng_login_history_tag_bg = 0x7f020082;
        public static final int ng_main_login_bg = 0x7f020083;
        public static final int ng_more_icon = 0x7f020084;
        public static final int ng_navbar_close_icon_black = 0x7f020085;
        public static final int ng_popup_close_back = 0x7f020086;
        public static final int phone = 0x7f020087;
        public static final int phone_none = 0x7f020088;
        public static final int switch_off = 0x7f020089;
        public static final int switch_on = 0x7f02008a;
        public static final int title_bar_back_btn = 0x7f02008b;
        public static final int title_bar_close_btn = 0x7f02008c;
        /**
         * tv_onekey_bottom appears three times across groups: here as 0x7f02008d, in Dimen as
         * 0x7f040055, and in Color2 as the related tv_onekey_bottom_normal and
         * tv_onekey_bottom_press.
         */
        public static final int tv_onekey_bottom = 0x7f02008d;
        /**
         * Highest Drawable2 value, 0x7f02008e, which gives 143 entries numbered 0 to 142 in
         * listing order.
         */
        public static final int uc = 0x7f02008e;
    }

    /**
     * Dimen values are mostly in listing order, but aid_regist_view_height, choose_aid_view_height
     * and country_code_list_height take 0x7f040000 to 0x7f040002. The alphabetical run starting at
     * alipay_fast_login_content_margintop begins at 0x7f040003, so two of these three sit away
     * from their numeric neighbours.
     */
    public static final class Dimen {

        public static final int aid_regist_view_height = 0x7f040000;
        public static final int alipay_fast_login_content_margintop = 0x7f040003;
        public static final int alipay_fast_login_view_height = 0x7f040004;
        public static final int alipay_fast_login_view_width = 0x7f040005;
        public static final int btn_login_bottom_icon_padding = 0x7f040006;
        public static final int btn_login_bottom_textsize = 0x7f040007;
        public static final int btn_register_back_height = 0x7f040008;
        public static final int btn_register_refresh_capcha_height = 0x7f040009;
        public static final int btn_register_refresh_capcha_width = 0x7f04000a;
        public static final int capsule_icon_padding = 0x7f04000b;
        public static final int capsule_x_padding = 0x7f04000c;
        public static final int capsule_y_padding = 0x7f04000d;
        public static final int captcha_btn_margintop = 0x7f04000e;
        public static final int captcha_confirm_size = 0x7f04000f;
        public static final int captcha_edit_text_size = 0x7f040010;
        public static final int captcha_loading_text_size = 0x7f040011;
        public static final int captcha_width = 0x7f040012;
        public static final int cb_register_height = 0x7f040013;
        public static final int cb_register_marginright = 0x7f040014;
        public static final int cb_register_width = 0x7f040015;
        /**
         * Listed here by name but numbered 0x7f040001, between aid_regist_view_height and
         * country_code_list_height, not in sequence with cb_register_width (0x7f040015) or
         * common_dialog_width (0x7f040016) around it.
         */
        public static final int choose_aid_view_height = 0x7f040001;
        public static final int common_dialog_width = 0x7f040016;
        public static final int common_gap_medium = 0x7f040017;
        public static final int common_gap_narrow = 0x7f040018;
        public static final int common_gap_wide = 0x7f040019;
        /**
         * Numbered 0x7f040002, the last of the three out-of-order Dimen values; the entries around
         * it continue from 0x7f040016 and 0x7f04001a.
         */
        public static final int country_code_list_height = 0x7f040002;
        public static final int gray_dialog_button_height = 0x7f04001a;
        public static final int gray_dialog_corner_radius = 0x7f04001b;
        public static final int gray_dialog_edit_height = 0x7f04001c;
        public static final int gray_dialog_text_size = 0x7f04001d;
        public static final int gray_dialog_text_size_title = 0x7f04001e;
        public static final int gray_input_corner_radius = 0x7f04001f;
        public static final int layout_game_center_login_bottom_margintop = 0x7f040020;
        public static final int layout_login_bottom_margintop = 0x7f040021;
        public static final int layout_login_btn_margintop = 0x7f040022;
        public static final int layout_login_title_width = 0x7f040023;
        public static final int license_container_width = 0x7f040024;
        public static final int line_spacing = 0x7f040025;
        public static final int list_view_padding_bottom = 0x7f040026;
        public static final int login_account_btn_text_size = 0x7f040027;
        public static final int login_account_textsize = 0x7f040028;
        public static final int login_accountbtn_marginright = 0x7f040029;
        public static final int login_accountrightbtn_height = 0x7f04002a;
        public static final int login_accountrightbtn_width = 0x7f04002b;
        public static final int login_content_margintop = 0x7f04002c;
        public static final int login_divider_height = 0x7f04002d;
        public static final int login_divider_margintop = 0x7f04002e;
        public static final int login_input_height = 0x7f04002f;
        public static final int login_input_width = 0x7f040030;
        public static final int login_logo_marginleft = 0x7f040031;
        public static final int login_logo_width = 0x7f040032;
        public static final int login_mainbtn_textsize = 0x7f040033;
        public static final int login_psdbtn_height = 0x7f040034;
        public static final int login_psdbtn_marginright = 0x7f040035;
        public static final int login_psdbtn_textsize = 0x7f040036;
        public static final int login_psw_btn_corner_radius = 0x7f040037;
        public static final int login_psw_btn_padding_x = 0x7f040038;
        public static final int login_registerbtn_height = 0x7f040039;
        public static final int login_registerbtn_padding = 0x7f04003a;
        public static final int login_registerbtn_paddingleft = 0x7f04003b;
        public static final int login_registerbtn_paddingright = 0x7f04003c;
        public static final int login_switcher_paddingright = 0x7f04003d;
        public static final int login_thirdparty_height = 0x7f04003e;
        public static final int login_title_marginleft = 0x7f04003f;
        public static final int login_title_size = 0x7f040040;
        public static final int login_view_padding = 0x7f040041;
        public static final int login_view_top_margin = 0x7f040042;
        public static final int login_view_width = 0x7f040043;
        public static final int logint_accountrightbtn_padding = 0x7f040044;
        public static final int main_login_view_height = 0x7f040045;
        public static final int main_login_view_width = 0x7f040046;
        public static final int onekey_bottom_margintop = 0x7f040047;
        public static final int phone_login_divider = 0x7f040048;
        public static final int phone_login_input_width = 0x7f040049;
        public static final int pw_login_input_width = 0x7f04004a;
        public static final int pw_login_view_item_space_height = 0x7f04004b;
        public static final int risk_content_text_size = 0x7f04004c;
        public static final int tb_login_btn_height = 0x7f04004d;
        public static final int tb_login_btn_marginTop = 0x7f04004e;
        public static final int tb_login_padding = 0x7f04004f;
        public static final int tb_login_title_textSize = 0x7f040050;
        public static final int tb_login_width = 0x7f040051;
        public static final int title_bar_btn_size = 0x7f040052;
        public static final int title_bar_height = 0x7f040053;
        public static final int title_size = 0x7f040054;
        /**
         * tv_onekey_bottom is the dimension entry, 0x7f040055, and is unrelated numerically to
         * Drawable2.tv_onekey_bottom, 0x7f02008d.
         */
        public static final int tv_onekey_bottom = 0x7f040055;
        public static final int x_padding = 0x7f040056;
        /**
         * Highest Dimen value, 0x7f040057, so Dimen covers 0x7f040000 through 0x7f040057 with the
         * three early entries included.
         */
        public static final int y_padding = 0x7f040057;
    }

    /**
     * Color2 values run from 0x7f050000 at account_bg_loading to 0x7f05002b at
     * tv_onekey_bottom_press, one step per line. Several names repeat ones in Drawable2 or Id,
     * such as gray_dialog_bg and btn_getsmscode, with different values.
     */
    public static final class Color2 {

        public static final int account_bg_loading = 0x7f050000;
        public static final int account_divider = 0x7f050001;
        public static final int account_input_divider = 0x7f050002;
        public static final int account_text_c2c5cc = 0x7f050003;
        public static final int account_text_force = 0x7f050004;
        public static final int account_text_main = 0x7f050005;
        public static final int account_text_minor = 0x7f050006;
        public static final int account_text_normal = 0x7f050007;
        public static final int account_text_title = 0x7f050008;
        public static final int auth_login_title_bg = 0x7f050009;
        public static final int btn_common_orange_pressed = 0x7f05000a;
        public static final int btn_common_transparent_select = 0x7f05000b;
        /**
         * btn_getsmscode here (0x7f05000c) differs from Id.btn_getsmscode (0x7f080020); the same
         * name in two groups never shares a number because the prefixes differ.
         */
        public static final int btn_getsmscode = 0x7f05000c;
        public static final int btn_resend_smscode = 0x7f05000d;
        public static final int color_main_grey_1 = 0x7f05000e;
        public static final int color_main_grey_2 = 0x7f05000f;
        public static final int color_main_grey_3 = 0x7f050010;
        public static final int color_main_grey_4 = 0x7f050011;
        public static final int color_main_orange = 0x7f050012;
        public static final int color_orange_gradient_end = 0x7f050013;
        public static final int color_orange_gradient_start = 0x7f050014;
        public static final int common_orange_normal = 0x7f050015;
        public static final int gray_dialog_bg = 0x7f050016;
        public static final int gray_dialog_divider = 0x7f050017;
        public static final int gray_input_color = 0x7f050018;
        public static final int lock_content = 0x7f050019;
        public static final int login_account = 0x7f05001a;
        public static final int login_account_hint = 0x7f05001b;
        public static final int login_agreen_license_btn_normal = 0x7f05001c;
        public static final int login_agreen_license_btn_press = 0x7f05001d;
        public static final int login_divider = 0x7f05001e;
        public static final int login_main_btn = 0x7f05001f;
        public static final int login_register_btn_normal = 0x7f050020;
        public static final int login_register_btn_press = 0x7f050021;
        public static final int login_title = 0x7f050022;
        public static final int masking_dialog = 0x7f050023;
        /**
         * The four ng_main_login_tab_* colours take consecutive values 0x7f050024 to 0x7f050027,
         * normal before select for both the tab and its text.
         */
        public static final int ng_main_login_tab_normal = 0x7f050024;
        public static final int ng_main_login_tab_select = 0x7f050025;
        public static final int ng_main_login_tab_text_normal = 0x7f050026;
        public static final int ng_main_login_tab_text_select = 0x7f050027;
        public static final int risk_content_text_color = 0x7f050028;
        public static final int tb_login_title = 0x7f050029;
        public static final int tv_onekey_bottom_normal = 0x7f05002a;
        public static final int tv_onekey_bottom_press = 0x7f05002b;
    }

    /**
     * Attr values are the same numbers stored in Styleable.ARoundImageView, but this class lists
     * them by name, so the listing order differs from their numeric order; the array uses the
     * numeric order.
     */
    public static final class Attr {

        /**
         * Each Attr value minus 0x7f010000 equals its Styleable index. For ar_shadowColor,
         * 0x7f010007 minus 0x7f010000 is 7, the value of ARoundImageView_ar_shadowColor. Nothing
         * in the class enforces this match, so renumbering one side alone breaks it.
         */
        public static final int ar_cornerRadius = 0x7f010000;
        /**
         * Value 0x7f010002 sits at ARoundImageView[2], matching ARoundImageView_ar_imgBorderColor
         * = 2.
         */
        public static final int ar_imgBorderColor = 0x7f010002;
        /**
         * Value 0x7f010001 sits at ARoundImageView[1], matching ARoundImageView_ar_imgBorderWidth
         * = 1.
         */
        public static final int ar_imgBorderWidth = 0x7f010001;
        public static final int ar_shadowColor = 0x7f010007;
        public static final int ar_shadowMoveX = 0x7f010005;
        public static final int ar_shadowMoveY = 0x7f010006;
        /**
         * Value 0x7f010004 sits at ARoundImageView[4], matching ARoundImageView_ar_shadowRadius =
         * 4.
         */
        public static final int ar_shadowRadius = 0x7f010004;
        /**
         * Value 0x7f010003 sits at ARoundImageView[3], matching ARoundImageView_ar_shape = 3.
         */
        public static final int ar_shape = 0x7f010003;
    }
}
