/*
 * Holds one public static final int per named color entry. Code passes each one to Android
 * resource calls such as Resources.getColor or ContextCompat.getColor in place of a literal color
 * value. Nothing here is computed at run time, and there is no shared mutable state or required
 * call order. Because every initialiser is a constant expression, the Java compiler copies each
 * value into every class that reads it. A reader compiled against other numbers keeps those
 * numbers until it is rebuilt.
 */
package co.lorbelix.sdk;

/**
 * Being final, the class cannot be subclassed, and an instance would hold no state because every
 * field is static; every use goes through R$color.fieldName.
 */
public final class R$color {
    /**
     * Each value is a lookup key, not an ARGB color. Passing
     * abc_background_cache_hint_selector_material_dark (2131624102) straight to a method that
     * expects a color int would treat that number itself as a color, so it has to be resolved
     * through the resource lookup first.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131624102;
    public static final int abc_background_cache_hint_selector_material_light = 2131624103;
    public static final int abc_color_highlight_material = 2131624104;
    /**
     * Fields are in alphabetical order but their values are not. abc_input_method_navigation_guard
     * is 2131623938, smaller than the 2131624102 two lines above, so no code should work out a
     * field's value from its position or compare IDs to find its neighbours.
     */
    public static final int abc_input_method_navigation_guard = 2131623938;
    public static final int abc_primary_text_disable_only_material_dark = 2131624105;
    public static final int abc_primary_text_disable_only_material_light = 2131624106;
    public static final int abc_primary_text_material_dark = 2131624107;
    public static final int abc_primary_text_material_light = 2131624108;
    public static final int abc_search_url_text = 2131624109;
    public static final int abc_search_url_text_normal = 2131623939;
    public static final int abc_search_url_text_pressed = 2131623940;
    public static final int abc_search_url_text_selected = 2131623941;
    public static final int abc_secondary_text_material_dark = 2131624110;
    public static final int abc_secondary_text_material_light = 2131624111;
    public static final int accent_material_dark = 2131623943;
    public static final int accent_material_light = 2131623944;
    public static final int background_floating_material_dark = 2131623945;
    public static final int background_floating_material_light = 2131623946;
    public static final int background_material_dark = 2131623947;
    public static final int background_material_light = 2131623948;
    public static final int black = 2131623949;
    public static final int blue = 2131623950;
    /**
     * Values are not contiguous either. blue is 2131623950 and bluemoretransparent is 2131623952,
     * and 2131623951 belongs to no field in this class, so looping over a numeric range would hit
     * IDs that have no entry here.
     */
    public static final int bluemoretransparent = 2131623952;
    public static final int bluesemitransparent = 2131623953;
    public static final int bright_foreground_disabled_material_dark = 2131623954;
    public static final int bright_foreground_disabled_material_light = 2131623955;
    public static final int bright_foreground_inverse_material_dark = 2131623956;
    public static final int bright_foreground_inverse_material_light = 2131623957;
    public static final int bright_foreground_material_dark = 2131623958;
    public static final int bright_foreground_material_light = 2131623959;
    public static final int button_material_dark = 2131623960;
    public static final int button_material_light = 2131623961;
    public static final int camera_roll = 2131623962;
    /**
     * The default_*_indicator entries run with no gap from 2131624003 to 2131624011. That run
     * comes only from the listed numbers; nothing in the class checks it or depends on it.
     */
    public static final int default_circle_indicator_fill_color = 2131624003;
    public static final int default_circle_indicator_page_color = 2131624004;
    public static final int default_circle_indicator_stroke_color = 2131624005;
    public static final int default_line_indicator_selected_color = 2131624006;
    public static final int default_line_indicator_unselected_color = 2131624007;
    public static final int default_title_indicator_footer_color = 2131624008;
    public static final int default_title_indicator_selected_color = 2131624009;
    public static final int default_title_indicator_text_color = 2131624010;
    public static final int default_underline_indicator_selected_color = 2131624011;
    public static final int design_fab_shadow_end_color = 2131624012;
    public static final int design_fab_shadow_mid_color = 2131624013;
    public static final int design_fab_shadow_start_color = 2131624014;
    public static final int design_fab_stroke_end_inner_color = 2131624015;
    public static final int design_fab_stroke_end_outer_color = 2131624016;
    public static final int design_fab_stroke_top_inner_color = 2131624017;
    public static final int design_fab_stroke_top_outer_color = 2131624018;
    public static final int design_snackbar_background_color = 2131624019;
    public static final int design_textinput_error_color = 2131624020;
    public static final int dim_foreground_disabled_material_dark = 2131624021;
    public static final int dim_foreground_disabled_material_light = 2131624022;
    public static final int dim_foreground_material_dark = 2131624023;
    public static final int dim_foreground_material_light = 2131624024;
    /**
     * Entries such as email, facebook and sms are plain constants like the rest. Nothing in this
     * class ties them to any behaviour, so what each means comes only from the resource its ID
     * resolves to.
     */
    public static final int email = 2131624025;
    public static final int facebook = 2131624026;
    public static final int foreground_material_dark = 2131624027;
    public static final int foreground_material_light = 2131624028;
    public static final int green = 2131624029;
    public static final int grey = 2131624030;
    public static final int grey_background = 2131624031;
    public static final int grey_vine = 2131624032;
    public static final int highlighted_text_material_dark = 2131624034;
    public static final int highlighted_text_material_light = 2131624035;
    public static final int hint_foreground_material_dark = 2131624036;
    public static final int hint_foreground_material_light = 2131624037;
    public static final int instagram = 2131624038;
    public static final int lightgrey = 2131624041;
    public static final int material_blue_grey_800 = 2131624042;
    public static final int material_blue_grey_900 = 2131624043;
    public static final int material_blue_grey_950 = 2131624044;
    public static final int material_deep_teal_200 = 2131624045;
    public static final int material_deep_teal_500 = 2131624046;
    public static final int material_grey_100 = 2131624047;
    public static final int material_grey_300 = 2131624048;
    public static final int material_grey_50 = 2131624049;
    public static final int material_grey_600 = 2131624050;
    public static final int material_grey_800 = 2131624051;
    public static final int material_grey_850 = 2131624052;
    public static final int material_grey_900 = 2131624053;
    public static final int moretransparent = 2131624054;
    public static final int moretransparentblack = 2131624055;
    public static final int primary_dark_material_dark = 2131624059;
    public static final int primary_dark_material_light = 2131624060;
    public static final int primary_material_dark = 2131624061;
    public static final int primary_material_light = 2131624062;
    public static final int primary_text_default_material_dark = 2131624063;
    public static final int primary_text_default_material_light = 2131624064;
    public static final int primary_text_disabled_material_dark = 2131624065;
    public static final int primary_text_disabled_material_light = 2131624066;
    /**
     * red (2131624067) and red_button_at_main_activity (2131624068) carry different numbers
     * despite their related names, so one cannot stand in for the other in a lookup or an equality
     * check.
     */
    public static final int red = 2131624067;
    public static final int red_button_at_main_activity = 2131624068;
    public static final int ripple_material_dark = 2131624069;
    public static final int ripple_material_light = 2131624070;
    public static final int secondary_text_default_material_dark = 2131624071;
    public static final int secondary_text_default_material_light = 2131624072;
    public static final int secondary_text_disabled_material_dark = 2131624073;
    public static final int secondary_text_disabled_material_light = 2131624074;
    public static final int semitransparent = 2131624075;
    public static final int semitransparentblack = 2131624076;
    public static final int semitransparentgrey = 2131624078;
    public static final int semitransparentwhite = 2131624079;
    public static final int sms = 2131624081;
    public static final int switch_thumb_disabled_material_dark = 2131624082;
    public static final int switch_thumb_disabled_material_light = 2131624083;
    /**
     * switch_thumb_material_dark and its light counterpart (2131624118, 2131624119) sit well above
     * the surrounding switch_thumb_* values (2131624082 to 2131624085). These are constant
     * expressions, so they may be used as switch case labels, but each one must be listed by name
     * because no range covers them.
     */
    public static final int switch_thumb_material_dark = 2131624118;
    public static final int switch_thumb_material_light = 2131624119;
    public static final int switch_thumb_normal_material_dark = 2131624084;
    public static final int switch_thumb_normal_material_light = 2131624085;
    public static final int transparent = 2131624086;
    public static final int transparentwhite = 2131624089;
    public static final int tumblr = 2131624090;
    public static final int twitter = 2131624091;
    public static final int vine = 2131624092;
    /**
     * The vpi__ fields keep their double underscore, and references must match it exactly.
     * Changing only a number here has no effect on classes compiled earlier, because they hold the
     * old value inlined.
     */
    public static final int vpi__background_holo_dark = 2131624093;
    public static final int vpi__background_holo_light = 2131624094;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131624095;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131624096;
    public static final int vpi__bright_foreground_holo_dark = 2131624097;
    public static final int vpi__bright_foreground_holo_light = 2131624098;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131624099;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131624100;
    /**
     * white (2131624101) is last by name but not the largest value; switch_thumb_material_light at
     * 2131624119 is the largest, and abc_input_method_navigation_guard at 2131623938 is the
     * smallest.
     */
    public static final int white = 2131624101;
}
