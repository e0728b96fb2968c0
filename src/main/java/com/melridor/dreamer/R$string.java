/*
 * Maps each named string entry to one int constant, held in a class that carries only static
 * fields. The values form one unbroken run from 0x7f110000 to 0x7f11014d, one per field, rising by
 * one in the order the fields are listed, and the names are listed in character-code order. Every
 * field is a compile-time constant, so the compiler copies its value into each class that reads
 * it. Changing or renumbering a value here leaves classes compiled earlier holding the old number
 * until they are rebuilt. Because the run is consecutive and sorted, a name's position alone gives
 * its value.
 */
package com.melridor.dreamer;

/**
 * Final and given only a private constructor, so it can be neither extended nor instantiated from
 * outside. Every value declared in it shares the upper half 0x7f11, which keeps the whole set
 * apart from the 0x7f14 values in R$xml.
 */
public final class R$string {
  /**
   * The seventeen N_ names come first because they begin with an upper-case letter, and 'N' has a
   * lower character code than any lower-case letter; they take 0x7f110000 through 0x7f110010.
   * Inserting a name inside this block while keeping the run consecutive would raise every later
   * field by one, down to x_recycler_more_not, and each caller compiled before that change would
   * still hold the old values.
   */
  public static final int N_NCalendar_calendar_background_illegal = 0x7f110000;

  public static final int N_NCalendar_child_num = 0x7f110001;

  public static final int N_NCalendar_set_calendar_background_illegal = 0x7f110002;

  /**
   * Each field is a plain int, so the compiler accepts any of them, or any other int, wherever an
   * int is expected; only the class a constant is read from marks it as one of these string
   * entries.
   */
  public static final int N_calendarState_illegal = 0x7f110003;

  public static final int N_date_format_illegal = 0x7f110004;

  public static final int N_date_format_jump = 0x7f110005;

  public static final int N_disabledString = 0x7f110006;

  public static final int N_end_after_20991231 = 0x7f110007;

  public static final int N_factual_scroll_view = 0x7f110008;

  public static final int N_holidayText = 0x7f110009;

  public static final int N_initialize_date_illegal = 0x7f11000a;

  public static final int N_set_checked_dates_count_illegal = 0x7f11000b;

  public static final int N_set_checked_dates_illegal = 0x7f11000c;

  public static final int N_start_after_end = 0x7f11000d;

  public static final int N_start_before_19010101 = 0x7f11000e;

  public static final int N_stretch_month_height = 0x7f11000f;

  public static final int N_workdayText = 0x7f110010;

  /**
   * The abc_ names form one block of 27, from 0x7f110011 to 0x7f11002b (0x2b - 0x11 = 26, plus
   * one). Inside it, abc_activity_chooser_view_see_all precedes
   * abc_activitychooserview_choose_application because '_' (0x5f) sorts below 'c' (0x63).
   */
  public static final int abc_action_bar_home_description = 0x7f110011;

  public static final int abc_action_bar_up_description = 0x7f110012;

  public static final int abc_action_menu_overflow_description = 0x7f110013;

  public static final int abc_action_mode_done = 0x7f110014;

  public static final int abc_activity_chooser_view_see_all = 0x7f110015;

  public static final int abc_activitychooserview_choose_application = 0x7f110016;

  public static final int abc_capital_off = 0x7f110017;

  public static final int abc_capital_on = 0x7f110018;

  public static final int abc_menu_alt_shortcut_label = 0x7f110019;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f11001a;

  public static final int abc_menu_delete_shortcut_label = 0x7f11001b;

  public static final int abc_menu_enter_shortcut_label = 0x7f11001c;

  public static final int abc_menu_function_shortcut_label = 0x7f11001d;

  public static final int abc_menu_meta_shortcut_label = 0x7f11001e;

  public static final int abc_menu_shift_shortcut_label = 0x7f11001f;

  public static final int abc_menu_space_shortcut_label = 0x7f110020;

  public static final int abc_menu_sym_shortcut_label = 0x7f110021;

  public static final int abc_prepend_shortcut_label = 0x7f110022;

  public static final int abc_search_hint = 0x7f110023;

  public static final int abc_searchview_description_clear = 0x7f110024;

  public static final int abc_searchview_description_query = 0x7f110025;

  public static final int abc_searchview_description_search = 0x7f110026;

  public static final int abc_searchview_description_submit = 0x7f110027;

