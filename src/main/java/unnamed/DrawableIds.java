/*
 * Holds named public int constants for code to reference by name; the values rise strictly in
 * declaration order, so no two fields share a value and each value maps back to exactly one name.
 */
package unnamed;

/** @noinspection all*/
public final class DrawableIds {
    /**
     * Each field is a static final int set from a literal, so it is a compile-time constant that
     * Java copies into every class reading it; a changed value only reaches those classes once
     * they are recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131233513;

    public static final int abc_action_bar_item_background_material = 2131233514;

    public static final int abc_btn_borderless_material = 2131233515;

    public static final int abc_btn_check_material = 2131233516;

    public static final int abc_btn_check_material_anim = 2131233517;

    /**
     * The opening run has no gap: the 79 fields from abc_ab_share_pack_mtrl_alpha to
     * abc_vector_test hold 2131233513 through 2131233591, each one more than the field before it.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131233518;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131233519;

    public static final int abc_btn_colored_material = 2131233520;

    public static final int abc_btn_default_mtrl_shape = 2131233521;

    public static final int abc_btn_radio_material = 2131233522;

    public static final int abc_btn_radio_material_anim = 2131233523;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131233524;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131233525;

    /**
     * These two names sit side by side with values 2131233526 and 2131233527, so neighbours in the
     * listing differ by one whatever their numeric name suffixes say.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131233526;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131233527;

    public static final int abc_cab_background_internal_bg = 2131233528;

    public static final int abc_cab_background_top_material = 2131233529;

    public static final int abc_cab_background_top_mtrl_alpha = 2131233530;

    public static final int abc_control_background_material = 2131233531;

    public static final int abc_dialog_material_background = 2131233532;

    public static final int abc_edit_text_material = 2131233533;

    public static final int abc_ic_ab_back_material = 2131233534;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131233535;

    public static final int abc_ic_clear_material = 2131233536;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131233537;

    public static final int abc_ic_go_search_api_material = 2131233538;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131233539;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131233540;

    public static final int abc_ic_menu_overflow_material = 2131233541;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131233542;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131233543;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131233544;

    public static final int abc_ic_search_api_material = 2131233545;

    public static final int abc_ic_voice_search_api_material = 2131233546;

    /**
     * In the holo fields, from 2131233547 to 2131233560, each dark and light pair sits on adjacent
     * values with dark first, for example 2131233553 and 2131233554 for the pressed pair.
     */
    public static final int abc_item_background_holo_dark = 2131233547;

    public static final int abc_item_background_holo_light = 2131233548;

    public static final int abc_list_divider_material = 2131233549;

    public static final int abc_list_divider_mtrl_alpha = 2131233550;

    public static final int abc_list_focused_holo = 2131233551;

    public static final int abc_list_longpressed_holo = 2131233552;

    public static final int abc_list_pressed_holo_dark = 2131233553;

    public static final int abc_list_pressed_holo_light = 2131233554;

    public static final int abc_list_selector_background_transition_holo_dark = 2131233555;

    public static final int abc_list_selector_background_transition_holo_light = 2131233556;

    public static final int abc_list_selector_disabled_holo_dark = 2131233557;

    public static final int abc_list_selector_disabled_holo_light = 2131233558;

    public static final int abc_list_selector_holo_dark = 2131233559;

    public static final int abc_list_selector_holo_light = 2131233560;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131233561;

    public static final int abc_popup_background_mtrl_mult = 2131233562;

    public static final int abc_ratingbar_indicator_material = 2131233563;

    public static final int abc_ratingbar_material = 2131233564;

    public static final int abc_ratingbar_small_material = 2131233565;

