package ui.resource.ids;

/*
 * Ids for resources stored in R.drawable package
 */
public final class DrawableIds {

    /**
     * R.drawable.abc_ab_share_pack_mtrl_alpha
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230762;

    /**
     * R.drawable.abc_action_bar_item_background_material
     */
    public static final int abc_action_bar_item_background_material = 2131230763;

    /**
     * R.drawable.abc_btn_borderless_material
     */
    public static final int abc_btn_borderless_material = 2131230764;

    /**
     * R.drawable.abc_btn_check_material
     */
    public static final int abc_btn_check_material = 2131230765;

    /**
     * R.drawable.abc_btn_check_material_anim
     */
    public static final int abc_btn_check_material_anim = 2131230766;

    /**
     * R.drawable.abc_btn_check_to_on_mtrl_000
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230767;

    /**
     * R.drawable.abc_btn_check_to_on_mtrl_015
     */
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230768;

    /**
     * R.drawable.abc_btn_colored_material
     */
    public static final int abc_btn_colored_material = 2131230769;

    /**
     * R.drawable.abc_btn_default_mtrl_shape
     */
    public static final int abc_btn_default_mtrl_shape = 2131230770;

    /**
     * R.drawable.abc_btn_radio_material
     */
    public static final int abc_btn_radio_material = 2131230771;

    /**
     * R.drawable.abc_btn_radio_material_anim
     */
    public static final int abc_btn_radio_material_anim = 2131230772;

    /**
     * R.drawable.abc_btn_radio_to_on_mtrl_000
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230773;

    /**
     * R.drawable.abc_btn_radio_to_on_mtrl_015
     */
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230774;

    /**
     * R.drawable.abc_btn_switch_to_on_mtrl_00001
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230775;

    /**
     * R.drawable.abc_btn_switch_to_on_mtrl_00012
     */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230776;

    /**
     * R.drawable.abc_cab_background_internal_bg
     */
    public static final int abc_cab_background_internal_bg = 2131230777;

    /**
     * R.drawable.abc_cab_background_top_material
     */
    public static final int abc_cab_background_top_material = 2131230778;

    /**
     * R.drawable.abc_cab_background_top_mtrl_alpha
     */
    public static final int abc_cab_background_top_mtrl_alpha = 2131230779;

    /**
     * R.drawable.abc_control_background_material
     */
    public static final int abc_control_background_material = 2131230780;

    /**
     * R.drawable.abc_dialog_material_background
     */
    public static final int abc_dialog_material_background = 2131230781;

    /**
     * R.drawable.abc_edit_text_material
     */
    public static final int abc_edit_text_material = 2131230782;

    /**
     * R.drawable.abc_ic_ab_back_material
     */
    public static final int abc_ic_ab_back_material = 2131230783;

    /**
     * R.drawable.abc_ic_arrow_drop_right_black_24dp
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230784;

    /**
     * R.drawable.abc_ic_clear_material
     */
    public static final int abc_ic_clear_material = 2131230785;

    /**
     * R.drawable.abc_ic_commit_search_api_mtrl_alpha
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230786;

    /**
     * R.drawable.abc_ic_go_search_api_material
     */
    public static final int abc_ic_go_search_api_material = 2131230787;

    /**
     * R.drawable.abc_ic_menu_copy_mtrl_am_alpha
     */
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230788;

    /**
     * R.drawable.abc_ic_menu_cut_mtrl_alpha
     */
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230789;

    /**
     * R.drawable.abc_ic_menu_overflow_material
     */
    public static final int abc_ic_menu_overflow_material = 2131230790;

    /**
     * R.drawable.abc_ic_menu_paste_mtrl_am_alpha
     */
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230791;

    /**
     * R.drawable.abc_ic_menu_selectall_mtrl_alpha
     */
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230792;

    /**
     * R.drawable.abc_ic_menu_share_mtrl_alpha
     */
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230793;

    /**
     * R.drawable.abc_ic_search_api_material
     */
    public static final int abc_ic_search_api_material = 2131230794;