  public static final int abc_searchview_description_voice = 0x7f110028;

  public static final int abc_shareactionprovider_share_with = 0x7f110029;

  public static final int abc_shareactionprovider_share_with_application = 0x7f11002a;

  public static final int abc_toolbar_collapse_description = 0x7f11002b;

  /**
   * This name sorts under 'ac', so it sits at 0x7f11002c, well away from the fingerprint_ block at
   * 0x7f11004d to 0x7f110053; anything that gathers entries by a shared word in the name has to
   * look in both places.
   */
  public static final int accessibility_fingerprint_dialog_help_area = 0x7f11002c;

  /**
   * A name that is a prefix of another comes first, so add (0x7f11002d) precedes add_new
   * (0x7f11002e); like every pair in this class the two values differ, so comparing two of these
   * ints is enough to tell their names apart.
   */
  public static final int add = 0x7f11002d;

  public static final int add_new = 0x7f11002e;

  public static final int androidx_camera_default_config_provider = 0x7f11002f;

  /**
   * Worked check of the numbering: app_name is the field at position 48 counting from zero, and
   * 0x7f110000 + 48 = 0x7f110000 + 0x30 = 0x7f110030, the value it holds; the same sum gives any
   * field's value from its position and is a quick test after editing the list.
   */
  public static final int app_name = 0x7f110030;

  public static final int appbar_scrolling_view_behavior = 0x7f110031;

  public static final int bank = 0x7f110032;

  public static final int bank_tag_input_hint = 0x7f110033;

  public static final int bank_tag_options_hint = 0x7f110034;

  public static final int banner_adapter_null_error = 0x7f110035;

  public static final int banner_adapter_use_error = 0x7f110036;

  public static final int bottom_sheet_behavior = 0x7f110037;

  public static final int cancel = 0x7f110038;

  public static final int cash = 0x7f110039;

  public static final int character_counter_content_description = 0x7f11003a;

  public static final int character_counter_overflowed_content_description = 0x7f11003b;

  public static final int character_counter_pattern = 0x7f11003c;

  public static final int chip_text = 0x7f11003d;

  public static final int clear = 0x7f11003e;

  public static final int clear_text_end_icon_content_description = 0x7f11003f;

  public static final int confirm_device_credential_password = 0x7f110040;

  public static final int credit = 0x7f110041;

  public static final int default_error_msg = 0x7f110042;

  /**
   * dian_zan follows default_error_msg because 'i' sorts after 'e' in the second letter, and
   * precedes down at 0x7f110044 because 'i' sorts before 'o'.
   */
  public static final int dian_zan = 0x7f110043;

  public static final int down = 0x7f110044;

  public static final int download = 0x7f110045;

  public static final int error_check_code = 0x7f110046;

  public static final int error_icon_content_description = 0x7f110047;

  public static final int error_password_length = 0x7f110048;

  public static final int error_phone_format = 0x7f110049;

  public static final int exposed_dropdown_menu_content_description = 0x7f11004a;

  public static final int fab_transformation_scrim_behavior = 0x7f11004b;

  public static final int fab_transformation_sheet_behavior = 0x7f11004c;

  /**
   * The seven fingerprint_ names hold 0x7f11004d to 0x7f110053 and sit together only because they
   * share that leading word; fingerprint_not_recognized comes last since 'n' follows 'e'.
   */
  public static final int fingerprint_dialog_touch_sensor = 0x7f11004d;

  public static final int fingerprint_error_hw_not_available = 0x7f11004e;

  public static final int fingerprint_error_hw_not_present = 0x7f11004f;

  public static final int fingerprint_error_lockout = 0x7f110050;

  public static final int fingerprint_error_no_fingerprints = 0x7f110051;

  public static final int fingerprint_error_user_canceled = 0x7f110052;

  public static final int fingerprint_not_recognized = 0x7f110053;

  /**
   * g_name sorts ahead of generic_error_user_canceled because '_' (0x5f) is below 'e' (0x65), so
   * it takes 0x7f110054 and the generic entry takes 0x7f110055.
   */
  public static final int g_name = 0x7f110054;

  public static final int generic_error_user_canceled = 0x7f110055;

  public static final int get_verification_code = 0x7f110056;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110057;

  /**
   * The 24 hms_ names occupy 0x7f110058 through 0x7f11006f without gaps; a new hms_ name placed
   * here in sorted order would shift every value from its slot to the end of the class.
   */
  public static final int hms_abort = 0x7f110058;