    /**
     * The scrubber, seekbar and spinner fields continue the same unbroken run, from 2131233566 to
     * 2131233575, so there is no free integer between neighbours anywhere up to 2131233591 if the
     * ascending order is to be kept.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131233566;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131233567;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131233568;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131233569;

    public static final int abc_scrubber_track_mtrl_alpha = 2131233570;

    public static final int abc_seekbar_thumb_material = 2131233571;

    public static final int abc_seekbar_tick_mark_material = 2131233572;

    public static final int abc_seekbar_track_material = 2131233573;

    public static final int abc_spinner_mtrl_am_alpha = 2131233574;

    public static final int abc_spinner_textfield_background_material = 2131233575;

    public static final int abc_star_black_48dp = 2131233576;

    public static final int abc_star_half_black_48dp = 2131233577;

    public static final int abc_switch_thumb_material = 2131233578;

    public static final int abc_switch_track_mtrl_alpha = 2131233579;

    /**
     * The two tab indicator names differ only in suffix, yet they still get distinct values,
     * 2131233580 and 2131233581.
     */
    public static final int abc_tab_indicator_material = 2131233580;

    public static final int abc_tab_indicator_mtrl_alpha = 2131233581;

    public static final int abc_text_cursor_material = 2131233582;

    public static final int abc_text_select_handle_left_mtrl = 2131233583;

    public static final int abc_text_select_handle_middle_mtrl = 2131233584;

    public static final int abc_text_select_handle_right_mtrl = 2131233585;

    public static final int abc_textfield_activated_mtrl_alpha = 2131233586;

    public static final int abc_textfield_default_mtrl_alpha = 2131233587;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131233588;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131233589;

    public static final int abc_textfield_search_material = 2131233590;

    public static final int abc_vector_test = 2131233591;

    /**
     * After abc_vector_test at 2131233591 the sequence jumps by 12 to 2131233603; no field in this
     * class holds a value inside that gap.
     */
    public static final int avd_hide_password = 2131233603;

    public static final int avd_show_password = 2131233604;

    /**
     * The eight checkbox and radio fields take 2131233685 to 2131233692 in one unbroken block,
     * with the static and animation forms interleaved in name order.
     */
    public static final int btn_checkbox_checked_mtrl = 2131233685;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131233686;

    public static final int btn_checkbox_unchecked_mtrl = 2131233687;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131233688;

    public static final int btn_radio_off_mtrl = 2131233689;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131233690;

    public static final int btn_radio_on_mtrl = 2131233691;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131233692;

    /**
     * The design_ fields form a five-value block, 2131233780 to 2131233784, which starts 88 above
     * btn_radio_on_to_off_mtrl_animation.
     */
    public static final int design_fab_background = 2131233780;

    public static final int design_ic_visibility = 2131233781;

    public static final int design_ic_visibility_off = 2131233782;

    public static final int design_password_eye = 2131233783;

    public static final int design_snackbar_background = 2131233784;

    /**
     * The ic_ fields are sparse: 2131235359 and 2131235489 stand alone, 130 apart, before a block
     * of three at 2131235536 to 2131235538 and a block of four at 2131235550 to 2131235553.
     */
    public static final int ic_clock_black_24dp = 2131235359;

    public static final int ic_keyboard_black_24dp = 2131235489;

    public static final int ic_m3_chip_check = 2131235536;

    public static final int ic_m3_chip_checked_circle = 2131235537;

    public static final int ic_m3_chip_close = 2131235538;

    public static final int ic_mtrl_checked_circle = 2131235550;

    public static final int ic_mtrl_chip_checked_black = 2131235551;

    public static final int ic_mtrl_chip_checked_circle = 2131235552;

    public static final int ic_mtrl_chip_close_circle = 2131235553;

    /**
     * From m3_appbar_background at 2131235770 to navigation_empty_icon at 2131235838, the m3_,
     * material_ and mtrl_ names are consecutive except for one break, between
     * material_ic_menu_arrow_up_black_24dp at 2131235787 and mtrl_bottomsheet_drag_handle at
     * 2131235801.
     */
    public static final int m3_appbar_background = 2131235770;

    public static final int m3_popupmenu_background_overlay = 2131235771;

    public static final int m3_radiobutton_ripple = 2131235772;

    public static final int m3_selection_control_ripple = 2131235773;

    public static final int m3_tabs_background = 2131235774;

    public static final int m3_tabs_line_indicator = 2131235775;

    public static final int m3_tabs_rounded_line_indicator = 2131235776;

    public static final int m3_tabs_transparent_background = 2131235777;

    public static final int material_cursor_drawable = 2131235778;

    public static final int material_ic_calendar_black_24dp = 2131235779;

