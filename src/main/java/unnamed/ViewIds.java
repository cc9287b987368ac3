/*
 * Holds int constants, one per name, with no methods or state. From
 * accessibility_action_clickable_span onward the fields are listed in ASCII order of their names,
 * and the values rise strictly in that same order. glide_custom_view_target_tag is listed first
 * even though its value, 2131362532, falls between fragment_container_view_tag (2131362498) and
 * group_divider (2131362538). No two fields share a value, so an int can be matched against them
 * by equality alone.
 */
package unnamed;

/**
 * Every field is public static final int with a literal initializer, so each is a compile-time
 * constant that javac copies into any class reading it; a class compiled against an old value
 * keeps that value until it is itself recompiled.
 */
public final class ViewIds {
    public static final int glide_custom_view_target_tag = 2131362532;
    /**
     * Together with the 32 accessibility_custom_action fields below, this starts an unbroken run
     * of values from 2131361810 to 2131361842.
     */
    public static final int accessibility_action_clickable_span = 2131361810;
    /**
     * The suffix is not an offset from this field: names sort as text, so suffixes 10 to 19 follow
     * 1, and accessibility_custom_action_2 is 2131361823, twelve above this field's 2131361811,
     * not two.
     */
    public static final int accessibility_custom_action_0 = 2131361811;
    public static final int accessibility_custom_action_1 = 2131361812;
    public static final int accessibility_custom_action_10 = 2131361813;
    public static final int accessibility_custom_action_11 = 2131361814;
    public static final int accessibility_custom_action_12 = 2131361815;
    public static final int accessibility_custom_action_13 = 2131361816;
    public static final int accessibility_custom_action_14 = 2131361817;
    public static final int accessibility_custom_action_15 = 2131361818;
    public static final int accessibility_custom_action_16 = 2131361819;
    public static final int accessibility_custom_action_17 = 2131361820;
    public static final int accessibility_custom_action_18 = 2131361821;
    public static final int accessibility_custom_action_19 = 2131361822;
    public static final int accessibility_custom_action_2 = 2131361823;
    public static final int accessibility_custom_action_20 = 2131361824;
    public static final int accessibility_custom_action_21 = 2131361825;
    public static final int accessibility_custom_action_22 = 2131361826;
    public static final int accessibility_custom_action_23 = 2131361827;
    public static final int accessibility_custom_action_24 = 2131361828;
    public static final int accessibility_custom_action_25 = 2131361829;
    public static final int accessibility_custom_action_26 = 2131361830;
    public static final int accessibility_custom_action_27 = 2131361831;
    public static final int accessibility_custom_action_28 = 2131361832;
    public static final int accessibility_custom_action_29 = 2131361833;
    public static final int accessibility_custom_action_3 = 2131361834;
    public static final int accessibility_custom_action_30 = 2131361835;
    public static final int accessibility_custom_action_31 = 2131361836;
    /**
     * Suffixes 4 to 9 hold the last six values of the run, 2131361837 to 2131361842, so turning an
     * index into a field needs a lookup by name rather than base plus index.
     */
    public static final int accessibility_custom_action_4 = 2131361837;
    public static final int accessibility_custom_action_5 = 2131361838;
    public static final int accessibility_custom_action_6 = 2131361839;
    public static final int accessibility_custom_action_7 = 2131361840;
    public static final int accessibility_custom_action_8 = 2131361841;
    public static final int accessibility_custom_action_9 = 2131361842;
    /**
     * The unbroken run ends here: values jump from 2131361842 to 2131361853, and no field holds
     * 2131361860, 2131361863 or 2131361865, so neighbouring names are not always one apart.
     */
    public static final int action_bar = 2131361853;
    public static final int action_bar_activity_content = 2131361854;
    public static final int action_bar_container = 2131361855;
    public static final int action_bar_root = 2131361856;
    public static final int action_bar_spinner = 2131361857;
    public static final int action_bar_subtitle = 2131361858;
    public static final int action_bar_title = 2131361859;
    public static final int action_container = 2131361861;
    public static final int action_context_bar = 2131361862;
    public static final int action_divider = 2131361864;
    public static final int action_image = 2131361866;
    public static final int action_menu_divider = 2131361867;
    public static final int action_menu_presenter = 2131361868;
    public static final int action_mode_bar = 2131361869;
    public static final int action_mode_bar_stub = 2131361870;
    public static final int action_mode_close_button = 2131361871;
    public static final int action_text = 2131361872;
    public static final int actions = 2131361873;
    public static final int activity_chooser_view_content = 2131361877;
    public static final int add = 2131361882;
    public static final int alertTitle = 2131361899;
    public static final int async = 2131361934;
    public static final int blocking = 2131361975;
    public static final int buttonPanel = 2131362011;
    public static final int checkbox = 2131362068;
    public static final int checked = 2131362069;
    public static final int chronometer = 2131362072;
    public static final int content = 2131362164;
    public static final int contentPanel = 2131362170;
    public static final int custom = 2131362220;
    public static final int customPanel = 2131362222;
    public static final int decor_content_parent = 2131362238;
    public static final int default_activity_button = 2131362246;
    public static final int dialog_button = 2131362271;
    public static final int edit_query = 2131362333;
    public static final int expand_activities_button = 2131362447;
    public static final int expanded_menu = 2131362450;
    public static final int forever = 2131362497;
    public static final int fragment_container_view_tag = 2131362498;
    public static final int group_divider = 2131362538;
    public static final int home = 2131362576;
    public static final int icon = 2131362624;
    public static final int icon_group = 2131362626;
    public static final int image = 2131362632;
    public static final int info = 2131362740;
    public static final int italic = 2131362756;
    /**
     * line1 and line3 are 2131362829 and 2131362831, with no field holding the value between them.
     */
    public static final int line1 = 2131362829;
    public static final int line3 = 2131362831;
    /**
     * listMode comes before list_item because uppercase M (code 77) sorts before underscore (95),
     * and the values keep that order: 2131362847, then 2131362848.
     */
    public static final int listMode = 2131362847;
    public static final int list_item = 2131362848;
    public static final int message = 2131362933;
    public static final int multiply = 2131362983;
    public static final int none = 2131363062;
    public static final int normal = 2131363063;
    public static final int notification_background = 2131363073;
    public static final int notification_main_column = 2131363074;
    public static final int notification_main_column_container = 2131363075;
    public static final int off = 2131363079;
    public static final int on = 2131363082;
    public static final int parentPanel = 2131363120;
    public static final int progress_circular = 2131363200;
    public static final int progress_horizontal = 2131363202;
    public static final int radio = 2131363212;
    public static final int right_icon = 2131363291;
    public static final int right_side = 2131363292;
    public static final int screen = 2131363333;
    public static final int scrollIndicatorDown = 2131363336;
    public static final int scrollIndicatorUp = 2131363337;
    public static final int scrollView = 2131363338;
    /**
     * The ten search_ fields span 2131363347 to 2131363357, eleven values, because no field holds
     * 2131363353, which lies between search_go_btn and search_mag_icon.
     */
    public static final int search_badge = 2131363347;
    public static final int search_bar = 2131363348;
    public static final int search_button = 2131363349;
    public static final int search_close_btn = 2131363350;
    public static final int search_edit_frame = 2131363351;
    public static final int search_go_btn = 2131363352;
    public static final int search_mag_icon = 2131363354;
    public static final int search_plate = 2131363355;
    public static final int search_src_text = 2131363356;
    public static final int search_voice_btn = 2131363357;
    public static final int select_dialog_listview = 2131363368;
    public static final int shortcut = 2131363386;
    public static final int spacer = 2131363417;
    public static final int special_effects_controller_view_tag = 2131363424;
    public static final int split_action_bar = 2131363434;
    public static final int src_atop = 2131363441;
    public static final int src_in = 2131363442;
    public static final int src_over = 2131363443;
    public static final int submenuarrow = 2131363467;
    public static final int submit_area = 2131363470;
    public static final int tabMode = 2131363491;
    /**
     * The thirteen tag_ fields form one unbroken run, 2131363493 through 2131363505, between
     * tabMode (2131363491) and text (2131363509).
     */
    public static final int tag_accessibility_actions = 2131363493;
    public static final int tag_accessibility_clickable_spans = 2131363494;
    public static final int tag_accessibility_heading = 2131363495;
    public static final int tag_accessibility_pane_title = 2131363496;
    public static final int tag_on_apply_window_listener = 2131363497;
    public static final int tag_on_receive_content_listener = 2131363498;
    public static final int tag_on_receive_content_mime_types = 2131363499;
    public static final int tag_screen_reader_focusable = 2131363500;
    public static final int tag_state_description = 2131363501;
    public static final int tag_transition_group = 2131363502;
    public static final int tag_unhandled_key_event_manager = 2131363503;
    public static final int tag_unhandled_key_listeners = 2131363504;
    public static final int tag_window_insets_animation_callback = 2131363505;
    /**
     * text and text2 are adjacent, 2131363509 and 2131363510; textSpacerNoButtons comes after them
     * at 2131363544 because the digit 2 sorts before uppercase S in ASCII.
     */
    public static final int text = 2131363509;
    public static final int text2 = 2131363510;
    public static final int textSpacerNoButtons = 2131363544;
    public static final int textSpacerNoTitle = 2131363545;
    public static final int time = 2131363613;
    /**
     * titleDividerNoCustom sits between title and title_template since D (68) sorts before
     * underscore (95); their values, 2131363617, 2131363618 and 2131363620, keep that order.
     */
    public static final int title = 2131363617;
    public static final int titleDividerNoCustom = 2131363618;
    public static final int title_template = 2131363620;
    public static final int topPanel = 2131363635;
    public static final int unchecked = 2131363797;
    public static final int uniform = 2131363798;
    public static final int up = 2131363803;
    /**
     * The three view_tree_ fields are not consecutive: 2131363970, then 2131363972 and 2131363973,
     * with no field holding 2131363971.
     */
    public static final int view_tree_lifecycle_owner = 2131363970;
    public static final int view_tree_saved_state_registry_owner = 2131363972;
    public static final int view_tree_view_model_store_owner = 2131363973;
    public static final int visible_removing_fragment_view_tag = 2131363981;
    /**
     * Sorts last by name and so carries the largest value in the class, 2131363993.
     */
    public static final int wrap_content = 2131363993;
}