  public static final int hms_abort_message = 0x7f110059;

  public static final int hms_bindfaildlg_message = 0x7f11005a;

  public static final int hms_bindfaildlg_title = 0x7f11005b;

  public static final int hms_cancel = 0x7f11005c;

  public static final int hms_check_failure = 0x7f11005d;

  public static final int hms_check_no_update = 0x7f11005e;

  public static final int hms_checking = 0x7f11005f;

  public static final int hms_confirm = 0x7f110060;

  public static final int hms_download_failure = 0x7f110061;

  public static final int hms_download_no_space = 0x7f110062;

  public static final int hms_download_retry = 0x7f110063;

  public static final int hms_downloading = 0x7f110064;

  public static final int hms_downloading_loading = 0x7f110065;

  public static final int hms_downloading_new = 0x7f110066;

  public static final int hms_gamebox_name = 0x7f110067;

  public static final int hms_install = 0x7f110068;

  public static final int hms_install_message = 0x7f110069;

  public static final int hms_push_channel = 0x7f11006a;

  public static final int hms_retry = 0x7f11006b;

  public static final int hms_update = 0x7f11006c;

  public static final int hms_update_message = 0x7f11006d;

  public static final int hms_update_message_new = 0x7f11006e;

  public static final int hms_update_title = 0x7f11006f;

  public static final int icon_content_description = 0x7f110070;

  public static final int indicator_color_error = 0x7f110071;

  public static final int indicator_null_error = 0x7f110072;

  public static final int input_verification_code = 0x7f110073;

  public static final int item_view_role_description = 0x7f110074;

  public static final int left = 0x7f110075;

  /**
   * load_end and load_failed precede loading because '_' sorts below 'i'; the three take
   * 0x7f110076, 0x7f110077 and 0x7f110078.
   */
  public static final int load_end = 0x7f110076;

  public static final int load_failed = 0x7f110077;

  public static final int loading = 0x7f110078;

  public static final int material_slider_range_end = 0x7f110079;

  public static final int material_slider_range_start = 0x7f11007a;

  public static final int menu = 0x7f11007b;

  /**
   * The mtrl_ names span 35 values, 0x7f11007c to 0x7f11009e, and the 31 of them that start with
   * mtrl_picker_ begin at 0x7f110080.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f11007c;

  public static final int mtrl_chip_close_icon_content_description = 0x7f11007d;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11007e;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11007f;

  public static final int mtrl_picker_a11y_next_month = 0x7f110080;

  public static final int mtrl_picker_a11y_prev_month = 0x7f110081;

  public static final int mtrl_picker_announce_current_selection = 0x7f110082;

  public static final int mtrl_picker_cancel = 0x7f110083;

  public static final int mtrl_picker_confirm = 0x7f110084;

  public static final int mtrl_picker_date_header_selected = 0x7f110085;

  public static final int mtrl_picker_date_header_title = 0x7f110086;

  public static final int mtrl_picker_date_header_unselected = 0x7f110087;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f110088;

  public static final int mtrl_picker_invalid_format = 0x7f110089;

  public static final int mtrl_picker_invalid_format_example = 0x7f11008a;

  public static final int mtrl_picker_invalid_format_use = 0x7f11008b;

  public static final int mtrl_picker_invalid_range = 0x7f11008c;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f11008d;

  public static final int mtrl_picker_out_of_range = 0x7f11008e;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f11008f;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f110090;

  public static final int mtrl_picker_range_header_selected = 0x7f110091;

  public static final int mtrl_picker_range_header_title = 0x7f110092;

  public static final int mtrl_picker_range_header_unselected = 0x7f110093;

  public static final int mtrl_picker_save = 0x7f110094;

  public static final int mtrl_picker_text_input_date_hint = 0x7f110095;

  /**
   * mtrl_picker_text_input_date_hint sits just before this one because after the shared part
   * 'date_' its next letter 'h' sorts before 'r'; the two hold adjacent values, 0x7f110095 and
   * 0x7f110096.
   */
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110096;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110097;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f110098;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f110099;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f11009a;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11009b;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f11009c;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11009d;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f11009e;

  public static final int no_save_money_record = 0x7f11009f;

  public static final int ok = 0x7f1100a0;

  public static final int password_toggle_content_description = 0x7f1100a1;