    public static final int material_ic_clear_black_24dp = 2131235780;

    public static final int material_ic_edit_black_24dp = 2131235781;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131235782;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131235783;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131235784;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131235785;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131235786;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131235787;

    /**
     * The mtrl_ run of 37 fields covers 2131235801 to 2131235837 with no gap, so its field count
     * equals the value span plus one.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131235801;

    public static final int mtrl_checkbox_button = 2131235802;

    public static final int mtrl_checkbox_button_checked_unchecked = 2131235803;

    public static final int mtrl_checkbox_button_icon = 2131235804;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131235805;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131235806;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131235807;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131235808;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131235809;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131235810;

    public static final int mtrl_checkbox_button_unchecked_checked = 2131235811;

    public static final int mtrl_dialog_background = 2131235812;

    public static final int mtrl_dropdown_arrow = 2131235813;

    public static final int mtrl_ic_arrow_drop_down = 2131235814;

    public static final int mtrl_ic_arrow_drop_up = 2131235815;

    public static final int mtrl_ic_cancel = 2131235816;

    public static final int mtrl_ic_check_mark = 2131235817;

    public static final int mtrl_ic_checkbox_checked = 2131235818;

    public static final int mtrl_ic_checkbox_unchecked = 2131235819;

    public static final int mtrl_ic_error = 2131235820;

    public static final int mtrl_ic_indeterminate = 2131235821;

    public static final int mtrl_navigation_bar_item_background = 2131235822;

    public static final int mtrl_popupmenu_background = 2131235823;

    public static final int mtrl_popupmenu_background_overlay = 2131235824;

    /**
     * The switch thumb names list the same states in several orders, and each order is its own
     * field with its own value, for example checked_unchecked at 2131235828 and unchecked_checked
     * at 2131235833.
     */
    public static final int mtrl_switch_thumb = 2131235825;

    public static final int mtrl_switch_thumb_checked = 2131235826;

    public static final int mtrl_switch_thumb_checked_pressed = 2131235827;

    public static final int mtrl_switch_thumb_checked_unchecked = 2131235828;

    public static final int mtrl_switch_thumb_pressed = 2131235829;

    public static final int mtrl_switch_thumb_pressed_checked = 2131235830;

    public static final int mtrl_switch_thumb_pressed_unchecked = 2131235831;

    public static final int mtrl_switch_thumb_unchecked = 2131235832;

    public static final int mtrl_switch_thumb_unchecked_checked = 2131235833;

    public static final int mtrl_switch_thumb_unchecked_pressed = 2131235834;

    public static final int mtrl_switch_track = 2131235835;

    public static final int mtrl_switch_track_decoration = 2131235836;

    public static final int mtrl_tabs_default_indicator = 2131235837;

    public static final int navigation_empty_icon = 2131235838;

    /**
     * The notification fields start at 2131235840, skipping 2131235839 just after
     * navigation_empty_icon, and run unbroken to notify_panel_notification_icon_bg at 2131235851.
     */
    public static final int notification_action_background = 2131235840;

    public static final int notification_bg = 2131235841;

    public static final int notification_bg_low = 2131235842;

    public static final int notification_bg_low_normal = 2131235843;

    public static final int notification_bg_low_pressed = 2131235844;

    public static final int notification_bg_normal = 2131235845;

    public static final int notification_bg_normal_pressed = 2131235846;

    public static final int notification_icon_background = 2131235847;

    public static final int notification_template_icon_bg = 2131235848;

    public static final int notification_template_icon_low_bg = 2131235849;

    public static final int notification_tile_bg = 2131235850;

    public static final int notify_panel_notification_icon_bg = 2131235851;

    /**
     * The last three values, 2131235925 to 2131235927, follow a jump of 74 from 2131235851, and
     * tooltip_frame_light holds the largest value in the class.
     */
    public static final int test_level_drawable = 2131235925;

    /**
     * The tooltip pair keeps the dark-before-light order seen in the holo fields, at 2131235926
     * and 2131235927.
     */
    public static final int tooltip_frame_dark = 2131235926;

    public static final int tooltip_frame_light = 2131235927;
}