    /**
     * R.drawable.abc_ic_voice_search_api_material
     */
    public static final int abc_ic_voice_search_api_material = 2131230795;

    /**
     * R.drawable.abc_item_background_holo_dark
     */
    public static final int abc_item_background_holo_dark = 2131230796;

    /**
     * R.drawable.abc_item_background_holo_light
     */
    public static final int abc_item_background_holo_light = 2131230797;

    /**
     * R.drawable.abc_list_divider_material
     */
    public static final int abc_list_divider_material = 2131230798;

    /**
     * R.drawable.abc_list_divider_mtrl_alpha
     */
    public static final int abc_list_divider_mtrl_alpha = 2131230799;

    /**
     * R.drawable.abc_list_focused_holo
     */
    public static final int abc_list_focused_holo = 2131230800;

    /**
     * R.drawable.abc_list_longpressed_holo
     */
    public static final int abc_list_longpressed_holo = 2131230801;

    /**
     * R.drawable.abc_list_pressed_holo_dark
     */
    public static final int abc_list_pressed_holo_dark = 2131230802;

    /**
     * R.drawable.abc_list_pressed_holo_light
     */
    public static final int abc_list_pressed_holo_light = 2131230803;

    /**
     * R.drawable.abc_list_selector_background_transition_holo_dark
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230804;

    /**
     * R.drawable.abc_list_selector_background_transition_holo_light
     */
    public static final int abc_list_selector_background_transition_holo_light = 2131230805;

    /**
     * R.drawable.abc_list_selector_disabled_holo_dark
     */
    public static final int abc_list_selector_disabled_holo_dark = 2131230806;

    /**
     * R.drawable.abc_list_selector_disabled_holo_light
     */
    public static final int abc_list_selector_disabled_holo_light = 2131230807;

    /**
     * R.drawable.abc_list_selector_holo_dark
     */
    public static final int abc_list_selector_holo_dark = 2131230808;

    /**
     * R.drawable.abc_list_selector_holo_light
     */
    public static final int abc_list_selector_holo_light = 2131230809;

    /**
     * R.drawable.abc_menu_hardkey_panel_mtrl_mult
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230810;

    /**
     * R.drawable.abc_popup_background_mtrl_mult
     */
    public static final int abc_popup_background_mtrl_mult = 2131230811;

    /**
     * R.drawable.abc_ratingbar_indicator_material
     */
    public static final int abc_ratingbar_indicator_material = 2131230812;

    /**
     * R.drawable.abc_ratingbar_material
     */
    public static final int abc_ratingbar_material = 2131230813;

    /**
     * R.drawable.abc_ratingbar_small_material
     */
    public static final int abc_ratingbar_small_material = 2131230814;

    /**
     * R.drawable.abc_scrubber_control_off_mtrl_alpha
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230815;

    /**
     * R.drawable.abc_scrubber_control_to_pressed_mtrl_000
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230816;

    /**
     * R.drawable.abc_scrubber_control_to_pressed_mtrl_005
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230817;

    /**
     * R.drawable.abc_scrubber_primary_mtrl_alpha
     */
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230818;

    /**
     * R.drawable.abc_scrubber_track_mtrl_alpha
     */
    public static final int abc_scrubber_track_mtrl_alpha = 2131230819;

    /**
     * R.drawable.abc_seekbar_thumb_material
     */
    public static final int abc_seekbar_thumb_material = 2131230820;

    /**
     * R.drawable.abc_seekbar_tick_mark_material
     */
    public static final int abc_seekbar_tick_mark_material = 2131230821;

    /**
     * R.drawable.abc_seekbar_track_material
     */
    public static final int abc_seekbar_track_material = 2131230822;

    /**
     * R.drawable.abc_spinner_mtrl_am_alpha
     */
    public static final int abc_spinner_mtrl_am_alpha = 2131230823;

    /**
     * R.drawable.abc_spinner_textfield_background_material
     */
    public static final int abc_spinner_textfield_background_material = 2131230824;

    /**
     * R.drawable.abc_switch_thumb_material
     */
    public static final int abc_switch_thumb_material = 2131230827;

