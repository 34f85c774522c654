/*
 * Holds one public static final int per named dimension entry. Code hands each one to Android
 * calls such as Resources.getDimension or getDimensionPixelSize to obtain an actual size for the
 * current configuration; the numbers themselves are not pixels or dp. There is no runtime logic,
 * shared state or required call order. As compile-time constants, the values are copied into every
 * class that reads them, so a reader built against different numbers keeps those until it is
 * recompiled.
 */
package co.lorbelix.sdk;

/**
 * Final and made of static members only, so it cannot be extended and an instance would hold
 * nothing; every use goes through R$dimen.fieldName.
 */
public final class R$dimen {
    /**
     * Reading abc_action_bar_content_inset_material directly yields 2131296269, which would be an
     * absurd size if used as a margin or width. The value only becomes a size after the resource
     * lookup.
     */
    public static final int abc_action_bar_content_inset_material = 2131296269;
    /**
     * Alphabetical order does not follow value: this field is 2131296257, below the 2131296269
     * just above it, so no entry's ID can be derived from its position in the list.
     */
    public static final int abc_action_bar_default_height_material = 2131296257;
    public static final int abc_action_bar_default_padding_end_material = 2131296270;
    public static final int abc_action_bar_default_padding_start_material = 2131296271;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296285;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296286;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296287;
    public static final int abc_action_bar_progress_bar_size = 2131296258;
    public static final int abc_action_bar_stacked_max_height = 2131296288;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296289;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296290;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296291;
    public static final int abc_action_button_min_height_material = 2131296292;
    public static final int abc_action_button_min_width_material = 2131296293;
    public static final int abc_action_button_min_width_overflow_material = 2131296294;
    /**
     * abc_alert_dialog_button_bar_height holds 2131296256, the smallest value in this class. It is
     * still a lookup key like the others, not a zero-based index into anything.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_button_inset_horizontal_material = 2131296295;
    public static final int abc_button_inset_vertical_material = 2131296296;
    public static final int abc_button_padding_horizontal_material = 2131296297;
    public static final int abc_button_padding_vertical_material = 2131296298;
    /**
     * Java field names are case-sensitive, so references must match the mixed case of
     * abc_config_prefDialogWidth exactly.
     */
    public static final int abc_config_prefDialogWidth = 2131296261;
    public static final int abc_control_corner_material = 2131296299;
    public static final int abc_control_inset_material = 2131296300;
    public static final int abc_control_padding_material = 2131296301;
    public static final int abc_dialog_fixed_height_major = 2131296262;
    public static final int abc_dialog_fixed_height_minor = 2131296263;
    public static final int abc_dialog_fixed_width_major = 2131296264;
    public static final int abc_dialog_fixed_width_minor = 2131296265;
    public static final int abc_dialog_list_padding_vertical_material = 2131296302;
    public static final int abc_dialog_min_width_major = 2131296266;
    public static final int abc_dialog_min_width_minor = 2131296267;
    public static final int abc_dialog_padding_material = 2131296303;
    public static final int abc_dialog_padding_top_material = 2131296304;
    /**
     * Names that contain alpha still map to ordinary int IDs. The kind of value behind each ID,
     * and so which Resources getter suits it, cannot be seen from this class.
     */
    public static final int abc_disabled_alpha_material_dark = 2131296305;
    public static final int abc_disabled_alpha_material_light = 2131296306;
    public static final int abc_dropdownitem_icon_width = 2131296307;
    public static final int abc_dropdownitem_text_padding_left = 2131296308;
    public static final int abc_dropdownitem_text_padding_right = 2131296309;
    public static final int abc_edit_text_inset_bottom_material = 2131296310;
    public static final int abc_edit_text_inset_horizontal_material = 2131296311;
    public static final int abc_edit_text_inset_top_material = 2131296312;
    public static final int abc_floating_window_z = 2131296313;
    public static final int abc_list_item_padding_horizontal_material = 2131296314;
    public static final int abc_panel_menu_list_width = 2131296315;
    public static final int abc_search_view_preferred_width = 2131296316;
    public static final int abc_search_view_text_min_width = 2131296268;
    public static final int abc_seekbar_track_background_height_material = 2131296317;
    public static final int abc_seekbar_track_progress_height_material = 2131296318;
    public static final int abc_select_dialog_padding_start_material = 2131296319;
    /**
     * abc_switch_padding (2131296281) sits in the low block from 2131296256 to 2131296283 rather
     * than next to its alphabetical neighbours, which start at 2131296285 or higher.
     */
    public static final int abc_switch_padding = 2131296281;
    public static final int abc_text_size_body_1_material = 2131296320;
    public static final int abc_text_size_body_2_material = 2131296321;
    public static final int abc_text_size_button_material = 2131296322;
    public static final int abc_text_size_caption_material = 2131296323;
    public static final int abc_text_size_display_1_material = 2131296324;
    public static final int abc_text_size_display_2_material = 2131296325;
    public static final int abc_text_size_display_3_material = 2131296326;
    public static final int abc_text_size_display_4_material = 2131296327;
    public static final int abc_text_size_headline_material = 2131296328;
    public static final int abc_text_size_large_material = 2131296329;
    public static final int abc_text_size_medium_material = 2131296330;
    public static final int abc_text_size_menu_material = 2131296331;
    public static final int abc_text_size_small_material = 2131296332;
    public static final int abc_text_size_subhead_material = 2131296333;
    public static final int abc_text_size_subtitle_material_toolbar = 2131296259;
    public static final int abc_text_size_title_material = 2131296334;
    public static final int abc_text_size_title_material_toolbar = 2131296260;
    public static final int action_tab_height = 2131296335;
    public static final int action_tab_icon_dimension = 2131296336;
    public static final int action_tab_item_height = 2131296337;
    public static final int activity_horizontal_margin = 2131296283;
    /**
     * default_circle_indicator_radius through default_title_indicator_top_padding hold the
     * consecutive values 2131296376 to 2131296388. That run is a property of the listed numbers
     * only; nothing here checks it or relies on it.
     */
    public static final int default_circle_indicator_radius = 2131296376;
    public static final int default_circle_indicator_stroke_width = 2131296377;
    public static final int default_line_indicator_gap_width = 2131296378;
    public static final int default_line_indicator_line_width = 2131296379;
    public static final int default_line_indicator_stroke_width = 2131296380;
    public static final int default_title_indicator_clip_padding = 2131296381;
    public static final int default_title_indicator_footer_indicator_height = 2131296382;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131296383;
    public static final int default_title_indicator_footer_line_height = 2131296384;
    public static final int default_title_indicator_footer_padding = 2131296385;
    public static final int default_title_indicator_text_size = 2131296386;
    public static final int default_title_indicator_title_padding = 2131296387;
    public static final int default_title_indicator_top_padding = 2131296388;
    /**
     * Each initialiser is a constant expression, so these fields are legal switch case labels. A
     * switch over them compiles only while the values it lists stay distinct, because duplicate
     * case labels are a compile error.
     */
    public static final int design_appbar_elevation = 2131296389;
    public static final int design_fab_border_width = 2131296390;
    public static final int design_fab_content_size = 2131296391;
    public static final int design_fab_elevation = 2131296392;
    public static final int design_fab_size_mini = 2131296393;
    public static final int design_fab_size_normal = 2131296394;
    public static final int design_fab_translation_z_pressed = 2131296395;
    public static final int design_navigation_elevation = 2131296396;
    public static final int design_navigation_icon_padding = 2131296397;
    public static final int design_navigation_icon_size = 2131296398;
    public static final int design_navigation_max_width = 2131296399;
    public static final int design_navigation_padding_bottom = 2131296400;
    public static final int design_navigation_padding_top_default = 2131296282;
    public static final int design_navigation_separator_vertical_padding = 2131296401;
    public static final int design_snackbar_action_inline_max_width = 2131296272;
    public static final int design_snackbar_background_corner_radius = 2131296273;
    public static final int design_snackbar_elevation = 2131296402;
    public static final int design_snackbar_extra_spacing_horizontal = 2131296274;
    public static final int design_snackbar_max_width = 2131296275;
    public static final int design_snackbar_min_width = 2131296276;
    public static final int design_snackbar_padding_horizontal = 2131296403;
    public static final int design_snackbar_padding_vertical = 2131296404;
    public static final int design_snackbar_padding_vertical_2lines = 2131296277;
    public static final int design_snackbar_text_size = 2131296405;
    public static final int design_tab_max_width = 2131296406;
    public static final int design_tab_scrollable_min_width = 2131296278;
    public static final int design_tab_text_size = 2131296407;
    public static final int design_tab_text_size_2line = 2131296408;
    /**
     * Gaps exist here too. disabled_alpha_material_light is 2131296410 and
     * highlight_alpha_material_colored is 2131296425, so IDs 2131296411 to 2131296424 match no
     * field in this class and iterating that range would look up entries it does not name.
     */
    public static final int disabled_alpha_material_dark = 2131296409;
    public static final int disabled_alpha_material_light = 2131296410;
    public static final int hash_tag_thumbnail_dimension = 2131296279;
    public static final int highlight_alpha_material_colored = 2131296425;
    public static final int highlight_alpha_material_dark = 2131296426;
    public static final int highlight_alpha_material_light = 2131296427;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296428;
    /**
     * notification_large_icon_height and notification_large_icon_width (2131296437, 2131296438)
     * are separate keys. Height and width therefore take two lookups, each returning its own size.
     */
    public static final int notification_large_icon_height = 2131296437;
    public static final int notification_large_icon_width = 2131296438;
    public static final int notification_subtext_size = 2131296439;
    public static final int tab_user_profile_thumbnail = 2131296280;
    /**
     * thumbnail_heidht must be referenced by exactly this spelling. Together with thumbnail_width
     * (2131296454, 2131296455), it holds one of the two largest values in this class.
     */
    public static final int thumbnail_heidht = 2131296454;
    public static final int thumbnail_width = 2131296455;
}