  /**
   * password_toggle_content_description precedes the four path_ names since 's' sorts before 't'
   * in the third letter; it holds 0x7f1100a1 and the path_ names hold 0x7f1100a2 to 0x7f1100a5.
   */
  public static final int path_password_eye = 0x7f1100a2;

  public static final int path_password_eye_mask_strike_through = 0x7f1100a3;

  public static final int path_password_eye_mask_visible = 0x7f1100a4;

  public static final int path_password_strike_through = 0x7f1100a5;

  public static final int phone = 0x7f1100a6;

  public static final int phone_length_must_eleven = 0x7f1100a7;

  public static final int phone_number = 0x7f1100a8;

  /**
   * The eight pickerview_ names take 0x7f1100a9 to 0x7f1100b0, and they come after phone_number
   * because 'i' sorts after 'h'.
   */
  public static final int pickerview_cancel = 0x7f1100a9;

  public static final int pickerview_day = 0x7f1100aa;

  public static final int pickerview_hours = 0x7f1100ab;

  public static final int pickerview_minutes = 0x7f1100ac;

  public static final int pickerview_month = 0x7f1100ad;

  public static final int pickerview_seconds = 0x7f1100ae;

  public static final int pickerview_submit = 0x7f1100af;

  public static final int pickerview_year = 0x7f1100b0;

  /**
   * picture_ is the largest block: 61 names from 0x7f1100b1 to 0x7f1100ed (0xed - 0xb1 = 0x3c =
   * 60, plus one). picture_photo_camera and the other picture_photo_ names precede
   * picture_photograph because '_' sorts below 'g'.
   */
  public static final int picture_all_audio = 0x7f1100b1;

  public static final int picture_audio = 0x7f1100b2;

  public static final int picture_audio_empty = 0x7f1100b3;

  public static final int picture_audio_error = 0x7f1100b4;

  public static final int picture_camera = 0x7f1100b5;

  public static final int picture_camera_roll = 0x7f1100b6;

  public static final int picture_camera_roll_num = 0x7f1100b7;

  public static final int picture_cancel = 0x7f1100b8;

  public static final int picture_choose_limit_seconds = 0x7f1100b9;

  public static final int picture_choose_max_seconds = 0x7f1100ba;

  public static final int picture_choose_min_seconds = 0x7f1100bb;

  public static final int picture_completed = 0x7f1100bc;

  public static final int picture_confirm = 0x7f1100bd;

  public static final int picture_data_exception = 0x7f1100be;

  public static final int picture_data_null = 0x7f1100bf;

  public static final int picture_done = 0x7f1100c0;

  public static final int picture_done_front_num = 0x7f1100c1;

  public static final int picture_empty = 0x7f1100c2;

  public static final int picture_empty_audio_title = 0x7f1100c3;

  public static final int picture_empty_title = 0x7f1100c4;

  public static final int picture_error = 0x7f1100c5;

  public static final int picture_gif_tag = 0x7f1100c6;

  public static final int picture_go_setting = 0x7f1100c7;

  public static final int picture_jurisdiction = 0x7f1100c8;

  public static final int picture_know = 0x7f1100c9;

  public static final int picture_long_chart = 0x7f1100ca;

  public static final int picture_message_audio_max_num = 0x7f1100cb;

  public static final int picture_message_max_num = 0x7f1100cc;

  public static final int picture_message_video_max_num = 0x7f1100cd;

  public static final int picture_min_img_num = 0x7f1100ce;

  public static final int picture_min_video_num = 0x7f1100cf;

  public static final int picture_not_crop_data = 0x7f1100d0;

  public static final int picture_original_image = 0x7f1100d1;

  public static final int picture_pause_audio = 0x7f1100d2;

  public static final int picture_photo_camera = 0x7f1100d3;

  public static final int picture_photo_pictures = 0x7f1100d4;

  public static final int picture_photo_recording = 0x7f1100d5;

  public static final int picture_photograph = 0x7f1100d6;

  public static final int picture_play_audio = 0x7f1100d7;

  public static final int picture_please = 0x7f1100d8;

  public static final int picture_please_select = 0x7f1100d9;

  public static final int picture_preview = 0x7f1100da;

  public static final int picture_preview_image_num = 0x7f1100db;

  public static final int picture_preview_num = 0x7f1100dc;

  public static final int picture_prompt = 0x7f1100dd;

  public static final int picture_prompt_content = 0x7f1100de;

  public static final int picture_quit_audio = 0x7f1100df;