    /**
     * R.drawable.abc_switch_track_mtrl_alpha
     */
    public static final int abc_switch_track_mtrl_alpha = 2131230828;

    /**
     * R.drawable.abc_tab_indicator_material
     */
    public static final int abc_tab_indicator_material = 2131230829;

    /**
     * R.drawable.abc_tab_indicator_mtrl_alpha
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131230830;

    /**
     * R.drawable.abc_text_cursor_material
     */
    public static final int abc_text_cursor_material = 2131230831;

    /**
     * R.drawable.abc_textfield_activated_mtrl_alpha
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230835;

    /**
     * R.drawable.abc_textfield_default_mtrl_alpha
     */
    public static final int abc_textfield_default_mtrl_alpha = 2131230836;

    /**
     * R.drawable.abc_textfield_search_activated_mtrl_alpha
     */
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230837;

    /**
     * R.drawable.abc_textfield_search_default_mtrl_alpha
     */
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230838;

    /**
     * R.drawable.abc_textfield_search_material
     */
    public static final int abc_textfield_search_material = 2131230839;

    /**
     * R.drawable.abc_vector_test
     */
    public static final int abc_vector_test = 2131230840;

    /**
     * R.drawable.avd_hide_password
     */
    public static final int avd_hide_password = 2131230864;

    /**
     * R.drawable.avd_show_password
     */
    public static final int avd_show_password = 2131230865;

    /**
     * R.drawable.belvedere_fam_icon_add
     */
    public static final int belvedere_fam_icon_add = 2131230866;

    /**
     * R.drawable.belvedere_fam_icon_add_file
     */
    public static final int belvedere_fam_icon_add_file = 2131230867;

    /**
     * R.drawable.belvedere_fam_icon_close
     */
    public static final int belvedere_fam_icon_close = 2131230868;

    /**
     * R.drawable.belvedere_fam_icon_send
     */
    public static final int belvedere_fam_icon_send = 2131230869;

    /**
     * R.drawable.belvedere_ic_camera
     */
    public static final int belvedere_ic_camera = 2131230870;

    /**
     * R.drawable.belvedere_ic_camera_black
     */
    public static final int belvedere_ic_camera_black = 2131230871;

    /**
     * R.drawable.belvedere_ic_check_bg
     */
    public static final int belvedere_ic_check_bg = 2131230872;

    /**
     * R.drawable.belvedere_ic_check_circle
     */
    public static final int belvedere_ic_check_circle = 2131230873;

    /**
     * R.drawable.belvedere_ic_close
     */
    public static final int belvedere_ic_close = 2131230874;

    /**
     * R.drawable.belvedere_ic_collections
     */
    public static final int belvedere_ic_collections = 2131230875;

    /**
     * R.drawable.belvedere_ic_file
     */
    public static final int belvedere_ic_file = 2131230876;

    /**
     * R.drawable.belvedere_ic_image
     */
    public static final int belvedere_ic_image = 2131230877;

    /**
     * R.drawable.belvedere_round_corner_background
     */
    public static final int belvedere_round_corner_background = 2131230878;

    /**
     * R.drawable.belvedere_toolbar_shadow
     */
    public static final int belvedere_toolbar_shadow = 2131230879;

    /**
     * R.drawable.btn_checkbox_checked_mtrl
     */
    public static final int btn_checkbox_checked_mtrl = 2131230882;

    /**
     * R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation
     */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230883;

    /**
     * R.drawable.btn_checkbox_unchecked_mtrl
     */
    public static final int btn_checkbox_unchecked_mtrl = 2131230884;

    /**
     * R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation
     */
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230885;

    /**
     * R.drawable.btn_radio_off_mtrl
     */
    public static final int btn_radio_off_mtrl = 2131230886;

    /**
     * R.drawable.btn_radio_off_to_on_mtrl_animation
     */
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230887;

    /**
     * R.drawable.btn_radio_on_mtrl
     */
    public static final int btn_radio_on_mtrl = 2131230888;

