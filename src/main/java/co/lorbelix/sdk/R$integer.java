/*
 * Holds named integer identifiers as public static final int constants, one per integer resource
 * name, with no behaviour.
 */
package co.lorbelix.sdk;

public final class R$integer {
    /**
     * Each value is a compile-time constant that Java inlines into reading classes, so changing
     * one needs those callers recompiled.
     */
    public static final int abc_config_activityDefaultDur = 2131427332;
    public static final int abc_config_activityShortDur = 2131427333;
    /**
     * Fields are ordered by name, not value.
     */
    public static final int abc_max_action_buttons = 2131427328;
    public static final int cancel_button_image_alpha = 2131427334;
    public static final int default_circle_indicator_orientation = 2131427335;
    public static final int default_title_indicator_footer_indicator_style = 2131427336;
    public static final int default_title_indicator_line_position = 2131427337;
    public static final int default_underline_indicator_fade_delay = 2131427338;
    public static final int default_underline_indicator_fade_length = 2131427339;
    public static final int design_snackbar_text_max_lines = 2131427329;
    public static final int status_bar_notification_info_maxnum = 2131427341;
}