  public static final int picture_record_video = 0x7f1100e0;

  public static final int picture_recording_time_is_short = 0x7f1100e1;

  public static final int picture_rule = 0x7f1100e2;

  public static final int picture_save_error = 0x7f1100e3;

  public static final int picture_save_success = 0x7f1100e4;

  public static final int picture_select = 0x7f1100e5;

  public static final int picture_send = 0x7f1100e6;

  public static final int picture_send_num = 0x7f1100e7;

  public static final int picture_stop_audio = 0x7f1100e8;

  public static final int picture_take_picture = 0x7f1100e9;

  public static final int picture_tape = 0x7f1100ea;

  public static final int picture_video_error = 0x7f1100eb;

  public static final int picture_video_toast = 0x7f1100ec;

  public static final int picture_warning = 0x7f1100ed;

  /**
   * profile_default (0x7f1100ee) directly follows the last picture_ name because 'r' sorts after
   * 'i' in the second letter.
   */
  public static final int profile_default = 0x7f1100ee;

  public static final int rationale_ask = 0x7f1100ef;

  public static final int rationale_ask_again = 0x7f1100f0;

  public static final int register_success = 0x7f1100f1;

  public static final int reset_new_password = 0x7f1100f2;

  public static final int reset_password = 0x7f1100f3;

  public static final int right = 0x7f1100f4;

  public static final int search_menu_title = 0x7f1100f5;

  public static final int server = 0x7f1100f6;

  public static final int show_splash = 0x7f1100f7;

  public static final int sorrow_face = 0x7f1100f8;

  /**
   * The 17 srl_ names run from 0x7f1100f9 to 0x7f110109; the step from srl_footer_pulling at
   * 0x7f1100ff to srl_footer_refreshing at 0x7f110100 is an ordinary increase of one that carries
   * into the next hex digit, not a gap or a new block.
   */
  public static final int srl_component_falsify = 0x7f1100f9;

  public static final int srl_content_empty = 0x7f1100fa;

  public static final int srl_footer_failed = 0x7f1100fb;

  public static final int srl_footer_finish = 0x7f1100fc;

  public static final int srl_footer_loading = 0x7f1100fd;

  public static final int srl_footer_nothing = 0x7f1100fe;

  public static final int srl_footer_pulling = 0x7f1100ff;

  public static final int srl_footer_refreshing = 0x7f110100;

  public static final int srl_footer_release = 0x7f110101;

  public static final int srl_header_failed = 0x7f110102;

  public static final int srl_header_finish = 0x7f110103;

  public static final int srl_header_loading = 0x7f110104;

  public static final int srl_header_pulling = 0x7f110105;

  public static final int srl_header_refreshing = 0x7f110106;

  public static final int srl_header_release = 0x7f110107;

  public static final int srl_header_secondary = 0x7f110108;

  public static final int srl_header_update = 0x7f110109;

  public static final int status_bar_notification_info_overflow = 0x7f11010a;

  /**
   * The 24 str names with mixed-case words hold 0x7f11010b to 0x7f110122; they follow
   * status_bar_notification_info_overflow since 'r' sorts after 'a', and come before sync since
   * 't' sorts before 'y'.
   */
  public static final int strNetworkTipsCancelBtn = 0x7f11010b;

  public static final int strNetworkTipsConfirmBtn = 0x7f11010c;

  public static final int strNetworkTipsMessage = 0x7f11010d;

  public static final int strNetworkTipsTitle = 0x7f11010e;

  public static final int strNotificationClickToContinue = 0x7f11010f;

  public static final int strNotificationClickToInstall = 0x7f110110;

  public static final int strNotificationClickToRetry = 0x7f110111;

  public static final int strNotificationClickToView = 0x7f110112;

  public static final int strNotificationDownloadError = 0x7f110113;

  public static final int strNotificationDownloadSucc = 0x7f110114;

  public static final int strNotificationDownloading = 0x7f110115;

  public static final int strNotificationHaveNewVersion = 0x7f110116;

  public static final int strToastCheckUpgradeError = 0x7f110117;

  public static final int strToastCheckingUpgrade = 0x7f110118;

  public static final int strToastYourAreTheLatestVersion = 0x7f110119;

  public static final int strUpgradeDialogCancelBtn = 0x7f11011a;

  public static final int strUpgradeDialogContinueBtn = 0x7f11011b;