    /**
     * R.drawable.btn_radio_on_to_off_mtrl_animation
     */
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230889;

    /**
     * R.drawable.design_fab_background
     */
    public static final int design_fab_background = 2131230941;

    /**
     * R.drawable.design_ic_visibility
     */
    public static final int design_ic_visibility = 2131230942;

    /**
     * R.drawable.design_ic_visibility_off
     */
    public static final int design_ic_visibility_off = 2131230943;

    /**
     * R.drawable.design_password_eye
     */
    public static final int design_password_eye = 2131230944;

    /**
     * R.drawable.design_snackbar_background
     */
    public static final int design_snackbar_background = 2131230945;

    /**
     * R.drawable.ic_clock_black_24dp
     */
    public static final int ic_clock_black_24dp = 2131231038;

    /**
     * R.drawable.ic_keyboard_black_24dp
     */
    public static final int ic_keyboard_black_24dp = 2131231074;

    /**
     * R.drawable.ic_mtrl_checked_circle
     */
    public static final int ic_mtrl_checked_circle = 2131231092;

    /**
     * R.drawable.ic_mtrl_chip_checked_black
     */
    public static final int ic_mtrl_chip_checked_black = 2131231093;

    /**
     * R.drawable.ic_mtrl_chip_checked_circle
     */
    public static final int ic_mtrl_chip_checked_circle = 2131231094;

    /**
     * R.drawable.ic_mtrl_chip_close_circle
     */
    public static final int ic_mtrl_chip_close_circle = 2131231095;

    /**
     * R.drawable.material_cursor_drawable
     */
    public static final int material_cursor_drawable = 2131231218;

    /**
     * R.drawable.material_ic_calendar_black_24dp
     */
    public static final int material_ic_calendar_black_24dp = 2131231219;

    /**
     * R.drawable.material_ic_clear_black_24dp
     */
    public static final int material_ic_clear_black_24dp = 2131231220;

    /**
     * R.drawable.material_ic_edit_black_24dp
     */
    public static final int material_ic_edit_black_24dp = 2131231221;

    /**
     * R.drawable.material_ic_keyboard_arrow_left_black_24dp
     */
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231222;

    /**
     * R.drawable.material_ic_keyboard_arrow_next_black_24dp
     */
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231223;

    /**
     * R.drawable.material_ic_keyboard_arrow_previous_black_24dp
     */
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231224;

    /**
     * R.drawable.material_ic_keyboard_arrow_right_black_24dp
     */
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231225;

    /**
     * R.drawable.material_ic_menu_arrow_down_black_24dp
     */
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231226;

    /**
     * R.drawable.material_ic_menu_arrow_up_black_24dp
     */
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231227;

    /**
     * R.drawable.mtrl_dialog_background
     */
    public static final int mtrl_dialog_background = 2131231240;

    /**
     * R.drawable.mtrl_dropdown_arrow
     */
    public static final int mtrl_dropdown_arrow = 2131231241;

    /**
     * R.drawable.mtrl_ic_arrow_drop_down
     */
    public static final int mtrl_ic_arrow_drop_down = 2131231242;

    /**
     * R.drawable.mtrl_ic_arrow_drop_up
     */
    public static final int mtrl_ic_arrow_drop_up = 2131231243;

    /**
     * R.drawable.mtrl_ic_cancel
     */
    public static final int mtrl_ic_cancel = 2131231244;

    /**
     * R.drawable.mtrl_ic_error
     */
    public static final int mtrl_ic_error = 2131231245;

    /**
     * R.drawable.mtrl_navigation_bar_item_background
     */
    public static final int mtrl_navigation_bar_item_background = 2131231246;

    /**
     * R.drawable.mtrl_popupmenu_background
     */
    public static final int mtrl_popupmenu_background = 2131231247;

    /**
     * R.drawable.mtrl_popupmenu_background_dark
     */
    public static final int mtrl_popupmenu_background_dark = 2131231248;

    /**
     * R.drawable.mtrl_tabs_default_indicator
     */
    public static final int mtrl_tabs_default_indicator = 2131231249;

