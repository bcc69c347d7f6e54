/*
 * Collects named int constants in one final class so callers can refer to fixed id values by name.
 * Most are compile-time constants that get copied into any class reading them, while two are set
 * in a static initializer instead. Fields are listed in ascending value order, with gaps between
 * some neighbours. Nothing here computes or checks a value, so each number must agree with
 * whatever it is handed to.
 */
package im.fenqi.common;

/**
 * Holds only static fields, so reading a value never needs an instance.
 */
public final class StringIds {
  /**
   * Fields initialised inline like this one are compile-time constants: callers compile the
   * literal into their own bytecode, so changing a value here takes effect only after every class
   * that uses it is recompiled.
   */
  public static final int abc_action_bar_home_description = 2131689472;

  public static final int abc_action_bar_up_description = 2131689473;

  public static final int abc_action_menu_overflow_description = 2131689474;

  public static final int abc_action_mode_done = 2131689475;

  public static final int abc_activity_chooser_view_see_all = 2131689476;

  public static final int abc_activitychooserview_choose_application = 2131689477;

  public static final int abc_capital_off = 2131689478;

  public static final int abc_capital_on = 2131689479;

  public static final int abc_font_family_body_1_material = 2131689480;

  public static final int abc_font_family_body_2_material = 2131689481;

  public static final int abc_font_family_button_material = 2131689482;

  public static final int abc_font_family_caption_material = 2131689483;

  public static final int abc_font_family_display_1_material = 2131689484;

  public static final int abc_font_family_display_2_material = 2131689485;

  public static final int abc_font_family_display_3_material = 2131689486;

  public static final int abc_font_family_display_4_material = 2131689487;

  public static final int abc_font_family_headline_material = 2131689488;

  public static final int abc_font_family_menu_material = 2131689489;

  public static final int abc_font_family_subhead_material = 2131689490;

  public static final int abc_font_family_title_material = 2131689491;

  public static final int abc_menu_alt_shortcut_label = 2131689492;

  public static final int abc_menu_ctrl_shortcut_label = 2131689493;

  public static final int abc_menu_delete_shortcut_label = 2131689494;

  public static final int abc_menu_enter_shortcut_label = 2131689495;

  public static final int abc_menu_function_shortcut_label = 2131689496;

  public static final int abc_menu_meta_shortcut_label = 2131689497;

  public static final int abc_menu_shift_shortcut_label = 2131689498;

  public static final int abc_menu_space_shortcut_label = 2131689499;

  public static final int abc_menu_sym_shortcut_label = 2131689500;

  public static final int abc_prepend_shortcut_label = 2131689501;

  public static final int abc_search_hint = 2131689502;

  public static final int abc_searchview_description_clear = 2131689503;

  public static final int abc_searchview_description_query = 2131689504;

  public static final int abc_searchview_description_search = 2131689505;

  public static final int abc_searchview_description_submit = 2131689506;

  public static final int abc_searchview_description_voice = 2131689507;

  public static final int abc_shareactionprovider_share_with = 2131689508;

  public static final int abc_shareactionprovider_share_with_application = 2131689509;

  public static final int abc_toolbar_collapse_description = 2131689510;

  public static final int app_name = 2131689517;

  public static final int appbar_scrolling_view_behavior = 2131689518;

  public static final int bottom_sheet_behavior = 2131689522;

  public static final int character_counter_content_description = 2131689530;

  public static final int character_counter_pattern = 2131689531;

  /**
   * Declared without an initializer, so it is a blank final assigned once in the static block
   * below. Unlike the inline fields it is not a compile-time constant, so readers fetch it at run
   * time and it cannot serve as a switch case label.
   */
  public static final int error_open_file;

  public static final int fab_transformation_scrim_behavior = 2131689616;

  public static final int fab_transformation_sheet_behavior = 2131689617;

  public static final int hide_bottom_view_on_scroll_behavior = 2131689736;

  public static final int mtrl_chip_close_icon_content_description = 2131689808;

  public static final int password_toggle_content_description = 2131689859;

  public static final int path_password_eye = 2131689860;

  public static final int path_password_eye_mask_strike_through = 2131689861;

  public static final int path_password_eye_mask_visible = 2131689862;

  public static final int path_password_strike_through = 2131689863;

  /**
   * Also a blank final filled by the static block; the compiler requires exactly one assignment
   * there before class initialization completes.
   */
  public static final int permission_denied_to_open;

  public static final int pull_to_refresh = 2131689877;

  public static final int refresh_complete = 2131689887;

  public static final int refreshing = 2131689888;

  public static final int release_to_refresh = 2131689895;

  public static final int search_menu_title = 2131689909;

  public static final int status_bar_notification_info_overflow = 2131689944;

  static {
    // Runs once when the class is initialized and holds the only writes to these two fields.
    // Moving the values inline would make them compile-time constants that callers copy.
    error_open_file = 2131689607;
    permission_denied_to_open = 2131689865;
  }
}