  public static final int strUpgradeDialogFeatureLabel = 0x7f11011c;

  public static final int strUpgradeDialogFileSizeLabel = 0x7f11011d;

  public static final int strUpgradeDialogInstallBtn = 0x7f11011e;

  public static final int strUpgradeDialogRetryBtn = 0x7f11011f;

  public static final int strUpgradeDialogUpdateTimeLabel = 0x7f110120;

  public static final int strUpgradeDialogUpgradeBtn = 0x7f110121;

  public static final int strUpgradeDialogVersionLabel = 0x7f110122;

  /**
   * sync at 0x7f110123 follows the str block directly, so a new str name sorted to the end of that
   * block would take 0x7f110123 and, to keep the run gapless, move sync and every later field up
   * by one.
   */
  public static final int sync = 0x7f110123;

  public static final int title_settings_dialog = 0x7f110124;

  public static final int to_back = 0x7f110125;

  public static final int to_right = 0x7f110126;

  public static final int typeface_path = 0x7f110127;

  /**
   * The nine ucrop_ names take 0x7f110128 to 0x7f110130, and upload at 0x7f110131 falls between
   * them and the upsdk_ block because 'l' sorts before 's'.
   */
  public static final int ucrop_crop = 0x7f110128;

  public static final int ucrop_error_input_data_is_absent = 0x7f110129;

  public static final int ucrop_gif_tag = 0x7f11012a;

  public static final int ucrop_label_edit_photo = 0x7f11012b;

  public static final int ucrop_label_original = 0x7f11012c;

  public static final int ucrop_menu_crop = 0x7f11012d;

  public static final int ucrop_mutate_exception_hint = 0x7f11012e;

  public static final int ucrop_rotate = 0x7f11012f;

  public static final int ucrop_scale = 0x7f110130;

  public static final int upload = 0x7f110131;

  /**
   * The 23 upsdk_ names fill 0x7f110132 through 0x7f110148; inside the block the upsdk_ota_ names
   * sit between upsdk_no_available_network_prompt_toast and upsdk_storage_utils, as 'o' falls
   * between 'n' and 's'.
   */
  public static final int upsdk_app_dl_installing = 0x7f110132;

  public static final int upsdk_app_download_info_new = 0x7f110133;

  public static final int upsdk_app_size = 0x7f110134;

  public static final int upsdk_app_version = 0x7f110135;

  public static final int upsdk_cancel = 0x7f110136;

  public static final int upsdk_checking_update_prompt = 0x7f110137;

  public static final int upsdk_choice_update = 0x7f110138;

  public static final int upsdk_connect_server_fail_prompt_toast = 0x7f110139;

  public static final int upsdk_detail = 0x7f11013a;

  public static final int upsdk_getting_message_fail_prompt_toast = 0x7f11013b;

  public static final int upsdk_install = 0x7f11013c;

  public static final int upsdk_no_available_network_prompt_toast = 0x7f11013d;

  public static final int upsdk_ota_app_name = 0x7f11013e;

  public static final int upsdk_ota_cancel = 0x7f11013f;

  public static final int upsdk_ota_force_cancel_new = 0x7f110140;

  public static final int upsdk_ota_notify_updatebtn = 0x7f110141;

  public static final int upsdk_ota_title = 0x7f110142;

  public static final int upsdk_storage_utils = 0x7f110143;

  public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f110144;

  public static final int upsdk_third_app_dl_install_failed = 0x7f110145;

  public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f110146;

  public static final int upsdk_update_check_no_new_version = 0x7f110147;

  public static final int upsdk_updating = 0x7f110148;

  /**
   * The five x_recycler_ names close the list at 0x7f110149 to 0x7f11014d, the highest value,
   * which makes 0x14d + 1 = 334 fields in all. A new name that sorts after these would take
   * 0x7f11014e and leave every existing value as it is; an insertion anywhere else, if the run is
   * kept consecutive, changes the value of every field after it.
   */
  public static final int x_recycler_click_load_more = 0x7f110149;

  public static final int x_recycler_data_empty = 0x7f11014a;

  public static final int x_recycler_load_error = 0x7f11014b;

  public static final int x_recycler_load_more_message = 0x7f11014c;

  public static final int x_recycler_more_not = 0x7f11014d;

  /**
   * The only constructor is private and nothing in the class calls it, so code outside cannot
   * create an instance with new; the fields are all static, so reading one never needs an object.
   */
  private R$string() {}
}