    /**
     * R.drawable.navigation_empty_icon
     */
    public static final int navigation_empty_icon = 2131231250;

    /**
     * R.drawable.notification_action_background
     */
    public static final int notification_action_background = 2131231251;

    /**
     * R.drawable.notification_bg
     */
    public static final int notification_bg = 2131231252;

    /**
     * R.drawable.notification_bg_low
     */
    public static final int notification_bg_low = 2131231253;

    /**
     * R.drawable.notification_bg_low_normal
     */
    public static final int notification_bg_low_normal = 2131231254;

    /**
     * R.drawable.notification_bg_low_pressed
     */
    public static final int notification_bg_low_pressed = 2131231255;

    /**
     * R.drawable.notification_bg_normal
     */
    public static final int notification_bg_normal = 2131231256;

    /**
     * R.drawable.notification_bg_normal_pressed
     */
    public static final int notification_bg_normal_pressed = 2131231257;

    /**
     * R.drawable.notification_icon_background
     */
    public static final int notification_icon_background = 2131231261;

    /**
     * R.drawable.notification_template_icon_bg
     */
    public static final int notification_template_icon_bg = 2131231262;

    /**
     * R.drawable.notification_template_icon_low_bg
     */
    public static final int notification_template_icon_low_bg = 2131231263;

    /**
     * R.drawable.notification_tile_bg
     */
    public static final int notification_tile_bg = 2131231264;

    /**
     * R.drawable.notify_panel_notification_icon_bg
     */
    public static final int notify_panel_notification_icon_bg = 2131231266;

    /**
     * R.drawable.test_custom_background
     */
    public static final int test_custom_background = 2131231317;

    /**
     * R.drawable.tooltip_frame_dark
     */
    public static final int tooltip_frame_dark = 2131231318;

    /**
     * R.drawable.tooltip_frame_light
     */
    public static final int tooltip_frame_light = 2131231319;

    /**
     * R.drawable.zg_toolbar_shadow
     */
    public static final int zg_toolbar_shadow = 2131231336;

    /**
     * R.drawable.zs_create_ticket_fab
     */
    public static final int zs_create_ticket_fab = 2131231338;

    /**
     * R.drawable.zs_help_conversations_icon_dark
     */
    public static final int zs_help_conversations_icon_dark = 2131231339;

    /**
     * R.drawable.zs_help_conversations_icon_light
     */
    public static final int zs_help_conversations_icon_light = 2131231340;

    /**
     * R.drawable.zs_help_ic_expand_more
     */
    public static final int zs_help_ic_expand_more = 2131231341;

    /**
     * R.drawable.zs_help_ic_expand_more_black_24dp
     */
    public static final int zs_help_ic_expand_more_black_24dp = 2131231342;

    /**
     * R.drawable.zs_help_ic_list_dark
     */
    public static final int zs_help_ic_list_dark = 2131231343;

    /**
     * R.drawable.zs_help_ic_list_light
     */
    public static final int zs_help_ic_list_light = 2131231344;

    /**
     * R.drawable.zs_help_separator
     */
    public static final int zs_help_separator = 2131231345;

    /**
     * R.drawable.zs_ic_thumb_down
     */
    public static final int zs_ic_thumb_down = 2131231346;

    /**
     * R.drawable.zs_ic_thumb_up
     */
    public static final int zs_ic_thumb_up = 2131231347;

    /**
     * R.drawable.zs_toolbar_search_icon
     */
    public static final int zs_toolbar_search_icon = 2131231368;

    /**
     * R.drawable.zs_toolbar_search_icon_disabled
     */
    public static final int zs_toolbar_search_icon_disabled = 2131231369;

    /**
     * R.drawable.zs_toolbar_search_selector
     */
    public static final int zs_toolbar_search_selector = 2131231370;

    /**
     * R.drawable.zs_vote_button_disabled_shadow
     */
    public static final int zs_vote_button_disabled_shadow = 2131231371;

    /**
     * R.drawable.zs_vote_button_enabled_shadow
     */
    public static final int zs_vote_button_enabled_shadow = 2131231372;

    /**
     * R.drawable.zs_vote_button_shadow_selector
     */
    public static final int zs_vote_button_shadow_selector = 2131231373;

    /**
     * R.drawable.zui_avatar_bot_default
     */
    public static final int zui_avatar_bot_default = 2131231375;

    /**
     * R.drawable.zui_avd_typing_indicator
     */
    public static final int zui_avd_typing_indicator = 2131231376;

    /**
     * R.drawable.zui_background_agent_cell
     */
    public static final int zui_background_agent_cell = 2131231377;

    /**
     * R.drawable.zui_background_attachments_indicator_counter
     */
    public static final int zui_background_attachments_indicator_counter = 2131231378;

    /**
     * R.drawable.zui_background_cell_errored
     */
    public static final int zui_background_cell_errored = 2131231379;

    /**
     * R.drawable.zui_background_cell_file
     */
    public static final int zui_background_cell_file = 2131231380;

    /**
     * R.drawable.zui_background_cell_options_content
     */
    public static final int zui_background_cell_options_content = 2131231381;

    /**
     * R.drawable.zui_background_cell_options_footer
     */
    public static final int zui_background_cell_options_footer = 2131231382;

    /**
     * R.drawable.zui_background_composer_disabled
     */
    public static final int zui_background_composer_disabled = 2131231383;

    /**
     * R.drawable.zui_background_composer_inactive
     */
    public static final int zui_background_composer_inactive = 2131231384;

    /**
     * R.drawable.zui_background_composer_pressed
     */
    public static final int zui_background_composer_pressed = 2131231385;

    /**
     * R.drawable.zui_background_composer_selected
     */
    public static final int zui_background_composer_selected = 2131231386;

    /**
     * R.drawable.zui_background_end_user_cell
     */
    public static final int zui_background_end_user_cell = 2131231387;

    /**
     * R.drawable.zui_background_progressbar
     */
    public static final int zui_background_progressbar = 2131231388;

    /**
     * R.drawable.zui_background_response_option
     */
    public static final int zui_background_response_option = 2131231389;

    /**
     * R.drawable.zui_background_response_option_selected
     */
    public static final int zui_background_response_option_selected = 2131231390;

    /**
     * R.drawable.zui_background_supplementary_label
     */
    public static final int zui_background_supplementary_label = 2131231391;

    /**
     * R.drawable.zui_background_typing_indicator_dot
     */
    public static final int zui_background_typing_indicator_dot = 2131231392;

    /**
     * R.drawable.zui_cell_option_background
     */
    public static final int zui_cell_option_background = 2131231393;

    /**
     * R.drawable.zui_composer
     */
    public static final int zui_composer = 2131231394;

    /**
     * R.drawable.zui_ic_article
     */
    public static final int zui_ic_article = 2131231395;

    /**
     * R.drawable.zui_ic_attach_file
     */
    public static final int zui_ic_attach_file = 2131231396;

    /**
     * R.drawable.zui_ic_back
     */
    public static final int zui_ic_back = 2131231397;

    /**
     * R.drawable.zui_ic_default_avatar_16
     */
    public static final int zui_ic_default_avatar_16 = 2131231398;

    /**
     * R.drawable.zui_ic_insert_drive_file
     */
    public static final int zui_ic_insert_drive_file = 2131231399;

    /**
     * R.drawable.zui_ic_send
     */
    public static final int zui_ic_send = 2131231400;

    /**
     * R.drawable.zui_ic_status_fail
     */
    public static final int zui_ic_status_fail = 2131231401;

    /**
     * R.drawable.zui_ic_status_pending
     */
    public static final int zui_ic_status_pending = 2131231402;

    /**
     * R.drawable.zui_ic_status_sent
     */
    public static final int zui_ic_status_sent = 2131231403;

    /**
     * R.drawable.zui_shadow_toolbar
     */
    public static final int zui_shadow_toolbar = 2131231404;

    /**
     * R.drawable.zui_view_stacked_response_options_divider
     */
    public static final int zui_view_stacked_response_options_divider = 2131231405;

}
